package com.nornevan.searchappwidget.autocomplete;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.nornevan.searchappwidget.Search;
import com.otaliastudios.autocomplete.AutocompletePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Suggests the history entries of Search.history that contain the typed text, ignoring case, in
 * history order (newest first). Empty entries and an empty text give no suggestions.
 */
public class MultiPresenter extends AutocompletePresenter<AutocompleteItem> {

    public MultiPresenter(Context context) {
        super(context);
    }

    @Override
    protected ListAdapter onQuery(CharSequence query) {
        String typed = query.toString().toLowerCase(Locale.ROOT);
        List<AutocompleteItem> matches = new ArrayList<>();
        for (AutocompleteItem entry : Search.history) {
            String text = entry.getItem();
            if (!typed.isEmpty() && !text.isEmpty() && text.toLowerCase(Locale.ROOT).contains(typed)) {
                matches.add(entry);
            }
        }
        return new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, matches);
    }
}
