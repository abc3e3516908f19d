/*
 * Stand-in for the callback type of the com.otaliastudios:autocomplete library, which no
 * registry here serves. Written from this app's callers; not the library's code.
 */
package com.otaliastudios.autocomplete;

import android.text.Editable;

public interface AutocompleteCallback<T> {

    /** A row was clicked; returning true closes the popup. */
    boolean onPopupItemClicked(Editable editable, T item);

    void onPopupVisibilityChanged(boolean shown);
}
