package app.checklist.v2;

import android.view.View;

/**
 * Click handler for a group row's body. It calls b0 when the group at the bound position is
 * expanded and c0 otherwise. It does nothing while the wrapper is null.
 */
public class GroupClickListener implements View.OnClickListener
    {
        public final ChecklistAdapter adapter;
        /**
         * Captured at bind time, in ChecklistAdapter.l.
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
                c.d.a.a.a.d.g wrapper = adapter.expandManager.c_4;
                if (wrapper != null) {
                    wrapper.b0(position, false, null);
                }
            } else {
                c.d.a.a.a.d.g wrapper = adapter.expandManager.c_4;
                if (wrapper != null) {
                    wrapper.c0(position, false, null);
                }
            }
        }
    }
