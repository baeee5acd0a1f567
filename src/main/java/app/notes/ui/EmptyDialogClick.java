/*
 * Dialog click handler whose onClick does nothing, so a click changes no state in the activity it
 * holds.
 */
package app.notes.ui;

import android.content.DialogInterface;

import com.ixvifen.solutions.gearnotes.ActivityMap;

public class EmptyDialogClick implements DialogInterface.OnClickListener
{
	public final ActivityMap act;
	public EmptyDialogClick(ActivityMap act)
	{
		this.act = act;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int which)
	{

	}
}
