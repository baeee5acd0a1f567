/*
 * Shows labels as draggable RecyclerView rows, each with a title, a delete control and a drag
 * handle, coloured by the current theme. A drag starts only on the handle. Each move reorders
 * items by adjacent swaps, then gives the moved label a new position value between its neighbours
 * and stores it through the hosting MainActivity's database. The host passed to the constructor
 * must therefore be a MainActivity, and row ids come from each label's labelId.
 */
package app.checklist.v2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.data.ColorPalette;
import app.data.LabelInfo;
import app.data.NoteUtils;
import app.notes.holder.DrawableUtil;
import app.notes.holder.ItemHolder;
import app.ui.recycler.RecyclerViewUtils;

import com.ixvifen.solutions.gearnotes.MainActivity;
import com.ixvifen.solutions.gearnotes.R;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DraggableItemAdapter {

    public List<LabelInfo> items;
    public HostListener host;

    /**
     * Static, so every instance shares it and the last constructed adapter's context wins;
     * onBindViewHolder reads it to pick the theme.
     */
    public static Context appContext;

    public static interface HostListener {
    }

    public LabelAdapter(Context context, HostListener caller) {
        this.host = caller;
        this.appContext = context;

        items = new ArrayList<>();
        // Stable ids come from labelId in getItemId, so labelId must be unique across items.
        setHasStableIds(true);
    }

    public LabelInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder vh = (ItemHolder) holder;

        LabelInfo item = items.get(position); // Label

        vh.dragHandle.setVisibility(View.VISIBLE);
        vh.titleView.setText(item.title);

        // The click and delete listeners are created on each bind and capture the label object
        // rather than the position.
        vh.containerLayout.setOnClickListener(
                new LabelEditClickListener(this, item));

        int color;
        if (NoteUtils.getThemeResId(appContext) == R.style.AppBaseTheme) {
            color = Color.parseColor(ColorPalette.themeColorMap.get("myColorLight2"));
        } else {
            color = Color.parseColor(ColorPalette.themeColorMap.get("myColorDark1"));
        }

        vh.containerLayout.setBackgroundColor(color);
        // Kept on the holder so the drag branches below can restore it after the highlight.
        vh.backgroundColor = color; // default

        vh.deleteView.setOnClickListener(
                new LabelDeleteClickListener(this, item));

        // reflect the current drag state flags
        final int dragState = vh.getDragStateFlags();
        // Runs only when the drag state has changed. An active drag paints the row light grey and
        // resets the foreground drawable's state, and every other state restores the stored
        // colour.
        if ((dragState & DraggableItemConstants.STATE_FLAG_IS_UPDATED) != 0) {

            if ((dragState & DraggableItemConstants.STATE_FLAG_IS_ACTIVE) != 0) {
                vh.containerLayout.setBackgroundColor(Color.LTGRAY);
                DrawableUtil.resetState(vh.containerLayout.getForeground());

            } else if ((dragState & DraggableItemConstants.STATE_FLAG_DRAGGING) != 0) {
                vh.containerLayout.setBackgroundColor(vh.backgroundColor);

            } else {
                vh.containerLayout.setBackgroundColor(vh.backgroundColor);
            }
        }
    }

    @Override
    public void onItemDragStarted(int position) {
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        // Rebinds every row so the drag highlight is cleared from whichever holder carried it.
        notifyDataSetChanged();
    }

    @Override
    public boolean onCheckCanStartDrag(RecyclerView.ViewHolder holder, int position, int x, int y) {
        ItemHolder vh = (ItemHolder) holder;
        View ownerView = vh.containerLayout;

        // Adding 0.5 before the cast rounds a positive translation such as 3.6 to 4. Subtracting
        // the container's offset turns the touch into the container's own coordinates before the
        // handle test.
        final int offsetX = ownerView.getLeft() + (int) (ViewCompat.getTranslationX(ownerView) + 0.5f);
        final int offsetY = ownerView.getTop() + (int) (ownerView.getTranslationY() + 0.5f);

        return RecyclerViewUtils.isPointInView(vh.dragHandle, x - offsetX, y - offsetY);
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(RecyclerView.ViewHolder holder, int position) {
        // Returning null sets no limit on where a label can be dragged.
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }

        // Adjacent swaps move one element and shift the rest by one: from 1 to 3 in [A,B,C,D]
        // gives [A,C,B,D] and then [A,C,D,B].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }

        notifyItemMoved(fromPosition, toPosition);

        // The host must be a MainActivity, or this cast throws ClassCastException.
        MainActivity mainActivity = (MainActivity) host;
        LabelInfo item = mainActivity.labelsAdapter.items.get(toPosition);

        // place the moved label between its new neighbours
        LabelInfo prev = null;
        // Example: a move to index 0 has no previous neighbour, so 0 stands in for it; a move to
        // the last index uses NoteUtils.LARGE_VALUE for the missing next neighbour.
        if (toPosition != 0) {
            prev = mainActivity.labelsAdapter.getItem(toPosition - 1);
        }
        LabelInfo next = null;
        if (toPosition < mainActivity.labelsAdapter.getItemCount() - 1) {
            next = mainActivity.labelsAdapter.getItem(toPosition + 1);
        }

        double position = NoteUtils.average(
                prev == null ? 0 : prev.position, next == null ? NoteUtils.LARGE_VALUE : next.position);

        item.position = position;

        // Only the moved label is written, since its neighbours keep their stored positions.
        mainActivity.database.updateLabel(item);
        mainActivity.updateLabelCounts();
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        // a dragged label may be dropped at any position
        return true;
    }

    @Override
    public long getItemId(int position) {
        LabelInfo item = items.get(position);
        return item.labelId;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
