package app.notes.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixvifen.solutions.gearnotes.MainActivity;

/**
 * Send as text entry of the selection sheet: runs handleCabAction with 5, then closes the sheet.
 */
public class SheetExportTextClick implements View.OnClickListener
{
	public final MainActivity act;
	public final BottomSheetDialog dialog;
	public SheetExportTextClick(MainActivity act, BottomSheetDialog dialog)
	{
		this.act = act;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view)
	{
		MainActivity.handleCabAction(act, 5);
		dialog.dismiss();
	}
}
