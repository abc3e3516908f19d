package com.nornevan.searchappwidget.Model;

/**
 * One saved search: its name, its link template ("zzz" marks where the typed text goes), whether
 * it is the selected one of its category (1 or 0), and a description. Gson maps it from and to
 * the categories JSON.
 */
public class SearchDetails {

    private String name;
    private String link;
    private int selected;
    private String description;

    public SearchDetails(String name, String link, int selected, String description) {
        this.name = name;
        this.link = link;
        this.selected = selected;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public boolean getSelected() {
        return selected == 1;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
