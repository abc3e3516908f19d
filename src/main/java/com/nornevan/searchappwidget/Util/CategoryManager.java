/*
 * Every public method changes either the categories array or one category's searches, then hands a
 * list of categories to save, which rewrites the whole file as Gson JSON in UTF-8. Edits and moves
 * replace entries in the arrays that already exist. Added and removed searches are set on the
 * category as a new array. Category adds and deletes save a copy list and leave the array as it
 * was. An index out of range throws before save runs, so the file keeps what it held before.
 */
package com.nornevan.searchappwidget.Util;

import android.content.Context;

import com.google.gson.Gson;
import com.nornevan.searchappwidget.Model.SearchCategory;
import com.nornevan.searchappwidget.Model.SearchDetails;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Changes the categories and their searches, then writes all categories as JSON (the format of
 * assets/searches.json) to fileName in the app's files dir. Changes to searches, moves and
 * renames show in the array that was passed in; an added or deleted category shows only in the
 * file. A search moved forward goes toward index 0; a category moved forward goes to index + 1.
 */
public class CategoryManager {

    private final Context context;
    private final String fileName;
    private final SearchCategory[] categories;

    public CategoryManager(Context context, String fileName, SearchCategory[] categories) {
        this.context = context;
        this.fileName = fileName;
        this.categories = categories;
    }

    public void addSearch(int tab, SearchDetails details) {
        List<SearchDetails> searches = new ArrayList<>(Arrays.asList(categories[tab].getSearches()));
        searches.add(details);
        categories[tab].setSearches(searches.toArray(new SearchDetails[0]));
        save(Arrays.asList(categories));
    }

    public void editSearch(int tab, int position, SearchDetails details) {
        // Writes straight into the array the category holds, so the caller's SearchCategory sees
        // the new entry with no setSearches call.
        categories[tab].getSearches()[position] = details;
        save(Arrays.asList(categories));
    }

    public void deleteSearch(int tab, int position) {
        List<SearchDetails> searches = new ArrayList<>(Arrays.asList(categories[tab].getSearches()));
        // This is remove(int), which removes by index, not by equality.
        searches.remove(position);
        categories[tab].setSearches(searches.toArray(new SearchDetails[0]));
        save(Arrays.asList(categories));
    }

    public void moveSearchForward(int tab, int position) {
        // Position 0 would swap with -1 and throw ArrayIndexOutOfBoundsException, so callers must
        // not move the first search forward.
        swap(categories[tab].getSearches(), position, position - 1);
        save(Arrays.asList(categories));
    }

    public void moveSearchBackward(int tab, int position) {
        swap(categories[tab].getSearches(), position, position + 1);
        save(Arrays.asList(categories));
    }

    public void addCategory(SearchCategory category) {
        List<SearchCategory> list = new ArrayList<>(Arrays.asList(categories));
        list.add(category);
        save(list);
    }

    public void editCategory(int position, SearchCategory category) {
        categories[position] = category;
        save(Arrays.asList(categories));
    }

    public void deleteCategory(int position) {
        List<SearchCategory> list = new ArrayList<>(Arrays.asList(categories));
        list.remove(position);
        save(list);
    }

    public void moveCategoryForward(int position) {
        swap(categories, position, position + 1);
        save(Arrays.asList(categories));
    }

    public void moveCategoryBackward(int position) {
        swap(categories, position, position - 1);
        save(Arrays.asList(categories));
    }

    private static void swap(Object[] items, int from, int to) {
        Object moved = items[from];
        items[from] = items[to];
        items[to] = moved;
    }

    /**
     * MODE_PRIVATE overwrites an existing file, so each call replaces the stored categories with
     * exactly the list given. A failed write is only printed, and the changes already made in
     * memory stay.
     */
    private void save(List<SearchCategory> list) {
        try (Writer writer = new OutputStreamWriter(
                context.openFileOutput(fileName, Context.MODE_PRIVATE), StandardCharsets.UTF_8)) {
            new Gson().toJson(list, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
