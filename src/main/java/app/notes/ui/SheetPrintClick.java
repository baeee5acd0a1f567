package app.notes.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixvifen.solutions.gearnotes.MainActivity;

/**
 * Print entry of the selection sheet: runs handleCabAction with 6, then closes the sheet.
 */
public class SheetPrintClick implements View.OnClickListener
{
	public final MainActivity act;
	public final BottomSheetDialog dialog;
	public SheetPrintClick(MainActivity act, BottomSheetDialog dialog)
	{
		this.act = act;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view)
	{
		MainActivity.handleCabAction(act, 6);
		dialog.dismiss();
	}
}
