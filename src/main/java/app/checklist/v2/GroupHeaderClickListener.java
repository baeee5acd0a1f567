package app.checklist.v2;

import android.view.View;

/**
 * Same toggle as GroupClickListener, attached to the header's indicator view. The position is
 * captured when ChecklistAdapter.onBindGroupViewHolder binds the header.
 */
public class GroupHeaderClickListener implements View.OnClickListener
    {
        public final ChecklistAdapter adapter;
        public final int position;

        public GroupHeaderClickListener(ChecklistAdapter adapter, int position)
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
