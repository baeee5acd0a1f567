package app.notes.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvifen.solutions.gearnotes.R;

/**
 * Holds every view of a note card; the flags from s and j live in stateHolder, which is created
 * once per holder.
 */
public class NoteViewHolder extends c.d.a.a.a.g.c_2 implements c.d.a.a.a.c.f {
    public int backgroundColor;
    public ImageView dragHandle;
    public final c.d.a.a.a.c.e stateHolder = new c.d.a.a.a.c.e();
    public ImageView fileIcon;
    public TextView labelView;
    public LinearLayout labelLayout;
    public TextView audioView;
    public LinearLayout audioLayout;
    public TextView locReminderView;
    public LinearLayout locReminderLayout;
    public FrameLayout noteContainer;
    public TextView notesView;
    public TextView repeatView;
    public LinearLayout repeatLayout;
    public ImageView stripeView;
    public TextView timeReminderView;
    public LinearLayout timeReminderLayout;
    public TextView titleView;
    public int titleColor;

    public NoteViewHolder(View rootView) {
        super(rootView);
        noteContainer = (FrameLayout) rootView.findViewById(R.id.noteContainer);
        // The ...Layout fields take the LinearLayouts with ids ending in "View"; the text inside
        // each uses the matching ...DescriptionTextView or ...TextView id.
        timeReminderLayout = (LinearLayout)rootView.findViewById(R.id.timeReminderView);
        repeatLayout = (LinearLayout) rootView.findViewById(R.id.repeatView);
        locReminderLayout = (LinearLayout) rootView.findViewById(R.id.locReminderView);
        labelLayout = (LinearLayout) rootView.findViewById(R.id.labelView);
        audioLayout = (LinearLayout) rootView.findViewById(R.id.audioView);
        fileIcon = (ImageView) rootView.findViewById(R.id.imageViewFileIcon);
        titleView = (TextView) rootView.findViewById(R.id.noteTitleTextView);
        notesView = (TextView) rootView.findViewById(R.id.noteNotesTextView);
        stripeView = (ImageView) rootView.findViewById(R.id.stripeImageView);
        timeReminderView = (TextView) rootView.findViewById(R.id.timeReminderDescriptionTextView);
        repeatView = (TextView) rootView.findViewById(R.id.repeatDescriptionTextView);
        locReminderView = (TextView) rootView.findViewById(R.id.locReminderDescriptionTextView);
        labelView = (TextView) rootView.findViewById(R.id.labelTextView);
        audioView = (TextView) rootView.findViewById(R.id.audioTextView);
        dragHandle = (ImageView) rootView.findViewById(R.id.itemHandle);
    }

    @Override
    public void s(int flags) {
        this.stateHolder.a = flags;
    }

    @Override
    public int j() {
        return this.stateHolder.a;
    }

    @Override
    public View k() {
        // Returns noteContainer, not the root view passed to the constructor.
        return this.noteContainer;
    }

    /**
     * Set backgroundColor and titleColor first; both start at 0, which as an ARGB color is fully
     * transparent. Only the container and the title are colored.
     */
    public void applyColors() {
        this.noteContainer.setBackgroundColor(backgroundColor);
        this.titleView.setTextColor(titleColor);
    }
}
