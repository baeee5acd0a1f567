/*
 * Background thread that composes a share email for a note and opens an email chooser for it. The
 * body starts as the share text with the note's share suffix, gains links for the note's file and
 * its extraS2 value when attachments are included, and ends with the app link text. Toasts and the
 * final dialog dismissal are posted to the UI thread, and the dialog is dismissed whether or not a
 * chooser opened.
 */
package app.notes.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import app.util.ErrorLogger;
import app.cloud.sync.CloudSync;
import app.data.NoteUtils;

import com.ixvifen.solutions.gearnotes.FragmentNote;
import com.ixvifen.solutions.gearnotes.R;

public class ShareNoteThread extends Thread {
    public final FragmentNote note;
    public final boolean includeAttachments;
    public final DialogFragment dialog;
    /** Taken on the UI thread, as the editor may leave its activity while the links are built. */
    public final Activity activity;

    public ShareNoteThread(FragmentNote note, boolean includeAttachments, DialogFragment dialog) {
        this.note = note;
        this.includeAttachments = includeAttachments;
        this.dialog = dialog;
        this.activity = note.getActivity();
    }

    @Override
    public void run() {
        FragmentNote note = this.note;
        StringBuilder emailContentBuilder = ErrorLogger.linkText(activity.getString(R.string.note_share2, note.noteData.title, "My Notes in Gear"), "http://www.share.example/notesharing#");
        emailContentBuilder.append(CloudSync.getNoteShareSuffix(activity, note.noteData));
        String emailBody = emailContentBuilder.toString();
        // Attachment links are added only when includeAttachments is true and the note has that
        // item; each step turns the body back into a String and starts a fresh builder from it.
        if (note.noteData.hasFile && includeAttachments) {
            emailContentBuilder = ErrorLogger.toBuilder(emailBody).append(CloudSync.getFileShareLink(activity, note.noteData.filePath, "imageurl="));
            emailBody = emailContentBuilder.toString();
        }
        // The link for extraS2 uses the audiourl= prefix and follows the file link when both are
        // present.
        if (note.noteData.hasExtraS2() && includeAttachments) {
            emailContentBuilder = ErrorLogger.toBuilder(emailBody).append(CloudSync.getFileShareLink(activity, note.noteData.extraS2, "audiourl="));
            emailBody = emailContentBuilder.toString();
        }
        String storeLink = "http://play.google.com/store/apps/details?id=com.ixvifen.solutions.gearnotes";
        emailContentBuilder = ErrorLogger.toBuilder(ErrorLogger.appendBreaks(emailBody, "\n\n")).append(activity.getString(R.string.note_share_applink, "My Notes in Gear", "\n" + storeLink));
        emailBody = emailContentBuilder.toString();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.note_share_title));
        intent.putExtra(Intent.EXTRA_TEXT, emailBody);
        try {
            // If no app can handle the intent, nothing is started and no toast is shown; the toast
            // appears only when starting the chooser throws.
            if(intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.note_share_email)));
            }
        } catch (ActivityNotFoundException e) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NoteUtils.showStyledToast(activity, activity.getString(R.string.toast_email_error), false);
                }
            });
        }

        // A fragment is dismissed on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }
}
