/*
 * Shows the settings screen: applies the stored theme, sets up a toolbar with an up arrow and the
 * settings title, tints the status bar, and adds a SettingsFragment once.
 */
package com.ixvifen.solutions.gearnotes;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.notes.ui.SettingsFragment;
import app.data.ColorPalette;
import app.data.NoteUtils;

public class ActivityPrefs extends AppCompatActivity
{
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the layout inflates with this theme.
        setTheme(NoteUtils.getThemeResId(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_text);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_fragment_settings);
        getWindow().setStatusBarColor(Color.parseColor(ColorPalette.categoryDarkColorMap.get("DefaultDark")));

        // Skipped on recreation, where the fragment manager restores the earlier fragment itself.
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().add(R.id.container, new SettingsFragment(), "prefs").commit();
    }
}
