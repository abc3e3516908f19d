/*
 * Checks how Search runs a search. A tile tap or the keyboard's search action fills the selected
 * search's link with the typed text and starts it as a view intent, aimed at the package
 * com.android.chrome, or at no package when only another browser handles https. It also covers
 * special links, the website button, the history file and the suggestion popup built from that
 * history, each with the setting that turns it off. nextStarted() takes started intents one at a
 * time, and type() idles the main looper so that the response to the text has run.
 */
package com.nornevan.searchappwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.text.style.StyleSpan;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.browser.customtabs.CustomTabsIntent;

import com.nornevan.searchappsearchwidget.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchingTest extends SearchTestCase {

    private Intent nextStarted() {
        return shadowOf(search).getNextStartedActivity();
    }

    private void type(String text) {
        search.editText.setText(text);
        idle();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static File historyFile() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "search_history_text.txt");
    }

    /**
     * The file starts with an int that is skipped here; the entries follow as modified-UTF-8
     * strings until the stream is empty.
     */
    private static List<String> savedHistory() throws Exception {
        List<String> entries = new ArrayList<>();
        try (DataInputStream in = new DataInputStream(new FileInputStream(historyFile()))) {
            in.readInt();
            while (in.available() > 0) {
                entries.add(in.readUTF());
            }
        }
        return entries;
    }

    @Test
    public void tileOpensItsLinkWithTheTextInACustomTab() {
        launch();
        type("red shoes");
        tap(1);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Tile 1's link gets the text as typed in place of zzz, with the space left unescaped.
        assertEquals("https://en.wikipedia.org/w/index.php?search=red shoes", intent.getDataString());
        assertEquals("com.android.chrome", intent.getPackage());
        // CustomTabsIntent puts EXTRA_SESSION in its intent, so this marks a custom tab.
        assertTrue(intent.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        // Opening a tile also makes it the selected one.
        assertTrue(search.placeData[1].getSelected());
        assertFalse(search.placeData[0].getSelected());
    }

    @Test
    public void withoutChromeTheCustomTabOpensInAnyBrowser() {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Adds a browser that handles https view intents. With checkActivities on, Robolectric
        // refuses a started intent that no activity resolves, as here with the com.android.chrome
        // package.
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        packageManager.addIntentFilterForActivity(browser, filter);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        launch();
        type("red shoes");
        tap(0);
        Intent intent = nextStarted();
        assertNull(intent.getPackage());
        assertEquals("https://duckduckgo.com/?q=red shoes", intent.getDataString());

        // The keyboard search takes the same path and also opens with no package.
        search.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertNull(nextStarted().getPackage());
    }

    @Test
    public void instagramDropsSpacesAndALinkWithoutZzzCopiesTheText() {
        launch();
        type("red shoes");
        selectTab(1);
        tap(0);
        // The Instagram link drops the space from the text.
        assertEquals("https://www.instagram.com/explore/tags/redshoes/", nextStarted().getDataString());

        selectTab(2);
        tap(0);
        // A link without zzz opens unchanged and puts the typed text on the clipboard.
        assertEquals("https://translate.google.com/", nextStarted().getDataString());
        ClipboardManager clipboard = search.getSystemService(ClipboardManager.class);
        assertEquals("red shoes", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void emptyLinkOnlySaysSoAndAnEmptyCategoryOpensNothing() throws Exception {
        saveCategories("[{\"categoryName\":\"Notes\",\"selected\":1,\"searches\":"
                + "[{\"name\":\"Blank\",\"link\":\"\",\"selected\":1,\"description\":\"\"}]},"
                + "{\"categoryName\":\"Empty\",\"selected\":0,\"searches\":[]}]");
        launch();
        type("red shoes");
        tap(0);
        // An empty link only shows the toast; no intent is started.
        assertEquals("No url for this search!", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        selectTab(1);
        // The Empty category has no search to run, so the keyboard search starts nothing.
        search.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertNull(nextStarted());
    }

    @Test
    public void longPressSelectsATileAndTheKeyboardSearchRunsIt() {
        launch();
        type("red shoes");
        tile(2).performLongClick();
        idle();
        // A long press selects the tile without opening it; the keyboard search then opens the
        // selected one.
        assertNull(nextStarted());
        assertTrue(search.placeData[2].getSelected());

        search.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals("https://www.openstreetmap.org/search?query=red shoes", nextStarted().getDataString());
    }

    @Test
    public void clearButtonEmptiesTheField() {
        launch();
        type("red shoes");
        click(R.id.fab_clear);
        assertEquals("", search.editText.getText().toString());
    }

    @Test
    public void websiteButtonSearchesTheOwnSite() {
        launch();
        type("red shoes");
        click(R.id.fab_main);
        click(R.id.fab_website);
        Intent intent = nextStarted();
        // Unlike the tile links, this link has the space encoded as %20.
        assertEquals("https://webfinder.example/?text=red%20shoes", intent.getDataString());
        assertEquals("com.android.chrome", intent.getPackage());
    }

    @Test
    public void historyKeepsNewestFirstWithoutRepeats() throws Exception {
        launch();
        for (String text : new String[]{"alpha", "beta", "alpha"}) {
            type(text);
            tap(0);
        }
        // Three searches with alpha repeated leave two entries in the file, beta before alpha.
        assertEquals(Arrays.asList("beta", "alpha"), savedHistory());
    }

    @Test
    public void historyReadsBackAtMost99Entries() throws Exception {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(historyFile()))) {
            // The count says 150 and 150 entries follow. The test expects launch to rewrite the
            // file with the first 99, entries 0 to 98.
            out.writeInt(150);
            for (int i = 0; i < 150; i++) {
                out.writeUTF("entry " + i);
            }
        }
        launch();
        assertEquals(99, savedHistory().size());
        assertEquals("entry 98", savedHistory().get(98));
    }

    @Test
    public void historySettingOffKeepsNoHistory() {
        preferences().edit().putBoolean("settings_useHistory", false).commit();
        launch();
        type("alpha");
        tap(0);
        // With history off, no history file is written at all.
        assertFalse(historyFile().exists());
    }

    @Test
    public void typingSuggestsMatchingHistoryAndPickingPutsItInBold() {
        launch();
        type("alpha");
        tap(0);
        type("beta");
        tap(0);

        type("al");
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        ListView rows = (ListView) popup.getContentView();
        // Only alpha contains al, so beta is not suggested.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("alpha", rows.getAdapter().getItem(0).toString());

        // Picking the first row replaces the text with alpha, sets it in bold across its five
        // characters and closes the popup.
        rows.performItemClick(null, 0, 0);
        idle();
        assertEquals("alpha", search.editText.getText().toString());
        StyleSpan[] spans = search.editText.getText().getSpans(0, 5, StyleSpan.class);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        assertFalse(popup.isShowing());
    }

    @Test
    public void suggestionsCloseAfterFiveSecondsWithAutoClose() {
        preferences().edit().putBoolean("settings_sugAutoClose", true).commit();
        launch();
        type("alpha");
        tap(0);
        type("al");
        assertTrue(popup().isShowing());
        // With auto close on, the popup still shows after four seconds and is gone after the
        // fifth.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(popup().isShowing());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(popup().isShowing());
    }

    @Test
    public void suggestionsSettingOffShowsNoPopup() {
        preferences().edit().putBoolean("settings_suggestions", false).commit();
        launch();
        type("alpha");
        tap(0);
        type("al");
        // The popup may never have been created, so either no popup or a hidden one passes.
        assertTrue(popup() == null || !popup().isShowing());
    }
}
