/*
 * Dialog button handler that reads the checkbox, shows a progress dialog with the share-links
 * message and starts a ShareNoteThread with the note, the checkbox state and the progress
 * fragment.
 */
package app.notes.ui;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.ixvifen.solutions.gearnotes.FragmentNote;
import com.ixvifen.solutions.gearnotes.R;

import app.data.ProgressDialogFragment;

public class ShareLinksDialogClick implements DialogInterface.OnClickListener
{
	public final FragmentNote note;
	public final CheckBox box;
	public ShareLinksDialogClick(FragmentNote note, CheckBox box)
	{
		this.note = note;
		this.box = box;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
		// The box is read once, before the thread starts, so later changes to it do not reach the
		// thread.
		boolean checked = box.isChecked();
		DialogFragment progressFragment = new ProgressDialogFragment(note.getString(R.string.dialog_progress_sharelinks));
		progressFragment.show(note.getFragmentManager(), "progressDialog");
		new ShareNoteThread(note, checked, progressFragment).start();
	}
}
