/*
 * Finds the views of one plain, draggable list row by id in the constructor and exposes them as
 * public fields. A missing id leaves its field null. A view of another type at one of these ids
 * fails its cast with ClassCastException.
 */
package app.notes.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.ixvifen.solutions.gearnotes.R;

/**
 * Holder for a plain list row; backgroundColor is never assigned in this class and starts at 0.
 */
public class ItemHolder extends AbstractDraggableItemViewHolder {
    public ImageView deleteView;
    public ImageView dragHandle;
    public ImageView iconView;
    public int backgroundColor;
    public TextView titleView;
    public FrameLayout containerLayout;

    public ItemHolder(View itemView) {
        super(itemView);
        this.containerLayout = (FrameLayout) itemView.findViewById(R.id.itemContainer);
        this.dragHandle = (ImageView) itemView.findViewById(R.id.itemHandle);
        this.titleView = (TextView) itemView.findViewById(R.id.itemTitleTextView);
        this.iconView = (ImageView) itemView.findViewById(R.id.itemIconImageView);
        this.deleteView = (ImageView) itemView.findViewById(R.id.itemDeleteImageView);
    }
}
