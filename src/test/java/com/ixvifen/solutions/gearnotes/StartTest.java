/*
 * Launches the main screen as the launcher would, with two notes. It prints every shown, non-empty
 * text of the screen and of the welcome dialog over it, and writes the screen's drawing as a PNG
 * to target/start.png. Native graphics and the 360x640 dp xhdpi qualifier give real pixels at
 * 720x1280. The assertions then check the fragment, the list, the title and the note order.
 */
package com.ixvifen.solutions.gearnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.notes.ui.NotesFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/** The start: the launcher's intent, the texts of the first screen, and its picture in target/start.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends MainTestBase {

    /**
     * Depth-first, in child order, so output follows the view tree; isShown also checks ancestors,
     * so texts under hidden groups are skipped.
     */
    static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void start() throws Exception {
        note(1, "Shopping");
        note(2, "Call the garage");
        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));

        View decor = activity.getWindow().getDecorView();
        System.out.println("First screen:");
        printTexts(decor);
        System.out.println("Over it, the welcome prompt of a first start:");
        printTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The bitmap takes the decor's laid-out size, and draw paints the whole hierarchy into it;
        // PNG is lossless, so the quality 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof NotesFragment);
        assertTrue(activity.findViewById(R.id.recyclerView).isShown());
        assertEquals("Notes", activity.getSupportActionBar().getTitle());
        assertEquals("Shopping,Call the garage", titles());
    }
}
