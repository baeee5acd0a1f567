/*
 * Shows one about text, chosen by the number in the launching intent. On first creation it copies
 * that number into a new static bundle on AboutFragment. The same bundle becomes the fragment's
 * arguments, and the fragment is added to the container under the tag "abouttext".
 */
package com.ixvifen.solutions.gearnotes;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.notes.ui.AboutFragment;
import app.data.ColorPalette;
import app.data.NoteUtils;

public class ActivityAboutText extends AppCompatActivity {

    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(NoteUtils.getThemeResId(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_text);

        // Toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.app_name);

        // Statusbar
        Window window = getWindow();
        window.setStatusBarColor(Color.parseColor(ColorPalette.categoryDarkColorMap.get("DefaultDark")));

        // After a configuration change the fragment manager restores the fragment by itself, so
        // adding it here again would stack a second copy in the container.
        if(savedInstanceState == null) {
            // Tekst opvragen die moet worden getoond
            Intent intent = getIntent();
            // A missing extra gives 0, the same value ActivityAbout sends for tab0.
            int contentType = intent.getIntExtra("com.ixvifen.solutions.gearnotes.about_text", 0);

            // Creeer fragment en pas de state bundle aan.
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment aboutFragment = new AboutFragment();

            // The bundle is kept in a static field, so every AboutFragment instance shares it, and
            // it is replaced each time this activity is created without saved state.
            AboutFragment.stateBundle = new Bundle();
            AboutFragment.stateBundle.putInt("com.ixvifen.solutions.gearnotes.about_text", contentType);
            aboutFragment.setArguments(AboutFragment.stateBundle);

            // Add the fragment to the container view
            fragmentTransaction.add(R.id.container, aboutFragment, "abouttext");
            fragmentTransaction.commit();
        }
    }
}
