/*
 * Checks what Search shows at launch with the default categories on the test's notnight phone:
 * three tabs, the Web searches in a grid, a background image, and the menu behind fab_main. It
 * also checks that a chosen tab and search come back after a relaunch.
 */
package com.nornevan.searchappwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.nornevan.searchappsearchwidget.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class MainScreenTest extends SearchTestCase {

    @Test
    public void launchShowsCategoriesAsTabsAndFirstCategoryInTwoColumns() {
        launch();
        assertEquals(3, search.tabs.getTabCount());
        assertEquals("Web", search.tabs.getTabAt(0).getText());
        assertEquals("Tools", search.tabs.getTabAt(2).getText());
        assertEquals(3, grid().getAdapter().getItemCount());
        assertEquals("DuckDuckGo", search.placeData[0].getName());
        // At the default screen size the grid has two columns.
        assertEquals(2, ((GridLayoutManager) grid().getLayoutManager()).getSpanCount());
        assertNotNull(search.findViewById(R.id.bkg_image).getBackground());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-notnight-xxhdpi")
    public void listOf1080PixelsGetsThreeColumns() {
        launch();
        assertEquals(1080, grid().getWidth());
        assertEquals(3, ((GridLayoutManager) grid().getLayoutManager()).getSpanCount());
    }

    @Test
    public void chosenTabAndSearchShowAndComeBackOnNextLaunch() {
        launch();
        selectTab(1);
        assertEquals("Instagram", search.placeData[0].getName());
        assertEquals(2, grid().getAdapter().getItemCount());
        // A long press selects Reddit without opening it. The following launch clears the statics,
        // so the tab and the selection come back from what was saved.
        tile(1).performLongClick();

        launch();
        assertEquals(1, search.tabs.getSelectedTabPosition());
        assertEquals("Reddit", search.placeData[1].getName());
        assertTrue(search.placeData[1].getSelected());
        assertFalse(search.placeData[0].getSelected());
    }

    @Test
    public void mainButtonOpensAndClosesTheMenu() {
        launch();
        View website = search.findViewById(R.id.fab_website);
        assertEquals(View.GONE, website.getVisibility());
        click(R.id.fab_main);
        assertEquals(View.VISIBLE, website.getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.fab_search).getVisibility());
        click(R.id.fab_main);
        assertEquals(View.GONE, website.getVisibility());
    }
}
