package com.nornevan.searchappwidget.autocomplete;

/** One entry of the search history, as the suggestions list it. */
public class AutocompleteItem {

    private final String item;

    public AutocompleteItem(String item) {
        this.item = item;
    }

    public String getItem() {
        return item;
    }

    /** The text a suggestion row shows. */
    @Override
    public String toString() {
        return item;
    }
}
