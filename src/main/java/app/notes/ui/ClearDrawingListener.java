/*
 * Clears the drawing canvas of the drawing activity when the dialog button is confirmed, resetting
 * the view's bitmap state and repainting it on a white background.
 */
package app.notes.ui;

import android.content.DialogInterface;
import android.graphics.Color;

import com.ixvifen.solutions.gearnotes.ActivityDrawing;

public class ClearDrawingListener implements DialogInterface.OnClickListener {

    public final ActivityDrawing drawing;

    public ClearDrawingListener(ActivityDrawing drawing){
        this.drawing = drawing;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        drawing.drawingView.setDrawingCacheEnabled(false);
        drawing.drawingView.setHasPreviousBitmap(false);
        // Passing the current width and height as both the new and old size runs the view's size
        // handler without a real resize, so it rebuilds its canvas now that no previous bitmap is
        // kept.
        drawing.drawingView.onSizeChanged(drawing.drawingView.getWidth(), drawing.drawingView.getHeight(), drawing.drawingView.getWidth(), drawing.drawingView.getHeight());
        drawing.drawingView.invalidate();
        drawing.drawingView.setDrawingCacheEnabled(true);
        drawing.drawingView.setBackgroundColor(Color.WHITE);
    }
}
