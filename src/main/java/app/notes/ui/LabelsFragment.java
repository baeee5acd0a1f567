/*
 * Shows the label list in a vertical list with drag-to-reorder support and a floating add button
 * that hides while scrolling. onCreateView inflates the layout and finds the views,
 * onActivityCreated then wires the layout manager, touch guard, drag manager and the adapter taken
 * from the main activity, and onDestroyView releases them in reverse. onResume switches between
 * the list and an empty placeholder based on the adapter's item count, and onPause cancels any
 * drag in progress.
 */
package app.notes.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.checklist.v2.LabelAdapter;
import app.ui.recycler.RecyclerViewUtils;

import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvifen.solutions.gearnotes.MainActivity;
import com.ixvifen.solutions.gearnotes.R;

public class LabelsFragment extends Fragment {

    public RecyclerView recyclerView;
    public LinearLayout emptyContainer;
    public FloatingActionButton addButton;
    public RecyclerView.Adapter wrappedAdapter;
    public RecyclerView.LayoutManager layoutManager;
    public LabelAdapter adapter;
    public RecyclerViewDragDropManager dragDropManager;
    public RecyclerViewTouchActionGuardManager touchHelper;

    /**
     * Needs adapter set, so it is only valid between onActivityCreated and onDestroyView; zero
     * items hides the list and shows the empty container.
     */
    public void updateEmptyState(){
        if(adapter.getItemCount() == 0){
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);

        // Runs after onCreateView, so recyclerView and addButton are already found here.
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        touchHelper = new RecyclerViewTouchActionGuardManager();
        touchHelper.setInterceptVerticalScrollingWhileAnimationRunning(true);
        touchHelper.setEnabled(true);

        dragDropManager = new RecyclerViewDragDropManager();
        // The adapter belongs to the main activity's labelsAdapter field, so this fragment only
        // borrows the reference and drops it in onDestroyView.
        adapter = ((MainActivity)getActivity()).labelsAdapter;
        // The wrapped adapter, not the raw one, goes to the RecyclerView so that the drag manager
        // can handle item moves.
        wrappedAdapter = dragDropManager.createWrappedAdapter(adapter);

        SimpleItemAnimator itemAnimator = new DraggableItemAnimator();
        // Change animations are turned off so item change updates are not animated by the
        // draggable animator.
        itemAnimator.setSupportsChangeAnimations(false);

        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.setItemAnimator(itemAnimator);
        // The list's size may change with its content, as labels are added or removed.
        recyclerView.setHasFixedSize(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The add button reappears once scrolling stops.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    addButton.show();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // && binds tighter than ||, so any downward move (dy > 0) hides the button, while
                // an upward move hides it only when it is shown; dy of 0 does nothing.
                if(dy > 0 || dy < 0 && addButton.isShown()) {
                    addButton.hide();
                }
            }
        });

        touchHelper.attachRecyclerView(recyclerView);
        dragDropManager.attachRecyclerView(recyclerView);
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.listfragment_labels, null);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        emptyContainer = (LinearLayout) v.findViewById(R.id.empty_container);
        addButton = (FloatingActionButton) v.findViewById(R.id.new_label);
        return v;
    }

    @Override
    public void onDestroyView(){
        // Managers are released first, then the adapter is detached from the RecyclerView before
        // the wrapped adapter is released; nulling each field makes a repeated call skip the
        // released parts.
        if(dragDropManager != null) {
            dragDropManager.release();
            dragDropManager = null;
        }
        if(touchHelper != null){
            touchHelper.release();
            touchHelper = null;
        }
        if(recyclerView != null){
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if(wrappedAdapter != null){
            RecyclerViewUtils.releaseAdapters(wrappedAdapter);
            wrappedAdapter = null;
        }
        // Only the reference is dropped here; the activity's labelsAdapter field still holds the
        // adapter.
        adapter = null;
        layoutManager = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // onPause runs before onDestroyView, so dragDropManager is still set here.
        dragDropManager.cancelDrag();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateEmptyState();
    }
}
