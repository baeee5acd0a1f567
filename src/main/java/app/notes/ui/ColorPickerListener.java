/*
 * Applies a color chosen from a grid dialog to the drawing screen. The hex string at the tapped
 * position becomes the stored drawing color and, once parsed, the paint color; then the dialog
 * closes. Color.parseColor throws if the string is not a color it recognises.
 */
package app.notes.ui;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import app.checklist.v2.ColorGridAdapter;

import com.ixvifen.solutions.gearnotes.ActivityDrawing;

public class ColorPickerListener implements AdapterView.OnItemClickListener {
	public final ActivityDrawing drawing;
	public final ColorGridAdapter colorList;
	public final AlertDialog dialog;
	
	public ColorPickerListener(ActivityDrawing drawing, ColorGridAdapter colorAdapter, AlertDialog dialog) {
		this.drawing = drawing;
		this.colorList = colorAdapter;
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
		
		// Remember the selected color
		drawing.drawingColor = colorList.getColorHex(pos);
		
		// Set the raw color value for the paint object/brush
		drawing.paint.setColor(Color.parseColor(drawing.drawingColor));
		
		// The hex string is read again from the adapter at the same position, so it equals
		// drawingColor.
		drawing.applyColor(colorList.getColorHex(pos));

		// Release the dialog
		dialog.dismiss();
	}
}
