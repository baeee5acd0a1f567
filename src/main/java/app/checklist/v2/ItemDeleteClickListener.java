package app.checklist.v2;

import android.view.View;

import app.data.NoteSummary;

public class ItemDeleteClickListener implements View.OnClickListener
    {
        public final ChecklistAdapter adapter;
        public final NoteSummary item;

        public ItemDeleteClickListener(ChecklistAdapter adapter, NoteSummary item)
        {
            this.adapter = adapter;
            this.item = item;
        }

        @Override
        public void onClick(View view)
        {
            // Bound to the delete button. It removes the item from the group that matches its
            // current checked state.
            adapter.removeItem(item.checked, item);
        }
    }
