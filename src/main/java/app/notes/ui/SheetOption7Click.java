package app.notes.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixvifen.solutions.gearnotes.MainActivity;

/**
 * Runs handleCabAction with 7, then closes the sheet; the number is all that differs between the
 * sheet option handlers.
 */
public class SheetOption7Click implements View.OnClickListener
{
	public final MainActivity act;
	public final BottomSheetDialog dialog;
	public SheetOption7Click(MainActivity act, BottomSheetDialog dialog)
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
