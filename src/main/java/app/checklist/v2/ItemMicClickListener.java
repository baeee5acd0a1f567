package app.checklist.v2;

import android.view.View;

import app.data.ChecklistItem;

import com.ixvifen.solutions.gearnotes.FragmentNote;

public class ItemMicClickListener implements View.OnClickListener
    {
        public final ChecklistAdapter adapter;
        public final ChecklistItem item;

        public ItemMicClickListener(ChecklistAdapter adapter, ChecklistItem item)
        {
            this.adapter = adapter;
            this.item = item;
        }

        @Override
        public void onClick(View view)
        {
            if (adapter.callback == null) return;

            // The item's place is looked up at the click, so items added or moved since bind time
            // do not shift it.
            int groupPosition = adapter.getGroupIndex(item.checked);
            int childPosition = adapter.groups.get(groupPosition).second.indexOf(item);
            FragmentNote fragment = (FragmentNote) adapter.callback;

            // 10003 is the request code sent together with the group and child positions.
            fragment.startSpeechRecognition(10003, groupPosition, childPosition);
        }
    }
