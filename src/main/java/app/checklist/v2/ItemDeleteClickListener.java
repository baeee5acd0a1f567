/*
 * Removes the bound item when clicked, looking in the group given by its current checked flag.
 * Nothing happens if the item is not found there.
 */
package app.checklist.v2;

import android.view.View;

import app.data.ChecklistItem;

public class ItemDeleteClickListener implements View.OnClickListener
    {
        public final ChecklistAdapter adapter;
        public final ChecklistItem item;

        public ItemDeleteClickListener(ChecklistAdapter adapter, ChecklistItem item)
        {
            this.adapter = adapter;
            this.item = item;
        }

        @Override
        public void onClick(View view)
        {
            adapter.removeItem(item.checked, item);
        }
    }
