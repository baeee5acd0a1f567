package app.notes.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixvifen.solutions.gearnotes.MainActivity;

/**
 * Archive entry of the selection sheet: runs handleCabAction with 7, then closes the sheet.
 */
public class SheetArchiveClick implements View.OnClickListener
{
	public final MainActivity act;
	public final BottomSheetDialog dialog;
	public SheetArchiveClick(MainActivity act, BottomSheetDialog dialog)
	{
		this.act = act;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view)
	{
		MainActivity.handleCabAction(act, 7);
		dialog.dismiss();
	}
}
