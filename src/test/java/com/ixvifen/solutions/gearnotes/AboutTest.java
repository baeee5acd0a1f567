/*
 * Drives the about screen and the text screen it opens, under Robolectric. The first test waits
 * for the logo, then checks that each of the five links is underlined and starts the text screen
 * with its own index as an extra. The second builds the text screen once per index and inspects
 * the HTML its fragment hands to the WebView, including the page colors before and after the light
 * theme is chosen.
 */
package com.ixvifen.solutions.gearnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.TextView;

import app.notes.ui.AboutFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The about screen, its logo and five links, and the five texts they open. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutTest extends MainTestBase {
    /**
     * Intent extra key naming which text, 0 to 4, the text screen shows.
     */
    static final String EXTRA = "com.ixvifen.solutions.gearnotes.about_text";
    /**
     * Last text screen built by html, kept so the test can press Up on it.
     */
    ActivityAboutText screen;

    @Test
    public void logoAndFiveLinks() throws Exception {
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        // Picasso decodes the logo on its own threads and hands it over after a short delay.
        for (int i = 0; i < 40 && about.imageView.getDrawable() == null; i++) {
            // The real sleep lets the loading threads run, and idleFor advances the paused main
            // looper so their result is delivered; at most 40 rounds, about one second of real
            // time.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertNotNull(about.imageView.getDrawable());
        TextView[] tabs = {about.tab0View, about.tab1View, about.tab2View, about.tab3View, about.tab4View};
        for (int i = 0; i < tabs.length; i++) {
            assertTrue((tabs[i].getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
            tabs[i].performClick();
            // Tab i must start ActivityAboutText with i as the extra, so the tabs and the texts
            // keep the same order.
            Intent text = shadowOf(about).getNextStartedActivity();
            assertEquals(ActivityAboutText.class.getName(), text.getComponent().getClassName());
            assertEquals(i, text.getIntExtra(EXTRA, -1));
        }
    }

    String html(int text) {
        screen = Robolectric.buildActivity(ActivityAboutText.class, new Intent().putExtra(EXTRA, text)).setup().get();
        AboutFragment fragment = (AboutFragment) screen.getFragmentManager().findFragmentByTag("abouttext");
        // Returns the data string of the last loadDataWithBaseURL call on the fragment's WebView.
        return shadowOf(fragment.webView).getLastLoadDataWithBaseURL().data;
    }

    void shows(String html, int... texts) {
        for (int text : texts) {
            // Each resource string must appear word for word in the HTML.
            assertTrue(html.contains(RuntimeEnvironment.getApplication().getString(text)));
        }
    }

    @Test
    public void eachTextShowsInTheWebView() throws Exception {
        String description = html(0);
        shows(description, R.string.about1, R.string.about18);
        assertTrue(description.contains("body{color: #ffffffff; background-color: #424242;}"));
        String guide = html(1);
        shows(guide, R.string.quick_guide_title_1, R.string.quick_guide_text_3_10);
        // Each of its 27 pictures is an asset of the app.
        Context context = RuntimeEnvironment.getApplication();
        Matcher pictures = Pattern.compile("<img src=\"file:///android_asset/(quick_guide_text_[0-9_]+\\.webp)\"").matcher(guide);
        int count = 0;
        for (; pictures.find(); count++) {
            // AssetManager.open throws if the named asset is absent, so every matched picture must
            // ship with the app.
            context.getAssets().open(pictures.group(1)).close();
        }
        assertEquals(27, count);
        String privacy = html(2);
        shows(privacy, R.string.privacy0, R.string.privacy11_1);
        assertTrue(privacy.contains("<a href='mailto:"));
        shows(html(3), R.string.terms1, R.string.terms31);
        shows(html(4), R.string.license_title1, R.string.license_text_custom, R.string.license_title8);

        // The light theme gives dark text on a light page; Up closes the text.
        prefs().edit().putString("theme_pref", "light").commit();
        assertTrue(html(3).contains("background-color: #FAFAFA;"));
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }
}
