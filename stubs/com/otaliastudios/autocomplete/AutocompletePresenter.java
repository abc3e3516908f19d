/*
 * Stand-in for the presenter type of the com.otaliastudios:autocomplete library, which no
 * registry here serves. Written from this app's callers; not the library's code.
 */
package com.otaliastudios.autocomplete;

import android.content.Context;
import android.widget.ListAdapter;

/**
 * Gives the rows that the popup lists for the typed text. The popup hands a clicked row's item
 * (the adapter's getItem) back to the autocomplete's callback.
 */
public abstract class AutocompletePresenter<T> {

    private final Context context;

    public AutocompletePresenter(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    /** The rows for this text, empty when nothing matches. */
    protected abstract ListAdapter onQuery(CharSequence query);
}
