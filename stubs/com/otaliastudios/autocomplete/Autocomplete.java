/*
 * Stand-in for the com.otaliastudios:autocomplete library, which no registry here serves: a small
 * working replacement written from this app's callers, not the library's code. On each change of
 * the field's text it asks the presenter for the matching rows and shows them in a popup under the
 * field; a click on a row goes to the callback.
 */
package com.otaliastudios.autocomplete;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

public final class Autocomplete<T> implements TextWatcher {

    private final EditText source;
    private final AutocompletePresenter<T> presenter;
    private final AutocompleteCallback<T> callback;
    private final ListView list;
    private final PopupWindow popup;
    private boolean enabled = true;

    public static <T> Builder<T> on(EditText source) {
        return new Builder<>(source);
    }

    private Autocomplete(Builder<T> builder) {
        source = builder.source;
        presenter = builder.presenter;
        callback = builder.callback;
        list = new ListView(source.getContext());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                T item = (T) parent.getItemAtPosition(position);
                if (callback.onPopupItemClicked(source.getText(), item)) {
                    dismissPopup();
                }
            }
        });
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setElevation(builder.elevation);
        popup.setBackgroundDrawable(builder.background);
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popup.setOutsideTouchable(true);
        source.addTextChangedListener(this);
    }

    /** A disabled autocomplete closes its popup and shows none. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            dismissPopup();
        }
    }

    public void dismissPopup() {
        if (popup.isShowing()) {
            popup.dismiss();
            callback.onPopupVisibilityChanged(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /** Runs after every listener's onTextChanged, so a setEnabled made there already counts. */
    @Override
    public void afterTextChanged(Editable s) {
        // In this stub, onQuery returns a ListAdapter that the stub lists in its own ListView. In
        // the library, onQuery returns nothing and the presenter supplies its own view. The stub
        // also takes no show policy, so any non-empty result opens the popup.
        ListAdapter rows = presenter.onQuery(s);
        if (!enabled || rows.isEmpty()) {
            dismissPopup();
            return;
        }
        list.setAdapter(rows);
        if (!popup.isShowing() && source.getWindowToken() != null) {
            popup.setWidth(source.getWidth());
            popup.showAsDropDown(source);
            callback.onPopupVisibilityChanged(true);
        }
    }

    public static final class Builder<T> {

        private final EditText source;
        private float elevation;
        private AutocompletePresenter<T> presenter;
        private AutocompleteCallback<T> callback;
        private Drawable background;

        private Builder(EditText source) {
            this.source = source;
        }

        public Builder<T> with(float elevation) {
            this.elevation = elevation;
            return this;
        }

        public Builder<T> with(AutocompletePresenter<T> presenter) {
            this.presenter = presenter;
            return this;
        }

        public Builder<T> with(AutocompleteCallback<T> callback) {
            this.callback = callback;
            return this;
        }

        public Builder<T> with(Drawable background) {
            this.background = background;
            return this;
        }

        public Autocomplete<T> build() {
            return new Autocomplete<>(this);
        }
    }
}
