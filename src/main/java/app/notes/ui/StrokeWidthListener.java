package app.notes.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import app.checklist.v2.StrokeWidthAdapter;
import app.data.ColorPalette;

import com.ixvifen.solutions.gearnotes.ActivityDrawing;

// Called when the user selects a stroke width in the dialog
public class StrokeWidthListener implements AdapterView.OnItemClickListener {
	public final ActivityDrawing drawing;
	public final StrokeWidthAdapter widthList;
	public final AlertDialog dialog;
	
	public StrokeWidthListener(ActivityDrawing drawing, StrokeWidthAdapter widthAdapter, AlertDialog dialog) {
		this.drawing = drawing;
		this.widthList = widthAdapter;
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
		
		// Look up the width value for the selected entry
		String widthName = widthList.colorNames.get(pos);
		// Every label in widthList.colorNames must be a key of colorOrderMap. A missing key makes
		// get return null, and intValue() then throws before the dialog is dismissed.
		drawing.strokeWidth = ColorPalette.colorOrderMap.get(widthName).intValue();
		
		// Apply the width to the paint
		drawing.paint.setStrokeWidth(drawing.strokeWidth);
		
		// Release the dialog
		dialog.dismiss();
	}
}
