/*
 * Builds a share message for the selected notes on a background thread and opens the system
 * chooser with a send intent carrying it. The body opens with a heading string and ends with an
 * app link. For each selected note it adds the title, a share link from CloudSync.buildShareId
 * and, when includeMedia is set, links for the note's file and extraS2 media. The error toast and
 * the final clean-up, which ends the selection mode and dismisses the progress dialog, are posted
 * to the UI thread.
 */
package app.notes.ui;

import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import app.cloud.sync.CloudSync;
import app.data.Note;
import app.data.NoteUtils;

import com.ixvifen.solutions.gearnotes.MainActivity;
import com.ixvifen.solutions.gearnotes.R;

import java.util.List;

public class ShareNotesThread extends Thread {
    public final MainActivity activity;
    public final boolean includeMedia;
    public final DialogFragment progressDialog;

    public ShareNotesThread(MainActivity activity, boolean includeMedia, DialogFragment progressDialog) {
        this.activity = activity;
        this.includeMedia = includeMedia;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        String body = activity.getString(R.string.note_share,
                "My Notes in Gear");
        final List<Note> notes = activity.notesAdapter.items;
        for (Note note : notes) {
            if (note.extraB3) {
                // Each selected note adds its title, a colon and a link whose fragment is its
                // share id.
                body += note.title + ":\nhttp://www.share-site.example/notesharing#"
                        + CloudSync.buildShareId(activity, note);
                // Media links are added only when the caller asked for media and the note has a
                // file or an extraS2 value.
                if (note.hasFile && includeMedia)
                    body += CloudSync.buildMediaLink(activity, note.filePath, "imageurl=");
                if (note.hasExtraS2() && includeMedia)
                    body += CloudSync.buildMediaLink(activity, note.extraS2, "audiourl=");
                body += "\n\n";
            }
        }
        body += activity.getString(R.string.note_share_applink,
                "My Notes in Gear", "\nhttp://play.google.com/store/apps/details?id=com.ixvifen.solutions.gearnotes");

        final Intent i = new Intent(android.content.Intent.ACTION_SEND);

        // With the message/rfc822 type, the chooser offers apps that handle email-style messages.
        i.setType("message/rfc822");

        i.putExtra(Intent.EXTRA_SUBJECT,
                activity.getString(R.string.note_share_title));
        i.putExtra(android.content.Intent.EXTRA_TEXT, body);

        try {
            // If no activity resolves the intent, nothing is started and no toast is shown; the
            // toast appears only when startActivity itself throws.
            if (i.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(Intent.createChooser(i, activity.getString(R.string.note_share_email)));
            }
        } catch (ActivityNotFoundException ex) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NoteUtils.showStyledToast(activity,
                            activity.getString(R.string.toast_email_error), false);
                }
            });
        }

        // Reached both when sharing started and when the intent did not resolve, so in either case
        // the selection mode ends and the progress dialog closes.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.actionMode != null)
                    activity.actionMode.finish();
                progressDialog.dismiss();
            }
        });
    }
}
