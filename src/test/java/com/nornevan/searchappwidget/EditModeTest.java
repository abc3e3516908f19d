/*
 * Drives Search's edit mode through its buttons and dialogs: the unlock dialog and the one-day
 * trial, then adding, editing, moving and deleting searches and categories. Each helper presses a
 * view and drains the main looper, so work posted by a click has run before the next assertion.
 * launch() starts with empty statics and reads the saved file, while reopen() keeps the statics,
 * so using both separates what was kept in memory from what was saved. The last test calls
 * CategoryManager directly.
 */
package com.nornevan.searchappwidget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.google.gson.Gson;
import com.nornevan.searchappsearchwidget.R;
import com.nornevan.searchappwidget.Model.SearchCategory;
import com.nornevan.searchappwidget.Model.SearchDetails;
import com.nornevan.searchappwidget.Util.CategoryManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.io.Reader;
import java.util.concurrent.TimeUnit;

public class EditModeTest extends SearchTestCase {

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void press(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    /**
     * Sets the text without idling; nothing reads it until the dialog's OK button is pressed.
     */
    private static void fill(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private void pressEditInMenu() {
        click(R.id.fab_main);
        click(R.id.fab_edit);
    }

    /** Starts edit mode as a new user can: with the 1-day trial. */
    private void startTrial() {
        pressEditInMenu();
        press(dialog(), R.id.btn1DayTrial);
    }

    private static String text(Dialog dialog, int id) {
        return ((EditText) dialog.findViewById(id)).getText().toString();
    }

    private String[] tabTitles() {
        String[] titles = new String[search.tabs.getTabCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = search.tabs.getTabAt(i).getText().toString();
        }
        return titles;
    }

    /**
     * On a new install no trial has been used, so the edit button shows the unlock dialog. The
     * test expects the subscription button to close it while edit mode stays off.
     */
    @Test
    public void editButtonOnANewInstallShowsUnlockAndAPurchaseLeavesEditModeOff() {
        launch();
        pressEditInMenu();
        Dialog unlock = dialog();
        assertTrue(unlock.isShowing());
        press(unlock, R.id.btnYearlySubscription);
        assertFalse(unlock.isShowing());
        assertFalse(search.editMode);
    }

    @Test
    public void trialStartsEditModeOnceAndEndsAfter24Hours() {
        launch();
        startTrial();
        assertTrue(ShadowToast.showedToast("Trial Started"));
        assertTrue(search.editMode);

        // The stored trial time is in seconds, so now is converted from milliseconds. 25 * 3600
        // seconds is 25 hours before now, one hour past the 24-hour trial.
        long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        // commit writes at once, before the next launch reads the preferences.
        preferences().edit().putLong("_trial_time", now - 25 * 3600).commit();
        launch();
        pressEditInMenu();
        Dialog unlock = dialog();
        assertTrue(unlock.isShowing());
        assertFalse(search.editMode);
        press(unlock, R.id.btn1DayTrial);
        assertEquals("Trial already Used", ShadowToast.getTextOfLatestToast());
        assertFalse(search.editMode);
    }

    @Test
    public void searchesAreAddedEditedMovedAndDeletedAndSurviveANewLaunch() {
        launch();
        startTrial();
        // Tab 1 is Social. Its selected search fills the edit dialog, which is then cancelled
        // without a change.
        selectTab(1);
        click(R.id.edit_search);
        assertEquals("Instagram", text(dialog(), R.id.edit_name));
        assertEquals("https://www.instagram.com/explore/tags/zzz/", text(dialog(), R.id.edit_link));
        press(dialog(), R.id.dialogButtonCancel);
        selectTab(0);

        // In edit mode fab_new_search adds a search to the current tab, Web, which has three
        // searches, so Maps lands at index 3.
        click(R.id.fab_new_search);
        fill(dialog(), R.id.edit_name, "Maps");
        fill(dialog(), R.id.edit_link, "https://maps.example/?q=zzz");
        press(dialog(), R.id.dialogButtonOK);
        assertEquals(4, grid().getAdapter().getItemCount());
        assertEquals("Maps", search.placeData[3].getName());

        // In edit mode a tap selects the tile instead of opening it, and the edit and move buttons
        // then act on that tile.
        tap(3);
        click(R.id.edit_search);
        fill(dialog(), R.id.edit_name, "City Maps");
        press(dialog(), R.id.dialogButtonOK);
        // Forward swaps index 3 with index 2, so OpenStreetMap takes index 3; backward then swaps
        // them back.
        click(R.id.move_search_forward);
        assertEquals("City Maps", search.placeData[2].getName());
        assertEquals("OpenStreetMap", search.placeData[3].getName());
        click(R.id.move_search_backward);
        assertEquals("City Maps", search.placeData[3].getName());

        // launch clears the statics, so the link checked here comes from the saved file.
        launch();
        assertEquals("https://maps.example/?q=zzz", search.placeData[3].getLink());
        // No trial button is pressed here; the test relies on the trial started above still
        // running.
        pressEditInMenu();
        tap(3);
        click(R.id.delete_search);
        assertEquals(3, search.placeData.length);

        launch();
        assertEquals("OpenStreetMap", search.placeData[2].getName());
        assertEquals(3, search.placeData.length);
    }

    @Test
    public void categoriesAreAddedRenamedMovedAndDeleted() {
        launch();
        startTrial();
        click(R.id.fab_edit_category);
        // With category editing on, fab_new_search opens the category dialog (edit_name2), and the
        // new tab is added last.
        click(R.id.fab_new_search);
        fill(dialog(), R.id.edit_name2, "News");
        press(dialog(), R.id.dialogButtonOK2);
        assertArrayEquals(new String[]{"Web", "Social", "Tools", "News"}, tabTitles());

        // Editing searches, the new category has none to edit or delete
        click(R.id.fab_edit_category);
        selectTab(3);
        click(R.id.edit_search);
        click(R.id.delete_search);
        assertEquals(0, search.placeData.length);
        // This switches back to category editing, where edit_search renames the current tab.
        click(R.id.fab_edit_category);
        click(R.id.edit_search);
        fill(dialog(), R.id.edit_name2, "Headlines");
        press(dialog(), R.id.dialogButtonOK2);
        assertEquals("Headlines", search.tabs.getTabAt(3).getText());

        selectTab(0);
        // On the first tab the forward button leaves the order as it is, and the backward button
        // moves the tab one place right.
        click(R.id.move_search_forward);
        assertArrayEquals(new String[]{"Web", "Social", "Tools", "Headlines"}, tabTitles());
        click(R.id.move_search_backward);
        assertArrayEquals(new String[]{"Social", "Web", "Tools", "Headlines"}, tabTitles());
        reopen();
        assertArrayEquals(new String[]{"Social", "Web", "Tools", "Headlines"}, tabTitles());

        pressEditInMenu();
        click(R.id.fab_edit_category);
        selectTab(0);
        click(R.id.delete_search);
        assertArrayEquals(new String[]{"Web", "Tools", "Headlines"}, tabTitles());
        reopen();
        assertArrayEquals(new String[]{"Web", "Tools", "Headlines"}, tabTitles());

        // launch empties Search.allTabs first, so these titles can only come from the saved file.
        launch();
        assertArrayEquals(new String[]{"Web", "Tools", "Headlines"}, tabTitles());
    }

    @Test
    public void theFirstSearchDoesNotMoveForwardAndASearchMovesOffScreen() throws Exception {
        StringBuilder searches = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            searches.append(i == 0 ? "" : ",").append("{\"name\":\"S").append(i)
                    .append("\",\"link\":\"https://s.example/?q=zzz\",\"selected\":0,\"description\":\"\"}");
        }
        saveCategories("[{\"categoryName\":\"Many\",\"selected\":1,\"searches\":[" + searches + "]}]");
        launch();
        startTrial();
        tap(0);
        click(R.id.move_search_forward);
        assertEquals("S0", search.placeData[0].getName());

        // getChildCount counts only the tiles laid out on screen, so this is the index of the last
        // visible tile; with 40 searches the tile after it is off screen.
        int lastOnScreen = grid().getChildCount() - 1;
        tap(lastOnScreen);
        click(R.id.move_search_backward);
        assertEquals("S" + lastOnScreen, search.placeData[lastOnScreen + 1].getName());
        assertTrue(search.placeData[lastOnScreen + 1].getSelected());
    }

    @Test
    public void theLastCategoryIsNotDeleted() throws Exception {
        saveCategories("[{\"categoryName\":\"Only\",\"selected\":1,\"searches\":"
                + "[{\"name\":\"Web\",\"link\":\"https://web.example/?q=zzz\",\"selected\":1,\"description\":\"\"}]}]");
        launch();
        startTrial();
        tap(0);
        click(R.id.fab_edit_category);
        click(R.id.delete_search);
        // Deleting the only category is refused with a toast, and the tab stays.
        assertEquals("You need at least one category", ShadowToast.getTextOfLatestToast());
        assertEquals(1, search.tabs.getTabCount());
    }

    @Test
    public void categoryManagerMovesDeletesAndSavesWhatSearchReadsBack() throws Exception {
        SearchCategory a = new SearchCategory("A", 1, new SearchDetails[]{
                new SearchDetails("a1", "", 0, ""), new SearchDetails("a2", "", 0, ""), new SearchDetails("a3", "", 0, "")});
        SearchCategory b = new SearchCategory("B", 0, new SearchDetails[0]);
        SearchCategory c = new SearchCategory("C", 0, new SearchDetails[0]);
        SearchCategory[] categories = {a, b, c};
        CategoryManager manager = new CategoryManager(RuntimeEnvironment.getApplication(), "saved.json", categories);

        // moveSearchForward(0, 2) swaps 2 and 1, giving a1, a3, a2; moveSearchBackward(0, 0) swaps
        // 0 and 1, giving a3, a1, a2.
        manager.moveSearchForward(0, 2);
        manager.moveSearchBackward(0, 0);
        assertEquals("a3", a.getSearches()[0].getName());
        assertEquals("a1", a.getSearches()[1].getName());
        assertEquals("a2", a.getSearches()[2].getName());

        // moveCategoryForward(0) swaps 0 and 1, giving b, a, c; moveCategoryBackward(2) swaps 2
        // and 1, giving b, c, a.
        manager.moveCategoryForward(0);
        manager.moveCategoryBackward(2);
        assertArrayEquals(new SearchCategory[]{b, c, a}, categories);

        // deleteCategory saves a copy without b and leaves the array untouched, so only the file
        // holds C then A.
        manager.deleteCategory(0);
        assertArrayEquals(new SearchCategory[]{b, c, a}, categories);
        try (Reader reader = new FileReader(RuntimeEnvironment.getApplication().getFileStreamPath("saved.json"))) {
            SearchCategory[] saved = new Gson().fromJson(reader, SearchCategory[].class);
            assertEquals(2, saved.length);
            assertEquals("C", saved[0].getCategoryName());
            assertEquals("a3", saved[1].getSearches()[0].getName());
        }
    }
}
