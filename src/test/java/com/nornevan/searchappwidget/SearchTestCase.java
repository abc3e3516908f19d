package com.nornevan.searchappwidget;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.nornevan.searchappsearchwidget.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** Starts Search as a phone does and reaches its views as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class SearchTestCase {

    Search search;

    /** The static lists outlive an activity as they do in one process; each test is a new one. */
    @Before
    public void newProcess() {
        Search.allTabs.clear();
        Search.history.clear();
    }

    static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ASW", Context.MODE_PRIVATE);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches Search (create, start, resume, visible, window focus), as after a process start. */
    Search launch() {
        Search.allTabs.clear();
        search = Robolectric.buildActivity(Search.class).setup().windowFocusChanged(true).get();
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
