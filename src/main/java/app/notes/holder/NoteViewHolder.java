/*
 * Caches every view of a note card, looking each one up by id once when the holder is built. It
 * also carries two colors that applyColors pushes onto the card. Binding code sets backgroundColor
 * and titleColor and then calls applyColors. Until then both values are 0, which as an ARGB int is
 * fully transparent. The card's FrameLayout, not the root view, is the view handed to the swipe
 * machinery.
 */
package app.notes.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder;
import com.ixvifen.solutions.gearnotes.R;

/**
 * Holds every view of a note card; the drag and swipe state flags live in the base class, created
 * once per holder.
 */
public class NoteViewHolder extends AbstractDraggableSwipeableItemViewHolder {
    public int backgroundColor;
    public ImageView dragHandle;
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
        // itemHandle is the same id the other holders use for their drag handles. The lookup is
        // scoped to this root view, so the shared name does not clash.
        dragHandle = (ImageView) rootView.findViewById(R.id.itemHandle);
    }

    @Override
    public View getSwipeableContainerView() {
        // Swipe handling acts on this container, so the layout needs a FrameLayout at
        // noteContainer for swiping to work.
        return this.noteContainer;
    }

    /**
     * Call this after setting backgroundColor and titleColor, because assigning the fields alone
     * changes nothing on screen.
     */
    public void applyColors() {
        this.noteContainer.setBackgroundColor(backgroundColor);
        this.titleView.setTextColor(titleColor);
    }
}
