/*
 * Checks the drawing screen, opened either with the intent the note editor starts from its picture
 * menu or with one built from the path and colour extras. strokes() sends touch events to the
 * drawing view, and pixel() reads its bitmap, so each check is a pixel colour. Menu items change
 * width, colour, eraser and clear. Home writes the PNG at the path extra and returns RESULT_OK,
 * which the editor then receives. Back deletes the file and cancels. Native graphics mode makes
 * the drawn pixels real.
 */
package com.ixvifen.solutions.gearnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/** Drawing a picture for a note: opened from the editor, strokes, width, colour, eraser, clear, accept and back. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest extends MainTestBase {
    /**
     * Prefix of the drawing extras; the tests use the keys path, image and color.
     */
    static final String EXTRA = "com.ixvifen.solutions.gearnotes.drawing_";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Kept across fromEditor() calls, so a second call reopens the picture menu of the same note's
     * editor.
     */
    ActivityNote editor;
    ActivityDrawing drawing;

    /** The editor of a note, its picture menu and the drawing entry: the intent it starts. */
    Intent fromEditor() {
        // Only on the first call: makes the note, opens its editor from the main list and grants
        // storage permission before the editor is built.
        if (editor == null) {
            note(1, "Sketch");
            launch();
            row(0).noteContainer.performClick();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            editor = Robolectric.buildActivity(ActivityNote.class, started()).setup().get();
        }
        shadowOf(editor).clickMenuItem(R.id.picture);
        idle();
        ListView list = dialog().getListView();
        // The first row of the picture menu is the drawing entry.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        // getNextStartedActivity removes the intent from the shadow, so the next call returns the
        // following one.
        return shadowOf(editor).getNextStartedActivity();
    }

    FragmentNote note() {
        return (FragmentNote) editor.getFragmentManager().findFragmentByTag("noteedit");
    }

    ActivityDrawing draw(Intent intent) {
        // visible() shows the window so the drawing view is laid out before touches arrive.
        drawing = Robolectric.buildActivity(ActivityDrawing.class, intent).setup().visible().get();
        idle();
        return drawing;
    }

    void stroke(float x, float y, float toX, float toY) {
        // Down at the start point, then move and up at the end point; step[1] picks the start (0)
        // or end (1) coordinates. stroke(50, 50, 150, 150) passes through (100, 100), which the
        // tests check.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            drawing.drawingView.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], step[1] == 0 ? x : toX, step[1] == 0 ? y : toY, 0));
        }
    }

    int pixel(int x, int y) {
        return drawing.drawingView.drawingBitmap.getPixel(x, y);
    }

    static Bitmap png(String path) throws Exception {
        byte[] bytes = Files.readAllBytes(new File(path).toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Taps a cell of the grid dialog that a drawing menu item opens. */
    void grid(int item, int position) {
        shadowOf(drawing).clickMenuItem(item);
        GridView grid = dialog().findViewById(R.id.gridview);
        // Builds the cell's view from the adapter and clicks it, with its position as the id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle();
    }

    @Test
    public void acceptedDrawingGoesIntoTheNoteAndOpensAgain() throws Exception {
        Intent intent = fromEditor();
        String path = intent.getStringExtra(EXTRA + "path");
        draw(intent);
        stroke(50, 50, 150, 150);
        // The stroke has the note's colour.
        assertEquals(Color.parseColor("#2196F3"), pixel(100, 100));
        shadowOf(drawing).clickMenuItem(android.R.id.home);

        assertEquals(Activity.RESULT_OK, shadowOf(drawing).getResultCode());
        Bitmap saved = png(path);
        assertEquals(Color.parseColor("#2196F3"), saved.getPixel(100, 100));
        // A point away from the stroke is white in the saved PNG.
        assertEquals(Color.WHITE, saved.getPixel(10, 300));
        // The result is handed to the editor as the activity result, which sets the note's picture
        // path.
        shadowOf(editor).receiveResult(intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(path, note().picturePath);

        Intent again = fromEditor();
        // Opening again passes the saved file as the image extra; the old stroke is loaded and the
        // new one is drawn on top.
        assertEquals(path, again.getStringExtra(EXTRA + "image"));
        draw(again);
        assertEquals(Color.parseColor("#2196F3"), pixel(100, 100));
        stroke(200, 300, 250, 350);
        assertEquals(Color.parseColor("#2196F3"), pixel(225, 325));
    }

    @Test
    public void backRemovesTheFileAndChangesNothing() {
        Intent intent = fromEditor();
        File file = new File(intent.getStringExtra(EXTRA + "path"));
        draw(intent);
        stroke(50, 50, 150, 150);
        drawing.onBackPressed();

        assertFalse(file.exists());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(drawing).getResultCode());
        shadowOf(editor).receiveResult(intent, Activity.RESULT_CANCELED, null);
        idle();
        // The editor keeps no picture and marks none as changed.
        assertNull(note().picturePath);
        assertFalse(note().pictureChanged);
    }

    @Test
    public void aDrawingThatCannotBeWrittenIsNotAccepted() throws Exception {
        // The drawing's folder is a file, so the PNG cannot be written.
        draw(new Intent(RuntimeEnvironment.getApplication(), ActivityDrawing.class)
                .putExtra(EXTRA + "path", new File(folder.newFile("full"), "d.png").getPath()).putExtra(EXTRA + "color", "#4CAF50"));
        stroke(50, 50, 150, 150);
        shadowOf(drawing).clickMenuItem(android.R.id.home);
        // Even when nothing could be written, home finishes the screen, with RESULT_CANCELED.
        assertTrue(drawing.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(drawing).getResultCode());
    }

    @Test
    public void widthColourEraserAndClear() {
        draw(new Intent(RuntimeEnvironment.getApplication(), ActivityDrawing.class)
                .putExtra(EXTRA + "path", new File(folder.getRoot(), "d.png").getPath()).putExtra(EXTRA + "color", "#4CAF50"));
        // The last of the sixteen widths is 80 px; the fourth colour is red, for the toolbar too.
        grid(R.id.thickness, 15);
        assertEquals(80f, drawing.paint.getStrokeWidth(), 0);
        grid(R.id.color, 3);
        assertEquals(Color.parseColor("#F44336"), ((ColorDrawable) drawing.toolbar.getBackground()).getColor());
        // With an 80 px width, a stroke along y = 100 covers 40 px on each side, so (160, 130) is
        // red.
        stroke(20, 100, 300, 100);
        assertEquals(Color.parseColor("#F44336"), pixel(160, 130));

        shadowOf(drawing).clickMenuItem(R.id.erase);
        stroke(160, 0, 160, 250);
        // The eraser paints white along x = 160 and leaves red at x = 60.
        assertEquals(Color.WHITE, pixel(160, 100));
        assertEquals(Color.parseColor("#F44336"), pixel(60, 100));

        shadowOf(drawing).clickMenuItem(R.id.clear);
        press(AlertDialog.BUTTON_NEGATIVE);
        // Cancelling clear keeps the drawing; confirming it leaves a pixel value of 0, not the
        // eraser's white.
        assertEquals(Color.parseColor("#F44336"), pixel(60, 100));
        shadowOf(drawing).clickMenuItem(R.id.clear);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, pixel(60, 100));
    }
}
