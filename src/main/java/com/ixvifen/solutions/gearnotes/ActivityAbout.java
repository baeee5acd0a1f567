/*
 * Shows the about screen: a logo loaded from the app assets, five underlined text tabs and a
 * toolbar with an up arrow. All five tabs share this activity as their click listener. onClick
 * turns the tapped tab into a number from 0 to 4 and passes it to ActivityAboutText, which uses it
 * to pick the text to show. The status bar takes the "DefaultDark" entry of the dark category
 * colour map.
 */
package com.ixvifen.solutions.gearnotes;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.data.ColorPalette;
import app.data.NoteUtils;

import com.ixvifen.solutions.gearnotes.utils.ImageViewFit;
import com.squareup.picasso.Picasso;

public class ActivityAbout extends AppCompatActivity implements View.OnClickListener {

    public Toolbar toolbar;
    public ImageViewFit imageView;
    public TextView tab0View, tab1View, tab2View, tab3View, tab4View;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so that the inflated
        // views pick it up.
        setTheme(NoteUtils.getThemeResId(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Toon logo
        imageView = findViewById(R.id.image);
        Picasso.with(this).load("file:///android_asset/logo.webp").into(imageView);

        // Teksten onderstrepen en klikbaar maken
        tab0View = findViewById(R.id.tab0);
        tab1View = findViewById(R.id.tab1);
        tab2View = findViewById(R.id.tab2);
        tab3View = findViewById(R.id.tab3);
        tab4View = findViewById(R.id.tab4);
        // OR-ing in the existing flags adds the underline while keeping whatever paint flags the
        // layout already gave each tab.
        tab0View.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | tab0View.getPaintFlags());
        tab1View.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | tab1View.getPaintFlags());
        tab2View.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | tab2View.getPaintFlags());
        tab3View.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | tab3View.getPaintFlags());
        tab4View.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | tab4View.getPaintFlags());
        tab0View.setOnClickListener(this);
        tab1View.setOnClickListener(this);
        tab2View.setOnClickListener(this);
        tab3View.setOnClickListener(this);
        tab4View.setOnClickListener(this);

        // Toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar relies on setSupportActionBar having run on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.app_name);

        // Statusbar
        Window window = getWindow();
        window.setStatusBarColor(Color.parseColor(ColorPalette.categoryDarkColorMap.get("DefaultDark")));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu resource is inflated, so the toolbar only carries the up arrow handled in
        // onOptionsItemSelected.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        Intent myIntent = new Intent(this, ActivityAboutText.class);
        int contentType = 0;

        // The ids tab1 to tab4 map to 1 to 4, and tab0 falls to the default 0. For example,
        // tapping tab3 starts ActivityAboutText with 3 in the extra.
        switch (v.getId()) {
            case R.id.tab1:
                contentType = 1;
                break;
            case R.id.tab2:
                contentType = 2;
                break;
            case R.id.tab3:
                contentType = 3;
                break;
            case R.id.tab4:
                contentType = 4;
                break;
            default:
                contentType = 0;
                break;
        }

        // ActivityAboutText reads the extra under this same key and also uses 0 when it is
        // missing.
        myIntent.putExtra("com.ixvifen.solutions.gearnotes.about_text", contentType);
        startActivity(myIntent);
    }
}
