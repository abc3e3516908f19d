/*
 * Tests that each stored setting changes what the app does: the browser switch, the light or dark
 * theme, and the background image with its storage permission. Each test writes or reads shared
 * preferences through the base class's preferences(), and starts the Search screen with launch().
 * A setting's effect is checked only after a later launch() or a permission answer, because that
 * is when the app reads it back.
 */
package com.nornevan.searchappwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;

import androidx.appcompat.app.AppCompatDelegate;

import com.nornevan.searchappsearchwidget.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class SettingsTest extends SearchTestCase {

    @Test
    public void settingsButtonOpensSettingsWhoseBrowserSwitchAppliesOnRestart() {
        launch();
        click(R.id.fab_main);
        click(R.id.fab_search);
        // The second click starts the settings screen, and Robolectric records that start instead
        // of running it, so the intent is taken from the shadow.
        Intent settings = shadowOf(search).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), settings.getComponent().getClassName());

        // setup() creates, starts and resumes MainActivity with the very intent Search sent, as if
        // the user had opened it.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, settings).setup();
        screen.get().findViewById(R.id.settings_useBrowser).performClick();
        // Reading the preferences only after pause, stop and destroy lets the check pass whichever
        // of those steps saves the values.
        screen.pause().stop().destroy();
        assertTrue(preferences().getBoolean("settings_useBrowser", false));
        assertTrue(preferences().getBoolean("shouldReload", false));

        // A fresh launch is what picks up the switch; the test's name says the browser choice
        // applies on restart.
        launch();
        search.editText.setText("red shoes");
        tap(0);
        Intent intent = shadowOf(search).getNextStartedActivity();
        // The query stays raw in the URL ("red shoes" with its space), and a null package leaves
        // the intent open to any app that handles the link.
        assertEquals("https://duckduckgo.com/?q=red shoes", intent.getDataString());
        assertNull(intent.getPackage());
    }

    @Test
    public void settingsModeChoosesTheLightOrDarkTheme() {
        launch();
        // With no settings_mode stored, the dark theme is chosen; commit() writes at once, so the
        // next launch already sees true and picks the light theme.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        preferences().edit().putBoolean("settings_mode", true).commit();
        launch();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void backgroundSettingAsksForThePermissionAndFollowsTheAnswer() throws Exception {
        // Stored before launch(), because the permission request is made while the screen starts.
        preferences().edit().putBoolean("settings_useBackground", true).commit();
        launch();
        // The image shown before any answer is kept so the denied case can be compared with it.
        BitmapDrawable bundled = (BitmapDrawable) search.findViewById(R.id.bkg_image).getBackground();
        ShadowActivity.PermissionsRequest request = shadowOf(search).getLastRequestedPermission();
        assertEquals(search.REQUEST_PERMISSION, request.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // The test plays the user's answer by calling the result handler itself, first granting
        // and then denying.
        search.onRequestPermissionsResult(search.REQUEST_PERMISSION, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The wallpaper: Robolectric's wallpaper service has none to give.
        assertNull(search.findViewById(R.id.bkg_image).getBackground());

        search.onRequestPermissionsResult(search.REQUEST_PERMISSION, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        BitmapDrawable shown = (BitmapDrawable) search.findViewById(R.id.bkg_image).getBackground();
        // sameAs compares pixels, so the check holds even if a new drawable was made from the same
        // bundled image.
        assertTrue(bundled.getBitmap().sameAs(shown.getBitmap()));
    }
}
