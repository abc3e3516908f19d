package com.nornevan.searchappwidget.Model;

/**
 * A category of searches, shown as one tab. Gson maps it from and to the categories JSON.
 */
public class SearchCategory {

    private String categoryName;
    private int selected;
    private SearchDetails[] searches;

    public SearchCategory(String categoryName, int selected, SearchDetails[] searches) {
        this.categoryName = categoryName;
        this.selected = selected;
        this.searches = searches;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public SearchDetails[] getSearches() {
        return searches;
    }

    public void setSearches(SearchDetails[] searches) {
        this.searches = searches;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
