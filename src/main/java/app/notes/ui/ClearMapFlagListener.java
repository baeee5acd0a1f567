/*
 * Task completion callback that sets the map activity's requestingLocationUpdates flag to FALSE
 * once the task finishes, whether it succeeded or failed.
 */
package app.notes.ui;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.ixvifen.solutions.gearnotes.ActivityMapOfNotes;

public class ClearMapFlagListener implements OnCompleteListener<Void> {
    public final ActivityMapOfNotes activity;

    public ClearMapFlagListener(ActivityMapOfNotes activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        activity.requestingLocationUpdates = Boolean.FALSE;
    }
}
