/*
 * Looks up the views of one checkable list row once by id in the constructor and keeps them in
 * public fields for binding code. Extending the draggable holder base lets the row take part in
 * drag reordering. A missing id leaves its field null.
 */
package app.notes.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.ixvifen.solutions.gearnotes.R;

public class CheckableItemHolder extends AbstractDraggableItemViewHolder {
    public CheckBox checkBox;
    public ImageView deleteButton;
    public ImageView dragHandle;
    public ImageView micButton;
    public TextView textView;
    public FrameLayout containerLayout;

    public CheckableItemHolder(View itemView) {
        super(itemView);
        this.containerLayout = (FrameLayout) itemView.findViewById(R.id.itemContainer);
        this.dragHandle = (ImageView) itemView.findViewById(R.id.itemHandle);
        this.checkBox = (CheckBox) itemView.findViewById(R.id.itemCheckbox);
        this.textView = (TextView) itemView.findViewById(R.id.itemText);
        this.micButton = (ImageView) itemView.findViewById(R.id.itemMicButton);
        this.deleteButton = (ImageView) itemView.findViewById(R.id.itemDeleteButton);
    }
}
