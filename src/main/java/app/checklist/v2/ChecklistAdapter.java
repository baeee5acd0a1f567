/*
 * Keeps checklist items in two expandable, draggable groups for a list view built on the
 * expandable/draggable adapter base class. The groups list pairs each label with the same list
 * objects that uncheckedItems and checkedItems refer to, so edits through either name show in
 * both. Single-item changes go through addItem, insertItem and removeItem, which give the item a
 * fresh stable id where needed and notify expandManager at the exact position. Bulk changes and
 * finished drags fall back to notifyDataSetChanged. The click listeners created during binding
 * call back into these methods, and getGroupIndex finds each group by labelId, so lookups stay
 * right after the groups are reordered.
 */
package app.checklist.v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.core.view.ViewCompat;

import app.data.LabelInfo;
import app.data.ChecklistItem;
import app.data.NoteUtils;
import app.notes.holder.CheckableItemHolder;
import app.notes.holder.DragItemHolder;
import app.notes.holder.DrawableUtil;
import app.ui.recycler.RecyclerViewUtils;

import androidx.core.util.Pair;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableDraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemConstants;
import com.ixvifen.solutions.gearnotes.R;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Two-group expandable list. The group with labelId 0 holds unchecked items, and labelId 1 holds
 * checked ones. An item's checked flag decides its group.
 */
public class ChecklistAdapter
    extends AbstractExpandableItemAdapter
    implements
    ExpandableDraggableItemAdapter
{
    /**
     * Declares no methods. The edit and mic listeners do nothing while callback is null, and
     * otherwise cast it to FragmentNote.
     */
    public interface ChecklistCallback {
        
    }

    // Type definitions
    public class ItemComparator implements Comparator
    {
        /**
         * Orders items by title after lowercasing both with the default locale, so "apple" against
         * "Banana" compares "apple" with "banana" and gives a negative result.
         */
        @SuppressLint("DefaultLocale")
        @Override
        public int compare(Object a, Object b)
        {
            ChecklistItem item1 = (ChecklistItem) a;
            ChecklistItem item2 = (ChecklistItem) b;

            String str1 = item1.title.toLowerCase();
            String str2 = item2.title.toLowerCase();

            return str1.compareTo(str2);
        }
    }

    /**
     * nextId starts at the long default of 0, and take returns the current value before
     * incrementing it, so successive calls return 0, 1, 2 and so on.
     */
    public static class IdGenerator
    {
        public long nextId;

        public long take()
        {
            return nextId++;
        }
    }

    // Variables
    public Context context;
    /**
     * Used both for expand and collapse state and for the per-child insert and remove
     * notifications.
     */
    public final RecyclerViewExpandableItemManager expandManager;
    public IdGenerator idGenerator;
    /**
     * Refers to the same list object as the checked pair in groups, and clear() empties it in
     * place without replacing it.
     */
    public List<ChecklistItem> checkedItems;
    public List<ChecklistItem> uncheckedItems;
    public boolean checkedOnTop;
    public ChecklistCallback callback;
    /**
     * The list index is the on-screen group position. onMoveGroupItem can reorder it, which is why
     * code finds a group by labelId and not by a fixed index.
     */
    public List<Pair<LabelInfo, List<ChecklistItem>>> groups;
    /**
     * Applied to every checkbox as its button tint on each child bind.
     */
    public int tintColor;

    // Constructors
    public ChecklistAdapter(Context context, RecyclerViewExpandableItemManager expandManager)
    {
        super();
        this.context = context;
        SharedPreferences prefs = NoteUtils.getDefaultPrefs(context);

        // Read once here, so a later change to the preference takes effect only in a newly built
        // adapter.
        this.checkedOnTop = prefs.getBoolean("checklist_checkedontop", true);
        this.expandManager = expandManager;
        this.idGenerator = new IdGenerator();

        LabelInfo uncheckedLabel = new LabelInfo();
        // The labelIds 0 and 1 are the values getGroupIndex compares against. They also serve as
        // stable group ids through getGroupId.
        uncheckedLabel.labelId = 0L;
        uncheckedLabel.title = context.getString(R.string.adapter_unchecked);
        uncheckedLabel.position = 0.0;

        LabelInfo checkedLabel = new LabelInfo();
        checkedLabel.labelId = 1L;
        checkedLabel.title = context.getString(R.string.adapter_checked);
        checkedLabel.position = 1.0;

        this.uncheckedItems = new ArrayList<ChecklistItem>();
        this.checkedItems = new ArrayList<ChecklistItem>();

        this.groups = new LinkedList<Pair<LabelInfo, List<ChecklistItem>>>();
        this.groups.add(new Pair<LabelInfo, List<ChecklistItem>>(uncheckedLabel, this.uncheckedItems));
        this.groups.add(new Pair<LabelInfo, List<ChecklistItem>>(checkedLabel, this.checkedItems));

        // Group ids come from labelId and child ids from stableId. This is why every insert takes
        // a new id.
        setHasStableIds(true);
    }

    // Static logic
    public static boolean isGroupExpanded(ChecklistAdapter adapter, int position)
    {
        // Takes a group position, so callers must pass the position the group has now.
        return adapter.expandManager.isGroupExpanded(position);
    }


    @Override
    public boolean onCheckGroupCanStartDrag(RecyclerView.ViewHolder holder_, int groupPosition, int x, int y)
    {
        DragItemHolder holder = (DragItemHolder) holder_;
        View outerView = holder.containerLayout;
        // Turns the touch point into coordinates relative to the container. Adding 0.5 before the
        // int cast rounds non-negative translations, so left 10 with translation 3.6 gives 10 +
        // (int) 4.1 = 14.
        int offsetX = outerView.getLeft() + (int) (ViewCompat.getTranslationX(outerView) + 0.5f);
        int offsetY = outerView.getTop() + (int) (outerView.getTranslationY() + 0.5f);
        return RecyclerViewUtils.isPointInView(holder.dragHandle, x - offsetX, y - offsetY);
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder_, int groupPosition, int childPosition, int viewType)
    {
        CheckableItemHolder holder = (CheckableItemHolder) holder_;
        Pair<LabelInfo, List<ChecklistItem>> group = this.groups.get(groupPosition);
        final ChecklistItem item = group.second.get(childPosition);

        // Listeners hold the item itself and not its position, so a click still acts on the right
        // item after others move.
        holder.containerLayout.setOnClickListener(new EditItemClickListener(this, item));

        // Title
        holder.textView.setText(item.title);

        // Bit operations set or clear only the strike-through flag and keep the other paint flags.
        // Clearing matters because a recycled holder may still carry the strike from a checked
        // item.
        if (item.checked) {
            holder.textView.setPaintFlags(holder.textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.textView.setPaintFlags(holder.textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Checkbox
        holder.checkBox.setButtonTintList(ColorStateList.valueOf(tintColor));
        // setChecked only shows the state. The item is changed by CheckItemClickListener, which
        // moves it to the other group.
        holder.checkBox.setChecked(item.checked);
        holder.checkBox.setOnClickListener(new CheckItemClickListener(this, item));

        holder.micButton.setOnClickListener(new ItemMicClickListener(this, item));
        holder.deleteButton.setOnClickListener(new ItemDeleteClickListener(this, item));

        // Set background color from the drag state flags
        int dragState = holder.getDragStateFlags();

        // Only when the top bit of the drag flags is set is the background touched. Otherwise it keeps
        // whatever an earlier bind left.
        if ((DraggableItemConstants.STATE_FLAG_IS_UPDATED & dragState) != 0) {
            // An active drag gets a light gray background and its foreground drawable state is
            // reset. Both of the other branches clear the background to 0.
            if ((dragState & DraggableItemConstants.STATE_FLAG_IS_ACTIVE) != 0) {
                holder.containerLayout.setBackgroundColor(Color.LTGRAY);
                DrawableUtil.resetState(holder.containerLayout.getForeground());
            } else {
                if ((dragState & DraggableItemConstants.STATE_FLAG_DRAGGING) != 0) {
                    holder.containerLayout.setBackgroundColor(0);
                } else {
                    holder.containerLayout.setBackgroundColor(0);
                }
            }
        }
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder_, int groupPosition, int x, int y, boolean expand) {
        DragItemHolder holder = (DragItemHolder) holder_;
        Pair<LabelInfo, List<ChecklistItem>> group = this.groups.get(groupPosition);

        // A selected label blocks expanding and collapsing whatever the touch position.
        if (group.first.selected) {
            return false;
        }

        // A disabled or non-clickable header row cannot expand or collapse.
        if (!holder.itemView.isEnabled() || !holder.itemView.isClickable()) {
            return false;
        }

        View outerView = holder.containerLayout;

        int offsetX = outerView.getLeft() + (int) (ViewCompat.getTranslationX(outerView) + 0.5f);
        int offsetY = outerView.getTop() + (int) (outerView.getTranslationY() + 0.5f);

        boolean isOnDragArea = RecyclerViewUtils.isPointInView(holder.dragHandle, x - offsetX, y - offsetY);

        // Inverted: true only when the touch misses the area isPointInView tests for dragHandle.
        return !isOnDragArea;
    }

    @Override
    public void onChildDragFinished(int oldGroupPosition, int oldChildPosition, int newGroupPosition, int newChildPosition, boolean result) {
        // Moves during the drag changed stable ids and possibly checked flags without per-item
        // notifications, so every row is rebound here.
        notifyDataSetChanged();
    }

    public boolean addItem(ChecklistItem item)
    {
        // Every insert takes a new id, so a re-added item is never given an id that is already in
        // use.
        item.stableId = this.idGenerator.take();

        int groupPosition = getGroupIndex(item.checked);
        // Read before the add, the size is the index the new last item gets. For example, with 3
        // children the notification names position 3.
        int insertedPosition = getChildCount(groupPosition);
        boolean result = this.groups.get(groupPosition).second.add(item);
        this.expandManager.notifyChildItemInserted(groupPosition, insertedPosition);
        return result;
    }

    public void clearAll()
    {
        // Clears by index 0 and 1, whichever groups sit there after any onMoveGroupItem reorder.
        this.groups.get(0).second.clear();
        // If a group has been dragged, index 0 is no longer the unchecked group, but both groups
        // are cleared either way.
        this.groups.get(1).second.clear();

        // A bulk clear has no single position, so the whole list is rebound.
        notifyDataSetChanged();
    }

    public boolean clearGroup(boolean checked)
    {
        // Finds the group by labelId, so it is right whatever the current group order is.
        int groupPosition = getGroupIndex(checked);
        this.groups.get(groupPosition).second.clear();

        notifyDataSetChanged();

        // Always returns true, even when the group was already empty.
        return true;
    }

    public boolean removeItem(boolean checked, ChecklistItem item)
    {
        int groupPosition = getGroupIndex(checked);
        // indexOf matches by equals. When the item is not in the group it gives -1, and the method
        // returns false without changing anything or sending a notification.
        int childPosition = this.groups.get(groupPosition).second.indexOf(item);

        if (childPosition > -1) {
            // Removes by index, using the position found above, so the notification names the same
            // slot.
            this.groups.get(groupPosition).second.remove(childPosition);

            this.expandManager.notifyChildItemRemoved(groupPosition, childPosition);
            return true;
        }
        return false;
    }

    // Flips every item of the group into the other group, then empties the group
    public void toggleAll(boolean checked)
    {
        // Each item is flipped and inserted into the other group, each insert with a new id and
        // its own notification, and then the source group is cleared. With checkedOnTop, items A,
        // B, C are each inserted at 0, so they end up as C, B, A above the target group's existing
        // items.
        int groupPosition = getGroupIndex(checked);

        for (ChecklistItem item : this.groups.get(groupPosition).second) {
            item.checked = !(item.checked);

            if (this.checkedOnTop) {
                insertItem(0, item);
                continue;
            }
            addItem(item);
        }

        clearGroup(checked);
    }

    @Override
    public ItemDraggableRange onGetGroupItemDraggableRange(RecyclerView.ViewHolder holder_, int groupPosition)
    {
        return null;
    }
    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // Child ids come from each item's stableId, which changes on every insert or move.
        ChecklistItem item = this.groups.get(groupPosition).second.get(childPosition);
        return item.stableId;
    }
    @Override
    public int getGroupCount()
    {
        return this.groups.size();
    }
    @Override
    public long getGroupId(int groupPosition)
    {
        // Gives 0 or 1 for the two groups, whatever their current order.
        return this.groups.get(groupPosition).first.labelId;
    }
    public final int getGroupIndex(boolean checked)
    {
        // Returns 0 if group 0 carries the wanted labelId (1 for true, 0 for false), else 1. This
        // still holds after onMoveGroupItem swaps the groups.
        return (this.groups.get(0).first.labelId.compareTo(checked ? 1L : 0L) == 0) ? 0 : 1;
    }
    public List<ChecklistItem> getItems(boolean checked)
    {
        // Returns the live list and not a copy, so a caller that changes it bypasses the adapter's
        // notifications.
        int index = getGroupIndex(checked);
        return this.groups.get(index).second;
    }

    @Override
    public void onMoveChildItem(int fromGroupPosition, int fromChildPosition, int toGroupPosition, int toChildPosition)
    {
        // A drop onto the item's own slot leaves the list and the item's id unchanged.
        if ((fromGroupPosition == toGroupPosition) && (fromChildPosition == toChildPosition)) {
            return;
        }

        Pair<LabelInfo, List<ChecklistItem>> fromGroup = this.groups.get(fromGroupPosition);
        Pair<LabelInfo, List<ChecklistItem>> toGroup = this.groups.get(toGroupPosition);

        // The item is removed first and then added at toChildPosition in the target list, which
        // may be the same list.
        ChecklistItem item = fromGroup.second.remove(fromChildPosition);

        if (fromGroupPosition != toGroupPosition) {
            // Crossing groups flips checked so the item's state matches its new group.
            item.checked = !(item.checked);
        }

        // Nothing is notified here. onChildDragFinished rebinds everything once the drag ends.
        item.stableId = this.idGenerator.take();

        toGroup.second.add(toChildPosition, item);
    }

    public void insertItem(int position, ChecklistItem item)
    {
        // position must lie from 0 to the group's size, or List.add throws
        // IndexOutOfBoundsException. The check listeners pass 0.
        item.stableId = this.idGenerator.take();

        int groupPosition = getGroupIndex(item.checked);

        // The group is chosen from the item's checked flag, so callers set the flag before
        // inserting.
        this.groups.get(groupPosition).second.add(position, item);
        this.expandManager.notifyChildItemInserted(groupPosition, position);
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder_, int groupPosition, int viewType)
    {
        DragItemHolder holder = (DragItemHolder) holder_;
        Pair<LabelInfo, List<ChecklistItem>> group = this.groups.get(groupPosition);
        LabelInfo label = group.first;

        // Event listeners
        holder.containerLayout.setOnClickListener(new GroupClickListener(this, groupPosition));
        // Both the row body and the indicator toggle the group at the position captured now. A
        // later group move is corrected only when the row is bound again.
        holder.indicatorView.setOnClickListener(new GroupHeaderClickListener(this, groupPosition));

        // Title
        holder.titleView.setText(label.title);

        // Set background color from the drag and expand state flags
        int dragState = holder.getDragStateFlags();
        // The expand flags come from the holder's field, while the drag flags come through a
        // getter.
        int expandState = holder.expandStateFlags;

        // The background and indicator are rebuilt when either the drag flags or the expand flags
        // report an update.
        if (((dragState & DraggableItemConstants.STATE_FLAG_IS_UPDATED) != 0) || ((expandState & ExpandableItemConstants.STATE_FLAG_IS_UPDATED) != 0)) {
            if ((dragState & DraggableItemConstants.STATE_FLAG_IS_ACTIVE) != 0) {
                // An actively dragged header gets the shaded color, and its foreground drawable
                // state is reset.
                holder.containerLayout.setBackgroundColor(Color.parseColor("#4090a4ae"));
                DrawableUtil.resetState(holder.containerLayout.getForeground());
            } else {
                if ((dragState & DraggableItemConstants.STATE_FLAG_DRAGGING) != 0) {
                    holder.containerLayout.setBackgroundColor(0);
                } else {
                    // The expanded flag in expandState picks the shaded background here and the up
                    // indicator below.
                    if ((expandState & ExpandableItemConstants.STATE_FLAG_IS_EXPANDED) != 0) {
                        holder.containerLayout.setBackgroundColor(Color.parseColor("#4090a4ae"));
                    } else {
                        // 0x000000 is the int value 0, the same value as the other cleared
                        // branches.
                        holder.containerLayout.setBackgroundColor(0x000000);
                    }
                }


            }
            // The up drawable is shown for an expanded group and the down drawable for a collapsed
            // one. This happens even during a drag.
            if ((expandState & ExpandableItemConstants.STATE_FLAG_IS_EXPANDED) != 0) {
                holder.indicatorView.setImageResource(R.drawable.expandable_up);
            } else {
                holder.indicatorView.setImageResource(R.drawable.expandable_down);
            }
        }
    }
    @Override
    public int getChildCount(int groupPosition)
    {
        // Child positions run from 0 to this count minus one.
        return this.groups.get(groupPosition).second.size();
    }
    @Override
    public void onMoveGroupItem(int fromGroupPosition, int toGroupPosition)
    {


        if (fromGroupPosition == toGroupPosition) {
            return;
        }

        // Removing and then adding at the target index swaps two groups. For example, [unchecked,
        // checked] moved 0 to 1 becomes [checked, unchecked], after which getGroupIndex(false)
        // returns 1.
        Pair<LabelInfo, List<ChecklistItem>> group = this.groups.remove(fromGroupPosition);
        this.groups.add(toGroupPosition, group);
    }



    @Override
    public void onGroupDragFinished(int fromGroupPosition, int toGroupPosition, boolean result)
    {
        // Group positions changed during the drag without notifications, so every row is rebound.
        notifyDataSetChanged();
    }
    @Override
    public boolean onCheckChildCanStartDrag(RecyclerView.ViewHolder holder_, int groupPosition, int childPosition, int x, int y)
    {
        // Uses the same hit test as group rows: a child drag starts only from its drag handle.
        CheckableItemHolder holder = (CheckableItemHolder) holder_;

        View outerView = holder.containerLayout;
        int offsetX = outerView.getLeft() + (int) (ViewCompat.getTranslationX(outerView) + 0.5f);
        int offsetY = outerView.getTop() + (int) (outerView.getTranslationY() + 0.5f);
        return RecyclerViewUtils.isPointInView(holder.dragHandle, x - offsetX, y - offsetY);
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int itemType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with attachToRoot false, because RecyclerView attaches the item view itself.
        View itemView = inflater.inflate(R.layout.list_item_checkbox, parent, false);
        return new CheckableItemHolder(itemView);
    }

    @Override
    public ItemDraggableRange onGetChildItemDraggableRange(RecyclerView.ViewHolder holder_, int groupPosition, int childPosition)
    {
        return null;
    }



    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int itemType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.list_item_group_draggable, parent, false);
        return new DragItemHolder(itemView);
    }

    // Implementation methods
    @Override
    public void onChildDragStarted(int groupPosition, int childPosition) {}
    @Override
    public void onGroupDragStarted(int groupPosition) {}
    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        // Every child uses view type 0, so all children share CheckableItemHolder.
        return 0;
    }
    @Override
    public boolean onCheckGroupCanDrop(int draggingGroupPosition, int dropGroupPosition) {
        // Any group may be dropped in any position.
        return true;
    }
    @Override
    public boolean onCheckChildCanDrop(int draggingGroupPosition, int draggingChildPosition, int dropGroupPosition, int dropChildPosition) {
        // Drops into the other group are allowed, and onMoveChildItem then flips the item's
        // checked flag.
        return true;
    }
    @Override
    public int getGroupItemViewType(int groupPosition)
    {

        // Every group uses view type 0, matching the single DragItemHolder layout.
        return 0;
    }
}
