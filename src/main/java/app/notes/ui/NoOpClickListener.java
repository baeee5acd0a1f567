/*
 * Dialog button handler that does nothing on click beyond what the dialog itself does; the drawing
 * activity it keeps is not used.
 */
package app.notes.ui;

import android.content.DialogInterface;

import com.ixvifen.solutions.gearnotes.ActivityDrawing;

public class NoOpClickListener implements DialogInterface.OnClickListener {

    public final ActivityDrawing drawing;

    public NoOpClickListener(ActivityDrawing drawing){
        this.drawing = drawing;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
