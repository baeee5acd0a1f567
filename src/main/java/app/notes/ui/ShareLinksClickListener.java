/*
 * Dialog button handler that starts sharing links from the main activity, passing whether the
 * checkbox was ticked.
 */
package app.notes.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.ixvifen.solutions.gearnotes.MainActivity;

public class ShareLinksClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final CheckBox checkBox;

    public ShareLinksClickListener(MainActivity activity, CheckBox checkBox){
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The checkbox is read at click time, so the state the user left it in before confirming
        // is what gets passed.
        MainActivity.shareLinks(activity, checkBox.isChecked());
    }
}
