/*
 * Holds the views of a group row that can be dragged and expanded, looking them up once by id in
 * the constructor. Expand state arrives through setExpandStateFlags. It is read back either as the
 * raw int or wrapped in a fresh ExpandableItemState. Both getters read the same field, so they
 * always agree.
 */
package app.notes.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemState;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.ixvifen.solutions.gearnotes.R;

/**
 * Keeps the expand-state flags of setExpandStateFlags in expandStateFlags; they are 0 until first set.
 */
public class DragItemHolder extends AbstractDraggableItemViewHolder implements ExpandableItemViewHolder {
    public ImageView dragHandle;
    public ImageView indicatorView;
    public TextView titleView;
    public int expandStateFlags;
    public FrameLayout containerLayout;

    public DragItemHolder(View rootView) {
        super(rootView);
        containerLayout = (FrameLayout) rootView.findViewById(R.id.containerFrameLayout);
        dragHandle = (ImageView) rootView.findViewById(R.id.dragHandleImageView);
        titleView = (TextView) rootView.findViewById(R.id.titleTextView);
        indicatorView = (ImageView) rootView.findViewById(R.id.indicatorImageView);
    }

    @Override
    public void setExpandStateFlags(int flags) {
        this.expandStateFlags = flags;
    }

    @Override
    public int getExpandStateFlags() {
        return this.expandStateFlags;
    }

    @Override
    public ExpandableItemState getExpandState() {
        // A copy of the flags kept in expandStateFlags.
        ExpandableItemState state = new ExpandableItemState();
        // Each call builds a new object, so changing the returned state leaves this holder's flags
        // untouched.
        state.setFlags(this.expandStateFlags);
        return state;
    }
}
