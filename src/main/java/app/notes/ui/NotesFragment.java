/*
 * Shows the note list on the main screen, reusing the adapter owned by MainActivity. onCreateView
 * only inflates the layout and looks up its views. onActivityCreated then picks a layout manager
 * from preferences and orientation, wires the touch guard, drag-drop and swipe managers, and hides
 * or shows the add button as the list scrolls. onResume re-reads the sort preference to set the
 * adapter's selectionMode and swaps between the list and the empty view, while onPause cancels any
 * drag in progress.
 */
package app.notes.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;

import app.checklist.v2.NoteAdapter;
import app.data.NoteUtils;
import app.ui.recycler.RecyclerViewUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvifen.solutions.gearnotes.MainActivity;
import com.ixvifen.solutions.gearnotes.MyNotesApplication;
import com.ixvifen.solutions.gearnotes.R;

/**
 * Notes list screen. The RecyclerView shows the activity's note adapter wrapped twice, first by
 * dragDropManager and then by swipeManager. onDestroyView undoes this setup.
 */
public class NotesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Which kind of layout manager onActivityCreated builds for the list.
     */
    public enum LayoutType {
        GRID_LAYOUT_MANAGER,
        LINEAR_LAYOUT_MANAGER,
        STAGGERED_GRID_LAYOUT_MANAGER
    }

    /**
     * Built in onActivityCreated and cleared in onDestroyView.
     */
    public RecyclerView.LayoutManager layoutManager;
    public SwipeRefreshLayout swipeContainer;
    /**
     * Default shared preferences, loaded in onActivityCreated; null before that, so
     * updateDragEnabled must not run earlier.
     */
    public SharedPreferences prefs = null;
    /**
     * The same object as the activity's notesAdapter; the fragment wraps it but does not hold its
     * own list of notes.
     */
    public NoteAdapter noteAdapter;
    public FloatingActionButton fabNewNote;
    public LinearLayout fabNoteLayout;
    public LinearLayout fabListLayout;
    /**
     * Tracks whether the add menu is open; closeFabMenu is the only code here that changes it,
     * setting it to false.
     */
    public boolean fabMenuOpen = false;
    public LinearLayout emptyContainer;
    /**
     * Last value read from sorting_pref, "custom" when unset; refreshed by updateDragEnabled.
     */
    public String sortingPref;
    public LayoutType layoutType;

    public RecyclerView recyclerView;
    /**
     * The outermost wrapped adapter: the one set on the RecyclerView and released in
     * onDestroyView.
     */
    public RecyclerView.Adapter adapter;
    public RecyclerViewDragDropManager dragDropManager;
    public RecyclerViewSwipeManager swipeManager;
    public RecyclerViewTouchActionGuardManager touchActionGuardManager;

    /**
     * Hides both menu entries with INVISIBLE rather than GONE, so they keep their layout space,
     * and puts the open icon back on the main button.
     */
    public final void closeFabMenu() {
        fabNoteLayout.setVisibility(View.INVISIBLE);
        fabListLayout.setVisibility(View.INVISIBLE);
        fabNewNote.setImageResource(R.drawable.fab_open);
        this.fabMenuOpen = false;
    }

    /**
     * Decides from the raw note adapter's count: zero notes shows only the placeholder, one or
     * more shows only the list.
     */
    public void updateEmptyState() {
        if (noteAdapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Selection mode is on only when the sort preference is "custom" and no sync is pending. For
     * example, any other sort value, or "custom" while syncPending is true, turns it off.
     */
    public void updateDragEnabled() {
        sortingPref = prefs.getString("sorting_pref", "custom");
        if (sortingPref.equals("custom") && !MyNotesApplication.syncPending) {
            noteAdapter.selectionMode = true;
        } else {
            noteAdapter.selectionMode = false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prefs = NoteUtils.getDefaultPrefs(getActivity());

        // Fallback for a notes_view_pref value other than the two handled below; the preference
        // itself defaults to "singlecolumn".
        layoutType = LayoutType.STAGGERED_GRID_LAYOUT_MANAGER;

        switch (prefs.getString("notes_view_pref", "singlecolumn")) {
            case "singlecolumn":
                layoutType = LayoutType.LINEAR_LAYOUT_MANAGER;
                break;
            case "multicolumn":
                layoutType = LayoutType.STAGGERED_GRID_LAYOUT_MANAGER;
                break;
        }

        // Landscape gets three columns and any other orientation two; only the grid and staggered
        // managers use the count.
        final Configuration config = getResources().getConfiguration();
        int columns;
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            columns = 3;
        } else {
            columns = 2;
        }

        switch (layoutType) {
            case GRID_LAYOUT_MANAGER:
                layoutManager = new GridLayoutManager(getActivity(), columns);
                break;
            case LINEAR_LAYOUT_MANAGER:
                layoutManager = new LinearLayoutManager(getActivity());
                break;
            case STAGGERED_GRID_LAYOUT_MANAGER:
                layoutManager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
                break;
            default:
                layoutManager = new LinearLayoutManager(getActivity());
                break;
        }

        recyclerView.setLayoutManager(layoutManager);

        touchActionGuardManager = new RecyclerViewTouchActionGuardManager();
        // While item animations run, the guard intercepts vertical scrolling, so a touch cannot
        // start a scroll partway through an animation.
        touchActionGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        touchActionGuardManager.setEnabled(true);

        dragDropManager = new RecyclerViewDragDropManager();

        swipeManager = new RecyclerViewSwipeManager();

        // MainActivity must already hold its notesAdapter when this runs, as it is wrapped
        // straight away.
        noteAdapter = ((MainActivity) getActivity()).notesAdapter;

        // Order matters. Drag-drop wraps the raw adapter, the swipe manager wraps that result,
        // and only the outermost wrapper is given to the RecyclerView.
        adapter = dragDropManager.createWrappedAdapter(noteAdapter);

        // Wrap the adapter once more; the wrapped adapter must support stable IDs
        adapter = swipeManager.createWrappedAdapter(adapter);

        final SimpleItemAnimator animator = new DraggableItemAnimator();

        // Disable change animations
        animator.setSupportsChangeAnimations(false);

        recyclerView.setAdapter(adapter);                       // requires *wrapped* adapter
        recyclerView.setItemAnimator(animator);
        // With false, changes to the adapter's content can trigger a full layout pass of the
        // RecyclerView.
        recyclerView.setHasFixedSize(false);

        // The attach order is guard, swipe, then drag-drop; onDestroyView releases them as
        // drag-drop, swipe, then the guard.
        touchActionGuardManager.attachRecyclerView(recyclerView);

        // Attach the swipe manager to the RecyclerView
        swipeManager.attachRecyclerView(recyclerView);

        dragDropManager.attachRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any downward scroll, or an upward scroll while the button is visible, closes the
                // menu and hides the button. For example, dy = 5 always hides it, and dy = -5
                // hides it only if it is still shown.
                if (dy > 0 || (dy < 0 && fabNewNote.isShown())) {
                    closeFabMenu();
                    fabNewNote.hide();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The button comes back as soon as scrolling settles to idle, whatever the
                // direction was.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    fabNewNote.show();
                }
            }
        });

        // Pull to refresh
        swipeContainer.setOnRefreshListener(this);
        // Pull to refresh is disabled
        swipeContainer.setEnabled(false);
        // Refresh color
        swipeContainer.setColorSchemeResources(com.google.android.material.R.color.material_blue_grey_900,
                com.google.android.material.R.color.material_blue_grey_900,
                com.google.android.material.R.color.material_blue_grey_900,
                com.google.android.material.R.color.material_blue_grey_900);

    }

    /**
     * Inflating without a parent means layout params on the XML root are not applied; the lint
     * warning for that is suppressed.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        final View root = inflater.inflate(R.layout.listfragment_notes, null);

        // Only view references are stored here; onActivityCreated later attaches the layout
        // manager, adapter and listeners and needs these fields to be non-null.
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);

        emptyContainer = (LinearLayout) root.findViewById(R.id.empty_container);

        swipeContainer = (SwipeRefreshLayout) root.findViewById(R.id.swipe_container);

        // FAB
        fabNewNote = (FloatingActionButton) root.findViewById(R.id.fabItem);

        fabNoteLayout = (LinearLayout) root.findViewById(R.id.layoutFabNewNote);
        fabListLayout = (LinearLayout) root.findViewById(R.id.layoutFabNewList);

        return root;
    }

    /**
     * Teardown mirrors setup. The drag-drop and swipe wrappers are released before the
     * RecyclerView drops its adapter, and the outermost adapter goes last. Every step is
     * null-guarded, so a partial setup can still be torn down.
     */
    @Override
    public void onDestroyView() {

        if (dragDropManager != null) {
            dragDropManager.release();
            dragDropManager = null;
        }

        if (swipeManager != null) {
            // Release the helper's handler, touch listener, velocity tracker and animator
            swipeManager.release();
            swipeManager = null;
        }

        if (touchActionGuardManager != null) {
            touchActionGuardManager.release();
            touchActionGuardManager = null;
        }

        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        if (adapter != null) {
            RecyclerViewUtils.releaseAdapters(adapter);
            adapter = null;
        }

        // Only this fragment's reference is dropped; the adapter itself stays with the activity.
        noteAdapter = null;
        layoutManager = null;

        super.onDestroyView();
    }

    @Override
    public void onPause() {

        // Runs before super. dragDropManager is set in onActivityCreated and cleared only in
        // onDestroyView, which comes after onPause.
        dragDropManager.cancelDrag();

        super.onPause();
    }

    @Override
    public void onResume() {

        // Unlike onPause, super runs first here.
        super.onResume();

        // Re-read on every resume, so a sort preference changed while the fragment was away takes
        // effect on return.
        updateDragEnabled();

        // Recomputed on every resume from the current item count.
        updateEmptyState();

    }

    /**
     * Pull to refresh is disabled in onActivityCreated, so there is nothing to refresh.
     */
    @Override
    public void onRefresh() {
    }
}
