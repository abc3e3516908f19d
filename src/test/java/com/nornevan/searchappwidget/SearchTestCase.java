package com.nornevan.searchappwidget;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.nornevan.searchappsearchwidget.R;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Starts Search as a phone does and reaches its views as a user would. A phone's configuration
 * says whether it is in night mode; Robolectric's leaves it undefined unless told.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "notnight")
public abstract class SearchTestCase {

    Search search;
    private ActivityController<Search> controller;

    static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ASW", Context.MODE_PRIVATE);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ends the activity as its process would, so that no later test reaches it. */
    @After
    public void finish() {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /** Launches Search (create, start, resume, visible, window focus), as after a process start. */
    Search launch() {
        finish();
        // What a process keeps in statics starts anew.
        Search.allTabs.clear();
        Search.history.clear();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        return reopen();
    }

    /** Ends Search and launches it again while its process lives, so its statics keep their values. */
    Search reopen() {
        finish();
        controller = Robolectric.buildActivity(Search.class).setup().windowFocusChanged(true);
        search = controller.get();
        idle();
        return search;
    }

    RecyclerView grid() {
        return search.findViewById(R.id.rvListing);
    }

    View tile(int position) {
        return grid().findViewHolderForAdapterPosition(position).itemView;
    }

    void click(int id) {
        search.findViewById(id).performClick();
        idle();
    }

    void tap(int position) {
        tile(position).performClick();
        idle();
    }

    void selectTab(int position) {
        search.tabs.getTabAt(position).select();
        idle();
    }

    /** Saves categories as the edit mode would, so that the next launch reads them. */
    static void saveCategories(String json) throws Exception {
        try (FileOutputStream out = RuntimeEnvironment.getApplication()
                .openFileOutput("updated_categories.json", Context.MODE_PRIVATE)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
    }
}
