/*
 * Runs the search screen: categories of web searches show as tabs over a grid, and the typed text
 * is put into the chosen search's link and opened in a custom tab or another app. Categories are
 * parsed with Gson from a saved JSON file or a bundled asset into searchCategories. placeData is
 * the current tab's searches, shared with the grid adapter, and setSelected saves per-item
 * selection flags to SharedPreferences. An edit mode, unlocked by a "pro" entitlement or a one-day
 * trial, changes searches and categories through CategoryManager. loadDatatoClassNew must run
 * before loadData, setSelected or any edit, since they index searchCategories and use fileName.
 */
package com.nornevan.searchappwidget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.nornevan.searchappsearchwidget.R;
import com.nornevan.searchappwidget.ClickListener.CityListingClickListener;
import com.nornevan.searchappwidget.ClickListener.CityListingLongClickListener;
import com.nornevan.searchappwidget.Model.SearchCategory;
import com.nornevan.searchappwidget.Model.SearchDetails;
import com.nornevan.searchappwidget.Util.CategoryManager;
import com.nornevan.searchappwidget.autocomplete.AutocompleteItem;
import com.nornevan.searchappwidget.autocomplete.MultiPresenter;
import com.nornevan.searchappwidget.ui.main.SectionsPagerAdapterSearch;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.otaliastudios.autocomplete.Autocomplete;
import com.otaliastudios.autocomplete.AutocompleteCallback;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.LogLevel;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.PurchaseParams;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesConfiguration;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.revenuecat.purchases.models.StoreTransaction;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for the storage permission asked in onCreate; onRequestPermissionsResult
     * compares it so only that answer switches the background image.
     */
    int REQUEST_PERMISSION = 123;
    /**
     * Recomputed on every setNbOfColumns call; true only when the derived column count differs
     * from lastSpanCount, which decides whether the grid is rebuilt.
     */
    boolean spanCountChanged = false;
    JSONObject data = new JSONObject();
    JSONArray dataNew = new JSONArray();
    private SearchDetails[] searchDetails;
    SearchCategory searchData = new SearchCategory("", 0, searchDetails);
    String TAG = "SearchActivity";
    /**
     * Index of the current tab in searchCategories and the TabLayout. It is restored from the
     * "selectedTab" preference and must stay below searchCategories.length, since setSelected and
     * loadData index the array with it.
     */
    private int selectedTab = 0;
    /**
     * Position of the flagged search in the current tab; loadData sets it from the position saved
     * under the tab's title, and a long click sets it directly.
     */
    private int selectedSearch = 0;
    /**
     * A field initializer runs once the activity object exists, so this holds the activity itself;
     * the anonymous listeners use it where they need a Context.
     */
    Context context = this;
    Button editModeButton;
    // key to get the package name of support browser
    String packageName = "com.android.chrome";
    CustomTabsClient mClient;
    CustomTabsIntent customTab;

    AutoCompleteTextView editText;

    private SectionsPagerAdapterSearch sectionsPagerAdapter;
    private ViewPager viewPager;
    TabLayout tabs;
    FloatingActionButton fab_clear;
    ExtendedFloatingActionButton fabMain; // Main FAB for opening/closing the FAB menu
    ExtendedFloatingActionButton fab_settings; // FAB for opening the settings
    ExtendedFloatingActionButton fab_searchappweb; // FAB for opening the website
    ExtendedFloatingActionButton fab_edit; // FAB for edit mode
    ExtendedFloatingActionButton fab_edit_category; // FAB for edit category mode

    ExtendedFloatingActionButton edit_search;
    ExtendedFloatingActionButton move_search_backward;
    ExtendedFloatingActionButton move_search_forward;
    ExtendedFloatingActionButton delete_search;
    ExtendedFloatingActionButton fab_new_search;
    SharedPreferences preferences; // Shared preferences for settings and saved state
    private Autocomplete multiAutocomplete;
    /**
     * Category titles in tab order. Being static, the list outlives the activity instance;
     * loadData fills it only while it is empty, so code that changes categories clears it first,
     * and moveCategory swaps two entries to follow a move.
     */
    public static ArrayList<String> allTabs = new ArrayList<>();
    /**
     * Autocomplete history, newest first. addToHistory clears and refills it from the history file
     * on each call, so the file is the lasting copy.
     */
    public static ArrayList<AutocompleteItem> history = new ArrayList<>();
    /**
     * Set only inside the asynchronous customer-info callback of updatePurchases, so a check made
     * right after calling updatePurchases still sees the previous answer; it is false until the
     * first answer arrives.
     */
    private boolean validSubscription;
    /**
     * Mirrors the "trial" preference; the trial checks turn it false and clear the stored start
     * time once 24 hours have passed.
     */
    private boolean isTrial;
    boolean isPurchaseQueryPending;
    private static final String SKU_ONE_TIME = "myapp.one_time_payment";
    private static final String SKU_MONTHLY = "myapp.monthly_subscription";
    public static boolean is_paied_for;
    private boolean isCheckedSuggestions;
    private boolean isCheckedSugAutoClose;
    /**
     * The three packages are taken by index from the current offering in updatePurchases and stay
     * null until that callback runs; showUnlockOptions shows their formatted prices and passes
     * them to the purchase calls.
     */
    private Package aPackage; // monthly
    private Package aPackage2; // yearly
    private Package aPackage3; // lifetime

    private boolean isCheckedUseHistory;
    private String fileName;
    private String searchText;


    /**
     * The grid's width is only known after layout, so it is read whenever the window gains or
     * loses focus. setNbOfColumns then rebuilds the grid only if the column count it derives
     * differs from the last one.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Determine the new span count
        recWidth = rvListing.getWidth();
        Log.e("onWindowFocusChanged", "recWidth on focus change" + Search.this.recWidth + "");
        setNbOfColumns(false);

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("onPause on focus change", recWidth + "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The "shouldReload" flag is read on every resume. When it is true the flag is cleared
        // first, so the relaunched process does not relaunch again, and the whole process is
        // restarted.
        boolean shouldReload = preferences.getBoolean("shouldReload", false);
        Log.e("onResume on focus change", recWidth + "Should Reload: " + shouldReload);
        if (shouldReload) {
            preferences.edit().putBoolean("shouldReload", false).apply();

            // Restart the activity through an alarm and exit the process
            Intent mIntent = new Intent(getApplicationContext(), Search.class);
            // Fixed request code; with FLAG_CANCEL_CURRENT a pending intent left under the same
            // code is cancelled and replaced, and FLAG_IMMUTABLE keeps the receiver from changing
            // it.
            int mPendingIntentId = 123456;
            PendingIntent mPendingIntent = PendingIntent.getActivity(
                    getApplicationContext(), mPendingIntentId, mIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            int INTERVAL = 100;
            // An RTC alarm 100 ms ahead starts this activity in a new process after System.exit
            // below ends the current one; an RTC alarm does not wake a sleeping device.
            alarmManager.set(AlarmManager.RTC,
                    System.currentTimeMillis() + INTERVAL, mPendingIntent);
            System.exit(0);
            preferences.edit().putBoolean("shouldReload", false).apply();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("onRestart on focus change", recWidth + "");
    }

    /**
     * Starts at 0, which no derived count equals, so the first setNbOfColumns call always counts
     * as a change and builds the grid and loads its data.
     */
    int lastSpanCount;
    /**
     * Derives the column count from recWidth in pixels: 1080 or more gives 3 columns, less gives
     * 2. For example, 1440 gives 3 and 720 gives 2. A changed count gets a new adapter, a new
     * layout manager and a full reload; an unchanged one only re-attaches the existing adapter.
     */
    private void setNbOfColumns(boolean force) {
        Log.e(" NOT: in setNbOfColumns, recWidth: ", recWidth + "");

        int spanCount;
        if (recWidth >= 1080) {
            spanCount = 3;
        } else {
            spanCount = 2;
        }
        Log.e("spancount", "last: " + lastSpanCount + " current: " + spanCount);
        spanCountChanged = false;
        if (lastSpanCount != spanCount) {
            spanCountChanged = true;
        }
        if (spanCountChanged == true) {
            // Create an adapter and set it to the RecyclerView

            cityListingAdapter = new CityListingAdapter(this, placeData, getItemClickListener(), getItemLongClickListener());

            Log.e("DOING LAYOUT CHANGE!!", "");
            // lastSpanCount is updated here, so a later focus change with the same width takes the
            // short path below.
            lastSpanCount = spanCount;
            // reverseLayout is true, so the grid fills from the bottom: index 0 sits at the bottom
            // end of the list.
            GridLayoutManager lm = new GridLayoutManager(this, spanCount, RecyclerView.VERTICAL, true);
            rvListing.setLayoutManager(lm);
            rvListing.setAdapter(cityListingAdapter);

            try {
                // The new adapter was built from the old placeData, so the categories are re-read
                // and loadData hands the current tab's array to the adapter. loadDatatoClassNew
                // must come first because loadData indexes searchCategories.
                loadDatatoClassNew(0);
                loadData(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // Re-attaching the same adapter keeps its data and makes the grid bind its items
            // again.
            rvListing.setAdapter(cityListingAdapter);
        }
    }

    CityListingAdapter cityListingAdapter;
    private WallpaperManager wallpaperManager;

    /**
     * Builds the screen in order: empty data and adapter, layout and view binding, purchases
     * setup, views and their listeners, categories from file, autocomplete, theme and background.
     * The tabs' current search and the grid's data first appear later, through setNbOfColumns on
     * the first focus change, since lastSpanCount is still 0 then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh instance placeData is null; an empty array lets the adapter, clearSelected
        // and the click handlers iterate before any category is loaded.
        if (placeData == null) {
            placeData = new SearchDetails[0];
        }


        // Built before setContentView; it is attached to rvListing only in setNbOfColumns, once
        // the grid's width is known.
        cityListingAdapter = new CityListingAdapter(this, placeData, getItemClickListener(), getItemLongClickListener());

        Log.e("onCreate on focus change", recWidth + "");


        setContentView(R.layout.activity_search);

        // Fills the @BindView field rvListing; it has to follow setContentView so the view can be
        // found.
        ButterKnife.bind(this);


        // The "ASW" file holds the settings switches, the trial state, the selected tab and
        // search, and one selected position per category title.
        preferences = getSharedPreferences("ASW", MODE_PRIVATE);


        // Debug logging
        Purchases.setLogLevel(LogLevel.DEBUG);
        // Setup Purchases
        PurchasesConfiguration configuration = new PurchasesConfiguration.Builder(this, "YOUR_REVENUECAT_API_KEY").build();
        // Purchases must be configured before getSharedInstance is used in updatePurchases and the
        // purchase buttons.
        Purchases.configure(configuration);

        // Set the "shouldReload" flag to false
        preferences.edit().putBoolean("shouldReload", false).apply();
        // Asks for the customer's entitlements and the current offering; both answers arrive later
        // through callbacks.
        updatePurchases();

        // Button to activate edit mode
        editModeButton = findViewById(R.id.button3);

        Log.e("OnCreate", "TAB: " + selectedTab + " Search: " + selectedSearch);
        sectionsPagerAdapter = new SectionsPagerAdapterSearch(this, getSupportFragmentManager());
        viewPager = findViewById(R.id.view_pager_search);
        viewPager.setAdapter(sectionsPagerAdapter);

        tabs = findViewById(R.id.tabs_search);
        tabs.setupWithViewPager(viewPager);
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Restored here, and loadData later reads the same preference again and selects that tab.
        selectedTab = preferences.getInt("selectedTab", 0);

        edit_search = findViewById(R.id.edit_search);
        move_search_backward = findViewById(R.id.move_search_backward);
        move_search_forward = findViewById(R.id.move_search_forward);
        delete_search = findViewById(R.id.delete_search);
        fab_new_search = findViewById(R.id.fab_new_search);

        // Find the FABs by their ID
        fabMain = findViewById(R.id.fab_main);
        fab_settings = findViewById(R.id.fab_search);
        fab_searchappweb = findViewById(R.id.fab_website);
        fab_edit = findViewById(R.id.fab_edit);
        // FAB for edit category mode
        fab_edit_category = findViewById(R.id.fab_edit_category);

        fab_clear = findViewById(R.id.fab_clear);
        // bringToFront keeps the clear button drawn above views that overlap it in the layout.
        fab_clear.bringToFront();
        fab_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });

        // An empty text loads the history file into the static list without adding an entry, so
        // the autocomplete popup has items before the first search.
        addToHistory("");

        // Initially hide the FAB menu
        closeFabMenu();

        // Set a click listener on the Main FAB
        fabMain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFabMenuOpen is set by openFabMenu and closeFabMenu themselves, so this click
                // toggles between them.
                if (isFabMenuOpen) {
                    closeFabMenu();
                } else {
                    openFabMenu();
                }
            }
        });

        // FAB for opening the website
        fab_searchappweb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds a custom tab for the own website's search address from getUri, with the
                // app's toolbar color, a back-arrow close icon and slide animations.
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                // Set the color of the toolbar
                builder.setToolbarColor(ContextCompat.getColor(Search.this, R.color.colorBg));
                // Set the show title property to true
                builder.setShowTitle(true);
                // Set the close button icon
                builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_baseline_arrow_back_24));
                // Enable URL bar hiding
                builder.enableUrlBarHiding();

                // Enable instant app support
                builder.setInstantAppsEnabled(true);

                // Set the start and exit animations
                builder.setStartAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                builder.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                customTab = builder.build();
                // Pins the tab to packageName; the catch below clears the package and launches
                // again when that fails.
                customTab.intent.setPackage(packageName);
                // EXTRA_REFERRER names this app, in the android-app URI form, as the source of the
                // visit.
                customTab.intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + context.getPackageName()));
                try {
                    // getUri also stores the field's text in searchText.
                    customTab.launchUrl(Search.this, getUri());
                } catch (Exception e) {
                    customTab.intent.setPackage(null);
                    customTab.launchUrl(Search.this, getUri());
                }
            }
        });

        // Edit Mode
        fab_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean premiumUpgradeBought = false;
                // Check in-app purchases
                isTrial = preferences.getBoolean("trial", false);
                updatePurchases();

                // Neither an active "pro" entitlement nor a running trial: the unlock dialog is
                // shown and edit mode stays off.
                if (!validSubscription && !isTrial) {
                    showUnlockOptions();
                    Log.e("EditMode", "Unlock");
                } else {
                    // If trial is used
                    if (isTrial){
                        Log.e("EditMode", "isTrial");
                        isTrial = preferences.getBoolean("trial", false);

                        // Check if it is finished and unlock pro or lock app
                        if (!validSubscription && isTrial) {
                            // Trial start in seconds since the epoch, as stored by the trial
                            // button; 0 when never set.
                            long _trial_start = preferences.getLong("_trial_time", 0);
                            //Find the universal timestamp
                            long currentTime = (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));

                            // Elapsed trial seconds. 86400 seconds is 24 hours: a trial started at
                            // second 1000 runs through second 87399, and at 87400 it ends, the
                            // flags are reset and "trial_used" blocks a second trial.
                            long trialTime = (currentTime - _trial_start);
                            Log.e("Trial", "Time of trial used: " + (trialTime / 60) + " minutes");
                            // Check if trial has finished (24 hours)
                            if (trialTime < 86400) {
                                isTrial = true;
                            } else {
                                isTrial = false;
                                preferences.edit().putBoolean("trial", isTrial).apply();
                                preferences.edit().putBoolean("trial_used", true).apply();
                                preferences.edit().putLong("_trial_time", 0).apply();
                            }
                        }
                    }

                    if (validSubscription) {
                        Log.e("EditMode", "validSubscription");
                    }
                    Log.e("EditMode", "Edit mode activated");
                    if (!editMode && !validSubscription && !isTrial) {
                        // The trial has just ended: edit mode stays locked
                        showUnlockOptions();
                    } else if (!editMode) {
                        // Activate Edit Mode for Searches
                        activateEditMode();
                    } else {
                        // Leaving Edit Mode
                        deactivateEditMode();
                    }
                }
            }
        });

        // Edit Category Mode
        fab_edit_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // editCategory is a sub-mode of edit mode; activateEditMode shows this button and
                // deactivateEditMode hides it, and each click switches between editing searches
                // and editing categories.
                if (!editCategory) {
                    // Activate Edit Mode for Categories
                    activateEditCategoryMode();
                } else {
                    // Leaving Edit Mode
                    deactivateEditCategoryMode();
                }
            }
        });


        fab_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MainActivity as a new screen on top of this one.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            }
        });

        // Only the categories are loaded here; the tab titles and the grid's data come from
        // loadData, which setNbOfColumns runs on the first focus change.
        try {
            //Load and save JSON to Class
            loadDatatoClassNew(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Perform Autocomplete
        editText = findViewById(R.id.AutoCompleteTextView);
        // Focus and a shown keyboard let the user type at once; selectAll makes the first
        // keystroke replace any text already in the field.
        editText.requestFocus();

        // editMode is still false during onCreate, so the autocomplete popup is set up on every
        // creation.
        if (!editMode) {
            InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imgr.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            editText.selectAll();
            setupMultiAutocomplete();
        }

        // A true "settings_mode" forces the light theme and false the dark one; applyDayNight
        // applies the choice to this activity now.
        boolean isCheckedDarkSwitch = preferences.getBoolean("settings_mode", false);
        preferences.getBoolean("settings_useBrowser", false);
        boolean isCheckedUseBackground = preferences.getBoolean("settings_useBackground", false);

        if (isCheckedDarkSwitch) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            getDelegate().applyDayNight();
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            getDelegate().applyDayNight();
        }

        // Add a TextWatcher to the EditText to handle text changes
        editText.addTextChangedListener(new TextWatcher() {
            // Declare a handler and a boolean variable
            final Handler handler = new Handler();
            private boolean alreadyPressed = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Both settings are re-read on each change, so toggling them elsewhere takes
                // effect at the next keystroke without restarting the screen.
                isCheckedSuggestions = preferences.getBoolean("settings_suggestions", true);
                multiAutocomplete.setEnabled(isCheckedSuggestions);
                isCheckedSugAutoClose = preferences.getBoolean("settings_sugAutoClose", false);

                // Each change cancels the pending close and, if text remains, schedules a new one,
                // so the popup closes 5 seconds after the last keystroke; clearing the field only
                // cancels.
                if (isCheckedSuggestions && isCheckedSugAutoClose) {
                    // Reset the handler and any pending runnables or callbacks
                    handler.removeCallbacksAndMessages(null);
                    // Check if the string is not empty
                    if (s.length() > 0) {
                        // Close the suggestions after 5 seconds
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Close the search suggestions
                                multiAutocomplete.dismissPopup();
                                // Log a message
                                Log.e("timer", "1 popup closed, alreadypressed = true");
                            }
                        }, 5000);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Do nothing
            }
        });

        // Add a listener to the TabLayout
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position becomes the current tab; setSelected loads its searches into
                // the grid, finds its flagged search and saves both.
                int position = tab.getPosition();
                selectedTab = position;

                setSelected(selectedTab, selectedSearch);
                // Save selected tab to preference
                if (!editMode) {
                    preferences.edit().putInt("selectedTab", selectedTab).apply();
                    Log.e("onTabSelected", selectedTab + " " + selectedSearch);
                } else {
                    // setSelected uses its second argument only in its log line, so passing the
                    // tab position here does not choose a search.
                    setSelected(selectedTab, position);

                    // In edit mode, the edit buttons are re-bound on every tab selection to act on
                    // this tab. In category mode they act on selectedTab, and in search mode on its
                    // selected search (currentSearchPosition, as setSelected found it), if it has one.
                    edit_search.setVisibility(View.VISIBLE);
                    move_search_backward.setVisibility(View.VISIBLE);
                    move_search_forward.setVisibility(View.VISIBLE);
                    delete_search.setVisibility(View.VISIBLE);
                    // Tab title captured for the category dialog below.
                    String name = (String) tab.getText();

                    edit_search.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!editCategory) {
                                // The guard skips tabs without searches, where placeData has no
                                // index to read.
                                if (placeData.length > 0) {
                                    SearchDetails selected = placeData[currentSearchPosition];
                                    showNewSearchDialog(false, currentSearchPosition, selected.getName(), selected.getLink());
                                }
                            } else {
                                showNewCategoryDialog(false, selectedTab, name);
                            }
                        }
                    });


                    // In category mode this button calls moveCategory with forward true, which
                    // moves the current tab one place toward the end of the list.
                    move_search_backward.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!editCategory) {
                                // Edit mode
                                moveSearch(false, currentSearchPosition);
                            } else {
                                try {
                                    //Edit category mode
                                    moveCategory(true, selectedTab);
                                } catch (JSONException e) {
                                    // onClick cannot throw a checked exception, so a JSONException
                                    // from moveCategory is rethrown unchecked.
                                    throw new RuntimeException(e);
                                }
                            }
                        }
                    });
                    // In category mode this button calls moveCategory with forward false, moving
                    // the current tab one place toward the start.
                    move_search_forward.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!editCategory) {
                                // Edit mode
                                moveSearch(true, currentSearchPosition);
                            } else {
                                //Edit category mode
                                try {
                                    moveCategory(false, selectedTab);
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        }
                    });
                    delete_search.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!editCategory){
                                //Edit mode
                                if (placeData.length > 0) {
                                    deleteSearch(currentSearchPosition);
                                }}
                            else {
                                //Edit category mode
                                try {
                                    // Deletes the current tab's category; deleteCategory refuses
                                    // when only one tab is left.
                                    deleteCategory(selectedTab);
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            /**
             * Called when a tab that is already selected is chosen again by the user.
             * Some applications may use this action to return to the top level of a category.
             *
             * @param tab The previously selected tab
             */
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The wallpaper is used only when the setting is on and READ_EXTERNAL_STORAGE is already
        // granted. Otherwise the bundled image is shown, and the permission is asked for.
        if (isCheckedUseBackground) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // The answer arrives in onRequestPermissionsResult, which swaps in the wallpaper
                // if granted; until then the bundled image below is shown.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
                Drawable bkgdrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.dark_blue_sand_dune, null);
                ImageView bkgImage = findViewById(R.id.bkg_image);
                bkgImage.setBackground(bkgdrawable);
            } else {
                // Permission is already granted
                // Get the current wallpaper as a drawable
                Drawable wallpaperDrawable = WallpaperManager.getInstance(this).getDrawable();
                // Set the wallpaper as the background
                ImageView bkgImage = findViewById(R.id.bkg_image);
                bkgImage.setBackground(wallpaperDrawable);
            }
        } else {
            // Get a drawable from a resource
            Drawable bkgdrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.dark_blue_sand_dune, null);
            // Set the drawable as the background of the ImageView
            ImageView bkgImage = findViewById(R.id.bkg_image);
            bkgImage.setBackground(bkgdrawable);
        }
            // Set an OnEditorActionListener to the EditText
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Check if the action is the "search" action
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // In edit mode the search key is consumed without searching, while the text
                    // field is hidden.
                    if (!editMode) {
                        performSearch(editText.getText());
                    }
                    // Return true to indicate that the event has been consumed
                    return true;
                } else {
                    // Return false to indicate that the event has not been consumed
                    return false;
                }
            }
        });

    }

    /**
     * Switches the screen to editing searches: hides the text field and clear button, shows the
     * new-search and category FABs, drops any category sub-mode and clears the current tab's
     * selection flags. The edit buttons for a single search appear once a search or tab is picked.
     */
    private void activateEditMode() {
        Toast.makeText(this, "Edit Mode Acitivated", Toast.LENGTH_SHORT).show();
        editMode = true;
        fab_edit.setText("Done Editing");
        editModeButton.setVisibility(View.VISIBLE);
        editModeButton.setText("Editing Searches Click Search or New");
        editText.setVisibility(View.GONE);
        fab_new_search.setVisibility(View.VISIBLE);
        fab_clear.setVisibility(View.GONE);
        fab_edit_category.setVisibility(View.VISIBLE);
        deactivateEditCategoryMode();
        clearSelected();
        closeFabMenu();

        // The click checks editCategory when it happens, so this one binding serves both
        // sub-modes; activateEditCategoryMode binds the same logic again.
        fab_new_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!editCategory) {
                    showNewSearchDialog(true, 0, "", "");
                } else {
                    showNewCategoryDialog(true, 0, "");
                }

            }
        });
    }

    /**
     * Restores the search screen and hides every edit button. editCategory keeps its value here;
     * the next activateEditMode resets it through deactivateEditCategoryMode.
     */
    private void deactivateEditMode() {
        Toast.makeText(this, "Edit Mode DeAcitivated", Toast.LENGTH_SHORT).show();
        editMode = false;
        fab_edit.setText("Edit");
        editModeButton.setVisibility(View.GONE);
        editText.setVisibility(View.VISIBLE);
        fab_clear.setVisibility(View.VISIBLE);
        edit_search.setVisibility(View.GONE);
        move_search_backward.setVisibility(View.GONE);
        move_search_forward.setVisibility(View.GONE);
        delete_search.setVisibility(View.GONE);
        fab_new_search.setVisibility(View.GONE);
        fab_edit_category.setVisibility(View.GONE);
        // Category editing hides the grid, so it is shown again here in case edit mode is left
        // from that sub-mode.
        rvListing.setVisibility(View.VISIBLE);
        fab_edit_category.setVisibility(View.GONE);
        closeFabMenu();
    }

    /**
     * Category sub-mode: the grid is hidden, the tab-bound buttons act on selectedTab instead of a
     * search, and the info button turns the primary color.
     */
    private void activateEditCategoryMode(){
        Toast.makeText(this, "EditCategory Mode Acitivated", Toast.LENGTH_SHORT).show();

        editCategory = true;
        fab_edit_category.setText("Edit Searches");
        editModeButton.setText("Editing Category Click Cat. or New");
        editModeButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        rvListing.setVisibility(View.GONE);

        clearSelected();
        closeFabMenu();

        fab_new_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!editCategory) {
                    showNewSearchDialog(true, 0, "", "");
                } else {
                    showNewCategoryDialog(true, 0, "");
                }

            }
        });
    }

    /**
     * Back to editing searches: the grid returns and the info button takes the ripple color.
     * activateEditMode also calls this, so entering edit mode starts with searches.
     */
    private void deactivateEditCategoryMode(){
        Toast.makeText(this, "EditCategory Mode DeAcitivated", Toast.LENGTH_SHORT).show();
        editCategory = false;
        fab_edit_category.setText("Edit Catergory");
        editModeButton.setText("Editing Searches Click Search or New");
        editModeButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorRipple));
        rvListing.setVisibility(View.VISIBLE);

        clearSelected();
        closeFabMenu();
    }

    /**
     * Shows a dialog to add a category, or to rename the one at position. A new category starts
     * with no searches; a renamed one keeps its searches and its tab title changes at once. After
     * OK, allTabs is emptied and the categories are re-read, so loadData rebuilds the titles and
     * pages.
     */
    private void showNewCategoryDialog(boolean isNew, int position, String name) {
        Dialog dialog = new Dialog(Search.this);
        dialog.setContentView(R.layout.new_category_dialog);
        // Set the custom dialog view
        TextView title = dialog.findViewById(R.id.title2);
        title.setText("New Category");
        EditText editName = dialog.findViewById(R.id.edit_name2);

        if (!isNew) {
            title.setText("Edit Category");
            editName.setText(name);

        }
        // Find the buttons by their id
        Button btnOK = dialog.findViewById(R.id.dialogButtonOK2);
        Button btnCancel = dialog.findViewById(R.id.dialogButtonCancel2);

        btnOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CategoryManager categoryManager = new CategoryManager(Search.this, fileName, searchCategories);
                String nameString = editName.getText().toString();

                if (isNew) {
                    SearchCategory category = new SearchCategory(nameString, 1, new SearchDetails[]{});
                    categoryManager.addCategory(category);
                } else {
                    // The old searches array is passed on, so renaming leaves the category's
                    // searches as they were.
                    SearchDetails[] mSearchDetails = searchCategories[position].getSearches();

                    SearchCategory category = new SearchCategory(nameString, 1, mSearchDetails);
                    categoryManager.editCategory(position, category);
                    tabs.getTabAt(position).setText(nameString);
                }
                // loadData below rebuilds the tab titles and pages from the reloaded file
                allTabs.clear();

                // setSelected runs on the arrays held before the reload below; loadData then
                // restores the saved tab and search from the re-read data.
                setSelected(selectedTab, 0);
                try {
                    loadDatatoClassNew(0);
                    loadData(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows a dialog to add a search to the current tab or to change the one at position. Both
     * paths build the description as the name followed by " Search". Nothing is re-read from file
     * here; setSelected takes placeData again from searchCategories[selectedTab] and refreshes the
     * grid.
     */
    private void showNewSearchDialog(boolean isNew, int position, String nameOld, String linkOld) {
        Dialog dialog = new Dialog(Search.this);
        dialog.setContentView(R.layout.new_search_dialog);
        // Set the custom dialog view
        TextView title = dialog.findViewById(R.id.title);
        title.setText("New Search");
        EditText editName = dialog.findViewById(R.id.edit_name);
        EditText editLink = dialog.findViewById(R.id.edit_link);

        if (!isNew) {
            title.setText("Edit Search");
            editName.setText(nameOld);
            editLink.setText(linkOld);
        }
        // Find the buttons by their id
        Button btnOK = dialog.findViewById(R.id.dialogButtonOK);
        Button btnCancel = dialog.findViewById(R.id.dialogButtonCancel);

        btnOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CategoryManager categoryManager = new CategoryManager(Search.this, fileName, searchCategories);
                String nameString = editName.getText().toString();
                String linkString = editLink.getText().toString();

                SearchDetails searchDetails;
                if (isNew) {
                    // Add new search to the list
                    searchDetails = new SearchDetails(nameString, linkString, 1, nameString + " Search");
                    categoryManager.addSearch(selectedTab, searchDetails);
                } else {
                    // Edit Search
                    searchDetails = new SearchDetails(nameString, linkString, 1, nameString + " Search");
                    categoryManager.editSearch(selectedTab, position, searchDetails);
                }

                setSelected(selectedTab, position);

                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Removes the search at position from the current tab, then setSelected takes the tab's
     * searches again and refreshes the grid and the saved selection.
     */
    public void deleteSearch(int position) {
        CategoryManager categoryManager = new CategoryManager(Search.this, fileName, searchCategories);
        categoryManager.deleteSearch(selectedTab, position);
        setSelected(selectedTab, 0);
    }

    /**
     * Search the tab-bound edit buttons act on. setSelected sets it to the last flagged index, or
     * 0 when none is flagged, and moveSearch sets it to the moved item's new index.
     */
    public int currentSearchPosition = 0;

    /**
     * Here forward means toward index 0. Moving item 3 forward reselects index 2, and moving it
     * backward reselects index 4. The first search does not move forward, nor the last backward.
     */
    private void moveSearch(boolean forward, int position) {
        // Target index of the move: position 3 forward gives 2, backward gives 4. Position 0
        // forward gives -1 and the last position backward gives placeData.length, and both return
        // without change.
        int target = forward ? position - 1 : position + 1;
        if (target < 0 || target >= placeData.length) {
            return;
        }
        CategoryManager categoryManager = new CategoryManager(Search.this, fileName, searchCategories);

        if (forward) {
            categoryManager.moveSearchForward(selectedTab, position);
            currentSearchPosition = position - 1;
        } else {
            categoryManager.moveSearchBackward(selectedTab, position);
            currentSearchPosition = position + 1;
        }
        // setSelected takes placeData again from searchCategories[selectedTab], so the grid shows
        // the new order.
        setSelected(selectedTab, currentSearchPosition);
        // Posted so the click runs after the adapter has been updated. The click re-binds the edit
        // buttons to the item's new position.
        rvListing.post(new Runnable() {
            @Override
            public void run() {
                // Click the moved item to keep it selected for editing, also when it is off screen
                getItemClickListener().onItemClick(rvListing, target);
            }
        });
    }

    /**
     * After reordering, the tabs are rebuilt from searchCategories, so tab order follows the
     * array. Forward reselects position + 1, and backward reselects position - 1. The last category
     * does not move forward, nor the first backward.
     */
    private void moveCategory(boolean forward, int position) throws JSONException {
        // Target index of the moved category: with 4 categories, position 1 forward gives 2 and
        // backward gives 0; position 3 forward gives 4, out of range, so nothing happens.
        int target = forward ? position + 1 : position - 1;
        if (target < 0 || target >= searchCategories.length) {
            return;
        }
        CategoryManager categoryManager = new CategoryManager(Search.this, fileName, searchCategories);
        Log.e("selectedtab_move_start", "selectedTab: " + selectedTab);

        int selectedTabPosition;
        if (forward) {
            // Callers pass selectedTab as position, so the manager moves the same category the
            // target was computed for.
            categoryManager.moveCategoryForward(selectedTab);
            selectedTabPosition = position + 1;
        } else {
            categoryManager.moveCategoryBackward(selectedTab);
            selectedTabPosition = position - 1 ;
        }
        // The tab titles and pages follow the new order.
        Collections.swap(allTabs, position, selectedTabPosition);

        // Clear the tabs from the TabLayout
        tabs.removeAllTabs();

        //Add the tabs
        for (int cat = 0; cat < searchCategories.length; cat++) {
            // Tabs are rebuilt in array order. Adding the first tab to the emptied TabLayout
            // selects it and fires onTabSelected, so the setSelected call below is what leaves the
            // moved category current.
            SearchCategory searchCategory = searchCategories[cat];
            tabs.addTab(tabs.newTab().setText(searchCategory.getCategoryName()));
        }
        // Flags the moved category at its new index before it is selected.
        searchCategories[selectedTabPosition].setSelected(1);

        Log.e("setSelected_moveCategory", " placeData, position: " + position + " Tab: " + selectedTabPosition);
        // Selects the moved category's tab, loads its searches and saves it as the current tab.
        setSelected(selectedTabPosition, 0);

    }

    private void deleteCategory(int position) throws JSONException {
        // At least two tabs are required; with one tab only the toast is shown and nothing is
        // deleted.
        if (!(tabs.getTabCount() >= 2)) {
            Toast.makeText(Search.this, "You need at least one category", Toast.LENGTH_SHORT).show();
        } else {
            CategoryManager categoryManager = new CategoryManager(Search.this, fileName, searchCategories);
            categoryManager.deleteCategory(position);
            Log.e("setSelected_deleteCategory", " Tab: " + position);
            // Clear the tabs from the TabLayout
            tabs.removeAllTabs();

            //Add the tabs
            for (int cat = 0; cat < searchCategories.length; cat++) {
                SearchCategory searchCategory = searchCategories[cat];
                // The deleted index is skipped while the titles are added.
                if (cat != position) {
                    tabs.addTab(tabs.newTab().setText(searchCategory.getCategoryName()));
                    Log.e("addinTab", "addingTab: " + searchCategory.getCategoryName() + "position: " + position);
                }
            }

            // Reloads categories from updated_categories.json when it exists, rebuilds the tab
            // titles and pages from them, then makes the first category current.
            allTabs.clear();
            loadDatatoClassNew(0);
            loadData(0);

            // After the reload the first category is flagged and then selected, whatever tab was
            // current before.
            searchCategories[0].setSelected(1);

            // Select first tab
            setSelected(0, 0);
        }
    }

    /**
     * Puts text on the clipboard under the label "Search Text" and confirms with a toast; nothing
     * happens when the clipboard service is unavailable.
     */
    public void copyTextToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("Search Text", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "Text copied to clipboard", Toast.LENGTH_SHORT).show();
        }
    }
    List<Purchase> purchaseHistory;

    private BillingClient billingClient;
    /**
     * Starts two independent asynchronous requests. The customer info sets validSubscription from
     * the "pro" entitlement: active gives true, inactive or missing gives false, and an error only
     * logs, keeping the previous value. The current offering's available packages fill the
     * monthly, yearly and lifetime fields in that list order.
     */
    private void updatePurchases() {
        Purchases.getSharedInstance().getCustomerInfo(new ReceiveCustomerInfoCallback() {
            @Override
            public void onReceived(@NonNull CustomerInfo customerInfo) {

                Log.e("validSubscription", "activeSubscriptions - " + customerInfo.getActiveSubscriptions().toString());

                if (customerInfo.getEntitlements().get("pro") != null) {
                    // Grant user "pro" access
                    validSubscription = customerInfo.getEntitlements().get("pro").isActive();
                    if (validSubscription == true) {
                        Log.e("validSubscription", "validSubscription for 'pro' entitlement - " + validSubscription);
                    } else {
                        Log.e("validSubscription", "validSubscription for 'pro' entitlement - " + validSubscription);
                    }

                } else {
                    // User does not have "pro" entitlement
                    validSubscription = false;
                    Log.e("validSubscription", "validSubscription NULL for 'pro' entitlement");
                }
            }
            @Override
            public void onError(@NonNull PurchasesError error) {
                Log.e("Purchases", error.getMessage());
            }
        });
        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsCallback() {
            @Override
            public void onReceived(@NonNull Offerings offerings) {
                // Without a current offering the package fields keep their earlier values, and
                // showUnlockOptions leaves the button texts from its layout while aPackage is
                // null.
                if (offerings.getCurrent() != null) {
                    // Offering is valid
                    // Keep the packages for sale
                    List<Package> packages = offerings.getCurrent().getAvailablePackages();

                    aPackage = packages.get(0);
                    aPackage2 = packages.get(1);
                    aPackage3 = packages.get(2);
                }
            }

            @Override
            public void onError(@NonNull PurchasesError error) {
            }
        });


    }



    /** Flag to indicate if the FAB menu is open or closed */
    private boolean isFabMenuOpen = false;

    // Define a method to open the FAB menu
    private void openFabMenu() {
        // Translation 0 returns each FAB from the offsets closeFabMenu gave it, while show
        // animates it in; the category FAB is shown only in edit mode.
        isFabMenuOpen = true;
        // Set the translation y values for the animation
        fab_searchappweb.animate().translationY(0f);
        fab_settings.animate().translationY(0f);
        fab_edit.animate().translationY(0f);
        fab_edit_category.animate().translationY(0f);

        // Show the FAB 1

        fab_searchappweb.show();

        // Show the FAB 2
        fab_settings.show();

        // Show the FAB 3
        fab_edit.show();

        if (editMode){
        fab_edit_category.show();}
        // Change the icon of the Main FAB to an up arrow
        fabMain.setIcon(ContextCompat.getDrawable(Search.this, R.drawable.baseline_keyboard_arrow_up_24));
    }

    // Define a method to close the FAB menu
    private void closeFabMenu() {
        // Hides the menu FABs and moves them up by offsets of 200, 400, 600 and 800 pixels. In
        // edit mode the two edit FABs are shown again after the hide and keep their translation,
        // so edit mode can be left or its sub-mode switched with the menu closed.
        isFabMenuOpen = false;

        // Set the translation y values for the animation
        fab_searchappweb.animate().translationY(-200f);
        fab_settings.animate().translationY(-400f);


        // Hide the FAB
        fab_searchappweb.hide();

        // Hide the FAB
        fab_settings.hide();

        // Hide the FAB
        fab_edit.hide();

        if (editMode){
            fab_edit.show();
            fab_edit_category.show();
        } else {
            fab_edit.animate().translationY(-600f);
            fab_edit_category.animate().translationY(-800f);
            fab_edit_category.hide();
        }

        // Change the icon of the Main FAB to a down arrow
        fabMain.setIcon(ContextCompat.getDrawable(Search.this, R.drawable.baseline_keyboard_arrow_down_24));
    }

    /**
     * Builds the own website's search address from the field's current text, encoded, and also
     * stores that text in searchText.
     */
    private Uri getUri() {
        searchText = String.valueOf(editText.getText());
        return Uri.parse("https://webfinder.example/?text=" + Uri.encode(searchText) + "");
    }


    /**
     * Searches of the current tab; the adapter holds the same array, so changing an item's flag
     * and notifying the adapter shows the change. The selected search is the last item whose flag
     * is set.
     */
    SearchDetails[] placeData;
    /**
     * Parsed categories in tab order; replaced whole by each loadDatatoClassNew call.
     */
    public SearchCategory[] searchCategories;

    /**
     * Grid width in pixels, 0 until the first focus change reads it.
     */
    int recWidth;

    @BindView(R.id.rvListing)
    RecyclerView rvListing;
    /**
     * True while edit mode edits categories instead of searches; the tab-bound and item-bound
     * buttons branch on it.
     */
    private boolean editCategory;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the unlock dialog with a trial button and three purchase buttons. Its window is as
     * wide as the screen and 75% of its height, for example 1800 pixels on a 2400-pixel screen,
     * with bottom gravity and a y offset of -1500.
     */
    void showUnlockOptions() {
        // Create custom dialog object
        final Dialog dialog = new Dialog(Search.this, R.style.AppTheme_NoActionBar);

        // Set the dialog layout
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);

        // Set dialog properties
        dialog.setCancelable(true);

        // set values for custom dialog components - text, image and button
        Button btn1DayTrial = dialog.findViewById(R.id.btn1DayTrial);
        Button btnMonthlySubscription = dialog.findViewById(R.id.btnMonthlySubscription);
        Button btnYearlySubscription = dialog.findViewById(R.id.btnYearlySubscription);
        Button btnLifetimeSubscription = dialog.findViewById(R.id.btnLifetimeSubscription);
        Button btnClose = dialog.findViewById(R.id.btnClose);

        int dialogHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.75);
        int dialogWidth = WindowManager.LayoutParams.MATCH_PARENT;
        int gravity = Gravity.BOTTOM;
        int y = -1500; // y is negative value
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.height = dialogHeight;
            layoutParams.width = dialogWidth;
            layoutParams.gravity = gravity;
            layoutParams.y = y;
            // Prices come from the packages updatePurchases loaded; the check covers only
            // aPackage, the monthly one.
            if (aPackage != null) {
                btnMonthlySubscription.setText(aPackage.getProduct().getPrice().getFormatted() + " Monthly Subscription, Cancel Anytime");
                btnYearlySubscription.setText(aPackage2.getProduct().getPrice().getFormatted() + " Yearly Subscription, Cancel Anytime");
                btnLifetimeSubscription.setText(aPackage3.getProduct().getPrice().getFormatted() + " Lifetime Pro Version");
            }
            window.setAttributes(layoutParams);
        }
        // 1 day trial
        btn1DayTrial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no active entitlement, a running trial is checked against 24 hours as in
                // the edit button; otherwise a trial starts only if "trial_used" is false, storing
                // its start and entering edit mode at once. With an entitlement, edit mode opens
                // directly.
                isTrial = preferences.getBoolean("trial", false);

                // Check if it is finished and unlock pro
                if (!validSubscription) {
                    if (isTrial) {
                        long _trial_start = preferences.getLong("_trial_time", 0);
                        //Find the universal timestamp
                        long currentTime = (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));

                        long trialTime = (currentTime - _trial_start);
                        // Check if trial has finished (24 hours)
                        if (trialTime < 86400) {
                            isTrial = true;
                        } else {
                            isTrial = false;
                            preferences.edit().putBoolean("trial", isTrial).apply();
                            preferences.edit().putBoolean("trial_used", true).apply();
                            preferences.edit().putLong("_trial_time", 0).apply();
                        }
                    } else {
                        boolean trialUsed = preferences.getBoolean("trial_used", false);
                        // Start trial
                        if (!trialUsed) {
                            // Seconds since the epoch, the same unit the expiry checks subtract
                            // from.
                            long _trial_start = (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                            preferences.edit().putBoolean("trial", true).apply();
                            preferences.edit().putLong("_trial_time", _trial_start).apply();
                            Toast.makeText(Search.this, "Trial Started", Toast.LENGTH_LONG).show();
                            activateEditMode();
                            closeFabMenu();
                        } else {
                            Toast.makeText(Search.this, "Trial already Used", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(Search.this, "You already have a subscription", Toast.LENGTH_LONG).show();
                    activateEditMode();
                    closeFabMenu();
                }
            }
        });

        btnMonthlySubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the purchase flow starts. The purchase is asynchronous;
                // edit mode opens only if the returned customer info shows "pro" active, while
                // errors and cancellations end silently.
                dialog.dismiss();
                Purchases.getSharedInstance().purchase(
                        new PurchaseParams.Builder(Search.this, aPackage).build(),
                        new PurchaseCallback() {
                            @Override
                            public void onCompleted(StoreTransaction storeTransaction, CustomerInfo customerInfo) {
                                // Successfully unlocked `pro` entitlement
                                if (customerInfo.getEntitlements().get("pro").isActive()) {
                                    Toast.makeText(Search.this, "Pro version Acitivated", Toast.LENGTH_LONG).show();
                                    activateEditMode();
                                    closeFabMenu();
                                    hideKeyboard(Search.this);
                                }
                            }
                            @Override
                            public void onError(PurchasesError purchasesError, boolean b) {
                            }
                        }
                );
            }
        });

        // Yearly subscription
        btnYearlySubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Purchases.getSharedInstance().purchase(
                        new PurchaseParams.Builder(Search.this, aPackage2).build(),
                        new PurchaseCallback() {
                            @Override
                            public void onCompleted(StoreTransaction storeTransaction, CustomerInfo customerInfo) {
                                // Successfully unlocked `pro` entitlement
                                if (customerInfo.getEntitlements().get("pro").isActive()) {
                                    Toast.makeText(Search.this, "Pro version Acitivated", Toast.LENGTH_LONG).show();
                                    activateEditMode();
                                    closeFabMenu();
                                    hideKeyboard(Search.this);
                                }
                            }
                            @Override
                            public void onError(PurchasesError purchasesError, boolean userCancelled) {
                            }
                        }
                );
            }
        });

        // Lifetime subscription
        btnLifetimeSubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Purchases.getSharedInstance().purchase(
                        new PurchaseParams.Builder(Search.this, aPackage3).build(),
                        new PurchaseCallback() {
                            @Override
                            public void onCompleted(StoreTransaction storeTransaction, CustomerInfo customerInfo) {
                                // Successfully unlocked `pro` entitlement
                                if (customerInfo.getEntitlements().get("pro").isActive()) {
                                    Toast.makeText(Search.this, "Pro version Acitivated", Toast.LENGTH_LONG).show();
                                    activateEditMode();
                                    closeFabMenu();
                                    hideKeyboard(Search.this);
                                }
                            }
                            @Override
                            public void onError(PurchasesError purchasesError, boolean userCancelled) {
                            }
                        }
                );
            }
        });

        // if button is clicked, close the custom dialog
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    private void loadDatatoClass(int position) throws JSONException {
    }


    /**
     * Reads all categories, preferring the saved updated_categories.json in the app's files
     * directory over the bundled asset searches.json, and parses them with Gson into a new
     * searchCategories array. On an I/O error the error is logged and searchCategories keeps its
     * previous value. Closing the reader in finally also closes the stream beneath it.
     */
    private void loadDatatoClassNew(int position) throws JSONException {
        Log.e("loadDatatoClassNew", "Start loadDatatoClassNew");
        InputStream is;
        BufferedReader reader = null;
        Gson gson = new Gson();

        // Set on each load; the CategoryManager instances built later in this class are given this
        // name.
        fileName = "updated_categories.json";
        // Create a file object for the saved file
        File savedFile = new File(context.getFilesDir(), fileName);

        try {
            // Load JSON from local filesDir or asset
            // Check if the saved file exists
            if (savedFile.exists()) {
                // Open an TextReader for the saved file
                Log.e("File", "savedFile.exists " + fileName);
                FileInputStream fis = context.openFileInput(fileName);
                reader = new BufferedReader(new InputStreamReader(fis));
            } else {
                Log.e("File", "savedFileDoesNot.exists " + "searches.json");
                // Open an TextReader for the default asset file
                is = context.getAssets().open("searches.json");
                reader = new BufferedReader(new InputStreamReader(is));
            }
            // Parse JSON into a SearchCategory array
            searchCategories = gson.fromJson(reader, SearchCategory[].class);
            // Print the SearchCategory array
            for (SearchCategory category : searchCategories) {
                // Print the category details
                Log.d("SearchCategory", category.getCategoryName());
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private void loadData(int category) throws JSONException {
        Log.e("loadData", "Start LoadData");

        // Read before the tabs are rebuilt and selected below: selecting a tab saves it, and saves
        // its flagged search under its title.
        int savedTab = preferences.getInt("selectedTab", 0);
        // Each category's saved search is stored under its title, with 0 as default. A renamed
        // category therefore starts again at 0, and two categories with the same title share one
        // value.
        int savedSearch = preferences.getInt(searchCategories[savedTab].getCategoryName(), 0);
        // Titles are added only while the list is empty, then the pager adapter is notified of the
        // change.
        if (allTabs.size()<1){
            // for loop over searchData
            for (int tab = 0; tab < searchCategories.length; tab++){
                SearchCategory tabData = searchCategories[tab];
                allTabs.add(tabData.getCategoryName());
            }
            sectionsPagerAdapter.notifyDataSetChanged();
            Log.e("json", "test: " + allTabs.toString());
        }

        Log.e("json", "test: " + allTabs.toString());
        selectedTab = savedTab;
        Log.e("selectedtab_loaddata", "from preferences selected tab: " + selectedTab);

        int tabCount = tabs.getTabCount();

        // With no tabs yet there is nothing to select, and the grid keeps its data.
        if (tabCount > 0) {
            // The adapter gets the saved tab's array before the tab is selected.
            placeData = searchCategories[selectedTab].getSearches();
            cityListingAdapter.placeData = placeData;
            cityListingAdapter.notifyDataSetChanged();
            // Check if selected tab is greater than total number of tabs.
            if (tabs.getTabCount() < selectedTab) {
                selectedTab = tabs.getTabCount();
            }

            // Select the saved tab
            tabs.selectTab(tabs.getTabAt(selectedTab), true);
            Log.e("loadData", "setting tab to: " + tabs.getTabAt(selectedTab).getText());

            int selectedPosition = 0;
            for (int pos = 0; pos < placeData.length; pos++) {
                if (placeData[pos].getSelected() == true) {
                    selectedPosition = pos;
                }
            }
            // Clear selected
            clearSelected();
            // The saved position is flagged after all flags are cleared, so one search in the tab
            // is selected. For example, a saved tab 1 whose title maps to 4 selects tab 1 and
            // flags its fifth search.
            selectedSearch = savedSearch;
            // Select the search that was last selected
            Log.e("loadData", "placeData: " + placeData.length);
            if (placeData.length > 0) {
                placeData[selectedSearch].setSelected(1);
            }

            Log.e("loadData", "setting search to: " + selectedPosition + " selectedSearch: " + selectedSearch);
            cityListingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Makes tab current and persists the choice: loads its searches into placeData and the
     * adapter, flags the category, selects the tab, and takes as current search the last flagged
     * index, or 0 when none is flagged. It writes that index to "selectedSearch" and under the
     * tab's title, and the tab to "selectedTab". The search argument appears only in the log line.
     */
    private void setSelected(int tab, int search) {
        Log.e("setSelected_start", "setSelected:  selectedTab: " + tab + " position: " + search);

        placeData = searchCategories[tab].getSearches();
        cityListingAdapter.placeData = placeData;
        searchCategories[tab].setSelected(1);

        // Selecting another tab fires onTabSelected, which calls this method again for the same
        // tab; there the tab is already selected, so the selection callback does not repeat.
        tabs.getTabAt(tab).select();


        int selectedPosition = 0;
        // Example: flags set at 1 and 3 give 3; no flags give 0.
        for (int pos = 0; pos < placeData.length; pos++) {
            if (placeData[pos].getSelected() == true) {
                Log.e("setSelected_for_loop", placeData[pos].getName() + " " + pos);
                selectedPosition = pos;
            }
        }
        currentSearchPosition = selectedPosition;

        if (!(placeData.length == 0)){
            if (placeData.length <= selectedPosition){
                if (placeData != null){
                    placeData[selectedPosition].setSelected(1);
                }
            }
        }
        cityListingAdapter.notifyDataSetChanged();
        Log.e("setSelected_saving to preferences", " SelectedTab: " + tab + ", SelectedSearch: " + selectedPosition);
        preferences.edit().putInt("selectedSearch", selectedPosition).apply();
        preferences.edit().putInt("selectedTab", tab).apply();

        // Remember the selected search for this tab
        String tabTitle = (String) tabs.getTabAt(tab).getText();
        // loadData reads this title key back to restore the tab's search after a restart.
        preferences.edit().putInt(tabTitle, selectedPosition).apply();
    }

    /**
     * Runs the keyboard search with the last selected search of the current tab, or the first one
     * when none is selected. A tab without searches runs nothing.
     */
    private void performSearch(Editable editable) {
        // Read on each search, so a changed setting applies at once.
        boolean isCheckedUseBrowser = preferences.getBoolean("settings_useBrowser", false);
        if (placeData.length == 0) {
            return;
        }

        // Find the currently selected search
        int selectedPosition = 0;
        for (int pos = 0; pos < placeData.length; pos++) {
            if (placeData[pos].getSelected() == true) {
                selectedPosition = pos;
            }
        }
        // Clear selected
        clearSelected();
        // The found search is flagged alone again before the grid refreshes.
        placeData[selectedPosition].setSelected(1);
        cityListingAdapter.notifyDataSetChanged();
        Log.e("selected on: ", placeData[selectedPosition].getName());
        // Capture editText text
        AutoCompleteTextView editText = findViewById(R.id.AutoCompleteTextView);
        String searchText = editText.getText().toString();
        // Search url with zzz
        String link = placeData[selectedPosition].getLink();

        // Check if url exists
        if (!link.equals("")) {
            // Remove whitespace for instagram searches
            if (link.contains("instagram")) {
                // Replace all whitespace characters with an empty string
                searchText = searchText.replaceAll("\\s", "");
            }

            // Only searchtext, without url
            if (!link.contains("zzz")) {
                // A link without the placeholder zzz opens as it is, so the text is copied for
                // pasting there.
                copyTextToClipboard(searchText);
            }
            // Search url
            String searchURL = link.replace("zzz", searchText);

            // Use a custom tab for the own website, or when the browser is not selected and it is no app link
            if (searchURL.contains("webfinder.example") || !isCheckedUseBrowser && !searchURL.contains("android-app://")) {

                // Custom tab path: the own website always opens here; other links open here unless
                // the browser setting is on or the link is an android-app link, which go to
                // ACTION_VIEW below. The text is inserted as typed, without the encoding getUri
                // applies: "a b" in "x?q=zzz" gives "x?q=a b".
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                // Set the color of the toolbar
                builder.setToolbarColor(ContextCompat.getColor(Search.this, R.color.colorBg));
                // Set the show title property to true
                builder.setShowTitle(true);
                // Set the close button icon
                builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_baseline_arrow_back_24));
                // Enable URL bar hiding
                builder.enableUrlBarHiding();

                // Enable instant app support
                builder.setInstantAppsEnabled(true);

                // Set the start and exit animations
                builder.setStartAnimations(this, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                builder.setExitAnimations(this, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                customTab = builder.build();
                customTab.intent.setPackage(packageName);
                customTab.intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + context.getPackageName()));
                try {
                    customTab.launchUrl(this, Uri.parse(searchURL));
                } catch (Exception e) {
                    customTab.intent.setPackage(null);
                    customTab.launchUrl(this, Uri.parse(searchURL));
                }
            } else {
                // Create the Intent
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(searchURL));
                // ACTION_VIEW lets the system choose the app that handles the link.
                startActivity(intent);
            }
            // The text is saved to history and setSelected saves the used search as current.
            addToHistory(searchText);
            Log.e("setSelected_performSearch", " placeData, position: " + selectedPosition + " Tab: " + selectedTab);
            setSelected(selectedTab, selectedPosition);
        } else {
            Toast.makeText(this, "No Url for this search!", Toast.LENGTH_SHORT).show();
        }
    }

    boolean editMode = false;

    /**
     * Attaches the autocomplete popup to the text field, with MultiPresenter as its presenter and
     * colorBg as the popup background. Picking an item replaces the whole field with the item in
     * bold; returning true reports the click handled.
     */
    @SuppressLint("ResourceAsColor")
    private void setupMultiAutocomplete() {
        EditText editText = findViewById(R.id.AutoCompleteTextView);
        ColorDrawable darkGray = new ColorDrawable(getResources().getColor(R.color.colorBg));
        MultiPresenter presenter = new MultiPresenter(this);
        AutocompleteCallback<AutocompleteItem> callback = new AutocompleteCallback<AutocompleteItem>() {
            @Override
            public boolean onPopupItemClicked(Editable editable, AutocompleteItem item) {
                editable.clear();
                editable.append(item.getItem());
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed after the item out of the bold span.
                editable.setSpan(new StyleSpan(Typeface.BOLD), 0, item.getItem().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return true;
            }

            @Override
            public void onPopupVisibilityChanged(boolean shown) {

            }

        };

        multiAutocomplete = Autocomplete.<AutocompleteItem>on(editText)
                .with(6)
                .with(presenter)
                .with(callback)
                .with(darkGray)
                .build();

    }



    @Override
    public void onClick(View v) {
        v.getId();

    }

    /**
     * Uses the focused view's window token to hide the keyboard; with no focused view nothing
     * happens.
     */
    public static void hideKeyboard(Activity activity) {
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Clears the flags of the current tab's searches only; flags in other categories stay as they
     * are.
     */
    private void clearSelected() {
        for (SearchDetails searchDetails : placeData) {
            searchDetails.setSelected(0);
        }
    }

    /**
     * Outside edit mode a long click marks the search as current without opening it, so the
     * keyboard's search key then uses it. In edit mode it does nothing.
     */
    public CityListingLongClickListener getItemLongClickListener() {
        return new CityListingLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                if (!editMode) {
                    clearSelected();
                    placeData[position].setSelected(1);
                    cityListingAdapter.notifyDataSetChanged();
                    selectedSearch = position;
                    Log.e("setSelected_longclicklistener", " placeData, position: " + position + " Tab: " + selectedTab);
                    setSelected(selectedTab, selectedSearch);
                }
            }
        };
    }
    /**
     * Outside edit mode a click runs the tapped search with the field's text, routed as in
     * performSearch, then saves it as current and records the text. In edit mode it selects the
     * search and binds the edit buttons to its position, name and link, replacing the bindings
     * made on tab selection.
     */
    public CityListingClickListener getItemClickListener() {
        return new CityListingClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Reset all searches to not selected
                clearSelected();

                // Set the selected attribute for the specified position
                placeData[position].setSelected(1);
                Log.e("setSelected_getItemClickListener", " placeData, position: " + position + " Tab: " + selectedTab);

                cityListingAdapter.notifyDataSetChanged();
                Log.e("selected on: ", placeData[position].getName());
                // Capture editText text
                AutoCompleteTextView editText = findViewById(R.id.AutoCompleteTextView);
                String searchText = editText.getText().toString();
                // Search name
                String name = placeData[position].getName();
                // Search url with zzz
                String link = placeData[position].getLink();

                if (!editMode) {
                    // Check if url exists
                    if (!link.equals("")) {
                        // Remove whitespace for instagram searches
                        if (link.contains("instagram")) {
                            // Replace all whitespace characters with an empty string
                            searchText = searchText.replaceAll("\\s", "");
                        }

                        // Only searchtext, without url
                        if (!link.contains("zzz")) {
                            copyTextToClipboard(searchText);
                        }

                        // Search url
                        String searchURL = link.replace("zzz", searchText);

                        boolean isCheckedUseBrowser = preferences.getBoolean("settings_useBrowser", false);
                        // Open in the browser or app if selected or for app links, except for the own website
                        if (!searchURL.contains("webfinder.example") && (isCheckedUseBrowser || searchURL.contains("android-app://"))) {
                            // Create the Intent
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(searchURL));
                            startActivity(intent);
                        } else {
                            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                            // Set the color of the toolbar
                            builder.setToolbarColor(ContextCompat.getColor(Search.this, R.color.colorBg));
                            // Set the show title property to true
                            builder.setShowTitle(true);
                            // Set the close button icon
                            builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_baseline_arrow_back_24));
                            // Enable URL bar hiding
                            builder.enableUrlBarHiding();

                            // Enable instant app support
                            builder.setInstantAppsEnabled(true);

                            // Set the start and exit animations
                            builder.setStartAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                            builder.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                            customTab = builder.build();
                            customTab.intent.setPackage(packageName);
                            customTab.intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + context.getPackageName()));
                            try {
                                customTab.launchUrl(Search.this, Uri.parse(searchURL));
                            } catch (Exception e) {
                                customTab.intent.setPackage(null);
                                customTab.launchUrl(Search.this, Uri.parse(searchURL));
                            }
                        }
                        Log.e("setSelected_getItemClickListener", " placeData, position: " + position + " Tab: " + selectedTab);
                        setSelected(selectedTab, position);
                        addToHistory(searchText);
                    } else {
                        Toast.makeText(Search.this, "No url for this search!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e("setSelected_getItemClickListener", " placeData, position: " + position + " Tab: " + selectedTab);
                    // These bindings capture this position, so they act on the tapped search until
                    // another click or tab selection binds them again.
                    setSelected(selectedTab, position);

                    edit_search.setVisibility(View.VISIBLE);
                    move_search_backward.setVisibility(View.VISIBLE);
                    move_search_forward.setVisibility(View.VISIBLE);
                    delete_search.setVisibility(View.VISIBLE);

                    edit_search.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!editCategory) {
                                showNewSearchDialog(false, position, name, link);
                            } else {
                                showNewCategoryDialog(false, selectedTab, name);
                            }
                        }
                    });


                    move_search_backward.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!editCategory) {
                                moveSearch(false, position);
                            } else {
                                try {
                                    //Edit category mode
                                    moveCategory(true, selectedTab);
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        }
                    });
                    move_search_forward.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!editCategory) {
                                // Edit mode
                                moveSearch(true, position);
                            } else {
                                //Edit category mode
                                try {
                                    moveCategory(false, selectedTab);
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        }
                    });
                    delete_search.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!editCategory) {
                                //Edit mode
                                deleteSearch(position);
                            } else {
                                //Edit category mode
                                try {
                                    deleteCategory(selectedTab);
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onItemPurchaseClick(View view, int position) {
            }
        };
    }

    /**
     * When the history setting is on, loads the history file into the static list, puts searchText
     * first if it is new and not empty, and writes the list back. The file holds a count followed
     * by that many UTF strings.
     */
    private void addToHistory(String searchText) {
        isCheckedUseHistory = preferences.getBoolean("settings_useHistory", true);
        if (isCheckedUseHistory) {
            // Read history File
            history.clear();
            try (FileInputStream inStream = openFileInput("search_history_text.txt");
                 DataInputStream in = new DataInputStream(inStream)) {
                int size = in.readInt();
                // At most 99 stored entries are read: a count of 150 reads 99, and a new text then
                // makes 100 written.
                if (size >= 100) {
                    size = 99;
                }
                for (int i = 0; i < size; i++) {
                    AutocompleteItem newItem = new AutocompleteItem(in.readUTF());
                    history.add(newItem);
                }
            } catch (FileNotFoundException e) {
                // On first use the file does not exist; the list stays empty and the write below
                // creates the file.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


            // Check if searchText exists in history
            // A text already in the list is not added again and keeps its old position, so
            // repeating a search does not move it to the top.
            boolean textExists = history.stream().anyMatch(item -> searchText.equals(item.getItem()));

            // Prepend searchText to history; the empty text that loads the history is no entry
            if (!textExists && !searchText.isEmpty()) {
                AutocompleteItem newItem = new AutocompleteItem(searchText);
                history.add(0, newItem);
            }

            for (AutocompleteItem item : history) {
                Log.e("history", item.getItem());
            }

            // Write history File
            try {
                // MODE_PRIVATE replaces the whole file, so the list is rewritten from the count
                // onward.
                FileOutputStream outStream = openFileOutput("search_history_text.txt", Context.MODE_PRIVATE);
                DataOutputStream out = new DataOutputStream(outStream);
                out.writeInt(history.size());
                for (AutocompleteItem item : history) {
                    if (!item.getItem().isEmpty()){
                    out.writeUTF(item.getItem());}
                }

                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles only the storage request: a granted first result shows the device wallpaper, and a
     * denial or an empty result keeps the bundled image.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Check if the request code matches the one we used for requesting the permission
        if (requestCode == REQUEST_PERMISSION) {
            // Check if the grantResults array has at least one element and the first element is PERMISSION_GRANTED
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Get the current wallpaper as a drawable
                Drawable wallpaperDrawable = WallpaperManager.getInstance(this).getDrawable();
                // Set the wallpaper as the background
                ImageView bkgImage = findViewById(R.id.bkg_image);
                bkgImage.setBackground(wallpaperDrawable);
            } else {
                // Get a drawable from a resource
                Drawable bkgdrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.dark_blue_sand_dune, null);
                // Set the drawable as the background of the ImageView
                ImageView bkgImage = findViewById(R.id.bkg_image);
                bkgImage.setBackground(bkgdrawable);
            }
        }
    }


    private void setupList() {
    }

}
