package com.nornevan.searchappwidget;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.nornevan.searchappsearchwidget.R;

/**
 * The settings screen: one switch for each "settings_*" value that Search reads from the
 * preferences "ASW". A change stores the value and sets "shouldReload", so that Search restarts
 * on resume and applies it.
 */
public class MainActivity extends AppCompatActivity {

    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        preferences = getSharedPreferences("ASW", MODE_PRIVATE);

        // The defaults are the ones Search reads with.
        bindSwitch(R.id.settings_mode, "settings_mode", false);
        bindSwitch(R.id.settings_useBrowser, "settings_useBrowser", false);
        bindSwitch(R.id.settings_useBackground, "settings_useBackground", false);
        bindSwitch(R.id.settings_suggestions, "settings_suggestions", true);
        bindSwitch(R.id.settings_sugAutoClose, "settings_sugAutoClose", false);
        bindSwitch(R.id.settings_useHistory, "settings_useHistory", true);
    }

    private void bindSwitch(int id, String key, boolean defaultValue) {
        CompoundButton toggle = findViewById(id);
        toggle.setChecked(preferences.getBoolean(key, defaultValue));
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                preferences.edit().putBoolean(key, isChecked).putBoolean("shouldReload", true).apply();
            }
        });
    }
}
