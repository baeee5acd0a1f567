/*
 * Binds a list of Note objects to RecyclerView rows in a single-column or a grid layout, chosen
 * once from the notes_view_pref preference, and adds drag and swipe behaviour through the advanced
 * RecyclerView library. Dragging is allowed only in selectionMode and only from the drag handle. A
 * left swipe pins a note by setting extraB4, and a right swipe unpins a pinned note or deletes any
 * other. The swipe actions edit items, notify the adapter and then report to the NoteListener,
 * while the click listeners find positions in the same items list by indexOf.
 */
package app.checklist.v2;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.data.ColorPalette;
import app.data.Note;
import app.data.NoteUtils;
import app.notes.holder.DrawableUtil;
import app.notes.holder.NoteViewHolder;
import app.ui.recycler.RecyclerViewUtils;

import com.ixvifen.solutions.gearnotes.R;
import com.squareup.picasso.Picasso;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionRemoveItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class NoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements DraggableItemAdapter,
        SwipeableItemAdapter {

    public List<Note> items;
    public NoteListener listener;
    /**
     * Reset to each note's dueDate during a bind and only meaningful within that bind, because one
     * instance serves all rows.
     */
    public Calendar calendar;

    /**
     * Read once in the constructor, so a changed preference takes effect only in a new adapter.
     */
    public String layoutMode;
    /**
     * One retriever is reused for every audio row that is bound.
     */
    public MediaMetadataRetriever retriever;
    /**
     * When true, drag handles are visible and touches on them start drags and block swipes; when
     * false, neither happens.
     */
    public boolean selectionMode = false;

    /**
     * Static, shared by every instance and overwritten by each constructor.
     */
    public static Context appContext;

    public static interface NoteListener {
        /**
         * Called after the delete slide ends with the removed note, its old position and 0 as
         * upper.
         */
        void onItemRemoved(Note item, int position, int upper);

        void onItemPinned(int position);

        void onItemMoved(int fromPosition, int toPosition);

        void onItemClicked(int position, boolean pinned);

        void onItemLongPressed(int position);
    }

    public NoteAdapter(Context c, NoteListener caller) {
        this.listener = caller;
        this.appContext = c;

        calendar = Calendar.getInstance();
        retriever = new MediaMetadataRetriever();
        items = new ArrayList<>();
        layoutMode = NoteUtils.getDefaultPrefs(appContext).getString("notes_view_pref", "singlecolumn");
        setHasStableIds(true);
    }

    public Note getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // single column 0, any other layout 1
        if (layoutMode.equals("singlecolumn")) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layoutRes = viewType == 0 ? R.layout.list_item_note : R.layout.list_item_note_grid;
        View view = inflater.inflate(layoutRes, parent, false);

        return new NoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoteViewHolder vh = (NoteViewHolder) holder;

        Note note = items.get(position);

        if (selectionMode) {
            vh.dragHandle.setVisibility(View.VISIBLE);
        } else {
            vh.dragHandle.setVisibility(View.INVISIBLE);
        }

        // The listeners capture the note, not the bound position, so they resolve the index when
        // the tap happens.
        vh.itemView.setOnClickListener(new ItemViewClickListener(this, note));
        vh.noteContainer.setOnClickListener(new NoteContainerClickListener(this, note));
        vh.noteContainer.setOnLongClickListener(new ItemLongClickListener(this, note));

        // image
        if (note.hasFile) {
            // Thumbnails are 256 wide and center-cropped: 256 high in single column and 128 in any
            // other layout.
            int height = 256;

            if (layoutMode.equals("singlecolumn")) {
                height = 256;
            } else {
                height = 128;
            }

            Picasso.with(appContext).
                    load(new File(note.filePath)).resize(256, height).centerCrop().into(vh.fileIcon);

            vh.fileIcon.setVisibility(View.VISIBLE);

        } else {
            // Clearing the drawable keeps a recycled holder from showing the previous note's
            // picture.
            vh.fileIcon.setImageDrawable(null);
            vh.fileIcon.setVisibility(View.GONE);
        }

        calendar.setTimeInMillis(note.dueDate);

        vh.titleView.setText(note.title);

        String noteColor = note.color;

        // note.color must be a colour string that Color.parseColor accepts, such as #RRGGBB, or it
        // throws IllegalArgumentException; under the light theme it must also be a key of
        // ColorPalette.lightColorMap.
        int titleColor = Color.parseColor(noteColor);

        int noteBg;
        if (NoteUtils.getThemeResId(appContext) == R.style.AppBaseTheme) {
            noteBg = Color.parseColor(ColorPalette.lightColorMap.get(noteColor));
        } else {
            noteBg = Color.parseColor(ColorPalette.themeColorMap.get("myColorDark1"));
        }

        vh.titleView.setTextColor(titleColor);

        String notesContent = note.notes;

        boolean hasText = false;

        if (note.isChecklist) {
            // Checklists are turned into plain text first, so an empty checklist hides the notes
            // line just as empty notes do.
            notesContent = NoteUtils.checklistToText(notesContent, false);
            hasText = notesContent.length() > 0;
        } else {
            hasText = notesContent.length() > 0;
        }

        if (hasText) {
            vh.notesView.setVisibility(View.VISIBLE);
            vh.notesView.setText(notesContent);
        } else {
            vh.notesView.setVisibility(View.GONE);
        }

        vh.stripeView.setBackgroundColor(titleColor);
        vh.noteContainer.setBackgroundColor(noteBg);

        // Stored on the holder so the drag and swipe branches can restore them through
        // applyColors.
        vh.titleColor = titleColor;
        vh.backgroundColor = noteBg;

        // extraB3 replaces the background set just above with light grey.
        if (note.extraB3) {
            vh.noteContainer.setBackgroundColor(Color.LTGRAY);
        } else {
            // default
            vh.noteContainer.setBackgroundColor(noteBg);
        }

        // state flags of the two item states
        final int dragState = vh.getDragStateFlags();
        final int swipeState = vh.getSwipeStateFlags();
        // Either top bit enables the branch. The dragState bits are checked before the
        // swipeState bits, and bit 2 before bit 1.
        if ((dragState & DraggableItemConstants.STATE_FLAG_IS_UPDATED) != 0
                || (swipeState & SwipeableItemConstants.STATE_FLAG_IS_UPDATED) != 0) {

            // An active drag or an active swipe paints the container in the note's colour with
            // dark-grey title text; every other updated state restores the stored colours.
            if ((dragState & DraggableItemConstants.STATE_FLAG_IS_ACTIVE) != 0) {
                vh.noteContainer.setBackgroundColor(vh.titleColor);
                vh.titleView.setTextColor(Color.DKGRAY);
                DrawableUtil.resetState(vh.noteContainer.getForeground());

            } else if ((dragState & DraggableItemConstants.STATE_FLAG_DRAGGING) != 0) {
                vh.applyColors();

            } else if ((swipeState & SwipeableItemConstants.STATE_FLAG_IS_ACTIVE) != 0) {
                vh.noteContainer.setBackgroundColor(vh.titleColor);
                vh.titleView.setTextColor(Color.DKGRAY);

            } else if ((swipeState & SwipeableItemConstants.STATE_FLAG_SWIPING) != 0) {
                vh.applyColors();

            } else {
                vh.applyColors();
            }
        }

        if (note.isTimeActive) {
            vh.timeReminderLayout.setVisibility(View.VISIBLE);
            // Date and time follow the device locale and its 12- or 24-hour setting, taken from
            // the calendar already set to dueDate.
            vh.timeReminderView.setText(
                    DateFormat.getMediumDateFormat(appContext).format(calendar.getTime()) + " "
                            + DateFormat.getTimeFormat(appContext).format(calendar.getTime()));

        } else {
            vh.timeReminderLayout.setVisibility(View.GONE);
        }

        // repeat calculation
        if (note.hasExtraS1()) {
            vh.repeatLayout.setVisibility(View.VISIBLE);
            // repeatDescription receives the same calendar, which already holds the due date.
            vh.repeatView.setText(NoteUtils.repeatDescription(appContext, note.extraS1, calendar));

        } else {
            vh.repeatLayout.setVisibility(View.GONE);
        }

        if (note.isLocationActive) {
            vh.locReminderLayout.setVisibility(View.VISIBLE);
            vh.locReminderView.setText(note.address);
        } else {
            vh.locReminderLayout.setVisibility(View.GONE);
        }

        // "[]" is an empty JSON array, meaning no labels; anything else is turned into display
        // text by tagsFromJson.
        if (!note.label.equals("[]")) {
            vh.labelLayout.setVisibility(View.VISIBLE);
            String label = NoteUtils.tagsFromJson(note.label);
            vh.labelView.setText(label);
        } else {
            vh.labelLayout.setVisibility(View.GONE);
        }

        // extraS Uri
        if (note.hasExtraS2()) {
            final Uri uri = Uri.parse(note.extraS2);
            // Only the path of the Uri is used, so extraS2 has to point at a local file for the
            // audio row to appear.
            String path = uri.getPath();

            // setDataSource runs only for an existing file. A file without a duration entry shows
            // the audio row with no time.
            boolean exists = new File(path).exists();

            if (exists) {
                retriever.setDataSource(path);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                vh.audioLayout.setVisibility(View.VISIBLE);
                // The duration metadata is a millisecond count given as text, and it is parsed to
                // a long before formatting.
                vh.audioView.setText(duration == null ? "" : NoteUtils.formatDuration(Long.parseLong(duration)));
            } else {
                vh.audioLayout.setVisibility(View.GONE);
            }

        } else {
            vh.audioLayout.setVisibility(View.GONE);
        }

        // Pinned notes (extraB4) are bound slid out past the left edge, so a rebind keeps the
        // pinned look; all others are bound in place.
        vh.setSwipeItemHorizontalSlideAmount(note.extraB4 ? SwipeableItemConstants.OUTSIDE_OF_THE_WINDOW_LEFT : 0.0f);
    }

    public boolean isHitOnDragHandle(NoteViewHolder vh, int x, int y) {
        View ownerView = vh.noteContainer;
        View handleView = vh.dragHandle;

        // Touch coordinates are made relative to the container, with a positive translation such
        // as 3.6 rounded to 4 by adding 0.5 before the cast.
        final int offsetX = ownerView.getLeft() + (int) (ViewCompat.getTranslationX(ownerView) + 0.5f);
        final int offsetY = ownerView.getTop() + (int) (ownerView.getTranslationY() + 0.5f);

        boolean isTouchOnHandle = false;
        // Outside selectionMode no touch counts as on the handle, so drags never start and swipes
        // are allowed everywhere.
        if (selectionMode) {

            isTouchOnHandle = RecyclerViewUtils.isPointInView(handleView, x - offsetX, y - offsetY);

        } else {
            isTouchOnHandle = false;
        }

        return isTouchOnHandle;
    }

    @Override
    public void onSwipeItemStarted(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onItemDragStarted(int position) {
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        // Rebinds all rows so drag highlight colours are cleared after a drop.
        notifyDataSetChanged();
    }

    @Override
    public boolean onCheckCanStartDrag(RecyclerView.ViewHolder holder, int position, int x, int y) {
        // drag may only start on the drag handle
        final NoteViewHolder vh = (NoteViewHolder) holder;
        return isHitOnDragHandle(vh, x, y);
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(RecyclerView.ViewHolder holder, int position) {
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }

        // Adjacent swaps move one element: from 3 to 0 in [A,B,C,D] gives [A,B,D,C], then
        // [A,D,B,C], then [D,A,B,C].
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

        // The listener is told after items is already reordered, with the original from and to
        // indices.
        listener.onItemMoved(fromPosition, toPosition);
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        // a dragged note may be dropped at any position
        return true;
    }

    @Override
    public int onGetSwipeReactionType(RecyclerView.ViewHolder holder, int position, int x, int y) {
        // no swiping while touching the drag handle
        return isHitOnDragHandle((NoteViewHolder) holder, x, y) ? SwipeableItemConstants.REACTION_CAN_NOT_SWIPE_ANY : SwipeableItemConstants.REACTION_CAN_SWIPE_BOTH_H;
    }

    @Override
    public void onSetSwipeBackground(RecyclerView.ViewHolder holder, int position, int type) {
        NoteViewHolder vh = (NoteViewHolder) holder;
        final int bgRes;

        switch (type) {
            case SwipeableItemConstants.DRAWABLE_SWIPE_NEUTRAL_BACKGROUND:
                bgRes = R.drawable.bg_swipe_item_neutral;
                break;
            case SwipeableItemConstants.DRAWABLE_SWIPE_LEFT_BACKGROUND:
                bgRes = R.drawable.bg_swipe_item_left;
                break;
            case SwipeableItemConstants.DRAWABLE_SWIPE_RIGHT_BACKGROUND:
                // The right-swipe background depends on isArchived: archived notes show the
                // restore background, all others the archive one.
                bgRes = items.get(position).isArchived ?
                        R.drawable.bg_swipe_item_right_restore : R.drawable.bg_swipe_item_right_archive;
                break;
            default:
                bgRes = 0;
                break;
        }

        // Any other type gives resource 0, which removes the background.
        vh.itemView.setBackgroundResource(bgRes);
    }

    @Override
    public SwipeResultAction onSwipeItem(RecyclerView.ViewHolder holder, int position, int result) {
        switch (result) {
            case SwipeableItemConstants.RESULT_SWIPED_RIGHT:
                // For a swipe to the right a note with extraB4 set is unpinned and any other note is deleted.
                return items.get(position).extraB4 ?
                        new UnpinAction(this, position) : new DeleteAction(this, position);
            case SwipeableItemConstants.RESULT_SWIPED_LEFT:
                // A left swipe always returns PinAction, even for a note already pinned, and then
                // PinAction changes nothing.
                return new PinAction(this, position);
            // Any other result runs UnpinAction when the position is valid, and that clears
            // extraB4 if it is set.
            default:
                // no action without a valid position
                return (position != -1) ?
                        new UnpinAction(this, position) : null;
        }
    }

    @Override
    public long getItemId(int position) {
        Note item = items.get(position);
        // noteId is the stable id, so it must be unique among items.
        return item.noteId;
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    public boolean addItems(Collection<? extends Note> items) {
        // Example: with 3 notes present and 2 added, rows 3 and 4 are announced as inserted and
        // then as changed.
        final int start = this.items.size();
        final int count = items.size();
        boolean ret = this.items.addAll(items);

        notifyItemRangeInserted(start, count);
        notifyItemRangeChanged(start, count);

        // Returns the result of addAll, which is true when the list changed.
        return ret;
    }

    /**
     * Its notifyItemChanged rebind keeps the row slid left, because onBindViewHolder reads the
     * extraB4 it sets.
     */
    public static class PinAction extends SwipeResultActionMoveToSwipedDirection {
        public boolean pinned;
        public NoteAdapter adapter;
        public final int position;

        public PinAction(NoteAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onCleanUp() {
            // The other two callbacks use adapter, so they must run before onCleanUp() clears it.
            adapter = null;
        }

        @Override
        public void onPerformAction() {
            final Note item = adapter.getItem(position);

            // Only a real change sets pinned, so the slide end reports a pin once and never for a note
            // already pinned.
            if (!item.extraB4) {
                item.extraB4 = true;
                adapter.notifyItemChanged(position);
                pinned = true;
            }
        }

        @Override
        public void onSlideAnimationEnd() {
            // Reports the position captured at swipe time, and nothing is reported when no
            // listener is set.
            if (pinned) {
                if (adapter.listener != null) {
                    adapter.listener.onItemPinned(position);
                }
            }
        }
    }

    /**
     * After it clears extraB4, the rebind sets the slide amount back to 0 and the row returns to
     * its place.
     */
    public static class UnpinAction extends SwipeResultActionDefault {

        public NoteAdapter adapter;
        public final int position;

        public UnpinAction(NoteAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onCleanUp() {
            adapter = null;
        }

        @Override
        public void onPerformAction() {
            final Note item = adapter.getItem(position);

            // Only a pinned note is changed and rebound.
            if (item.extraB4) {
                item.extraB4 = false;
                adapter.notifyItemChanged(position);
            }
        }

    }

    /**
     * Removes the note from items when the swipe completes and reports it once the slide ends.
     */
    public static class DeleteAction extends SwipeResultActionRemoveItem {

        public NoteAdapter adapter;
        public final int position;
        public final Note item;

        public DeleteAction(NoteAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
            // The note is captured now so the slide end can still report it once it is removed from
            // the list.
            this.item = adapter.items.get(position);
        }

        @Override
        public void onCleanUp() {
            adapter = null;
        }

        @Override
        public void onPerformAction() {
            // Removes the note at the swipe-time position, then rebinds the rows from there on so
            // their positions are refreshed.
            adapter.items.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, adapter.getItemCount());
        }

        @Override
        public void onSlideAnimationEnd() {
            // Passes the captured note, its old position and 0; nothing is reported when no
            // listener is set.
            if (adapter.listener != null) {
                adapter.listener.onItemRemoved(item, position, 0);
            }
        }
    }
}
