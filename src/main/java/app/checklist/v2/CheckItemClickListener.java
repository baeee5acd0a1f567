package app.checklist.v2;

import android.view.View;

import app.data.ChecklistItem;

public class CheckItemClickListener implements View.OnClickListener
    {
        public final ChecklistAdapter adapter;
        public final ChecklistItem item;

        public CheckItemClickListener(ChecklistAdapter adapter, ChecklistItem item)
        {
            this.adapter = adapter;
            this.item = item;
        }

        @Override
        public void onClick(View view)
        {
            // After the flip of checked, the item is removed from the group of
            // its old state. It is then placed in its new group: at the top when checkedOnTop,
            // otherwise at the end.
            item.checked = !(item.checked);

            adapter.removeItem(!(item.checked), item);

            if (adapter.checkedOnTop) {
                adapter.insertItem(0, this.item);
            } else {
                adapter.addItem(this.item);
            }
        }
    }
