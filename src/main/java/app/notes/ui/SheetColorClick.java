package app.notes.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixvifen.solutions.gearnotes.MainActivity;

/**
 * Colour entry of the selection sheet: runs handleCabAction with 2, then closes the sheet.
 */
public class SheetColorClick implements View.OnClickListener
{
	public final MainActivity act;
	public final BottomSheetDialog dialog;
	public SheetColorClick(MainActivity act, BottomSheetDialog dialog)
	{
		this.act = act;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view)
	{
		MainActivity.handleCabAction(act, 2);
		dialog.dismiss();
	}
}
