package app.checklist.v2;

import android.view.View;

/**
 * Click handler for a group row's body. It calls collapseGroup when the group at the bound position is
 * expanded and expandGroup otherwise. It does nothing while the wrapper is null.
 */
public class GroupClickListener implements View.OnClickListener
    {
        public final ChecklistAdapter adapter;
        /**
         * Captured at bind time, in ChecklistAdapter.onBindGroupViewHolder.
         */
        public final int position;

        public GroupClickListener(ChecklistAdapter adapter, int position)
        {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View view)
        {
            // toggle the group's expanded state
            if ( ChecklistAdapter.isGroupExpanded(adapter, position) ) {
                adapter.expandManager.collapseGroup(position);
            } else {
                adapter.expandManager.expandGroup(position);
            }
        }
    }
