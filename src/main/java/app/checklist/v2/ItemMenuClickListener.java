package app.checklist.v2;

import android.view.View;

import com.ixvifen.solutions.gearnotes.FragmentNote;

public class ItemMenuClickListener implements View.OnClickListener
    {
        public final ChecklistAdapter adapter;
        public final int groupPosition;
        public final int childPosition;

        public ItemMenuClickListener(ChecklistAdapter adapter, int groupPosition, int childPosition)
        {
            this.adapter = adapter;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View view)
        {
            if (adapter.callback == null) return;

            int groupPosition = this.groupPosition;
            int childPosition = this.childPosition;
            FragmentNote fragment = (FragmentNote) adapter.callback;

            // 10003 is the request code sent together with the group and child positions. These
            // positions are from bind time and no longer match once items move before the next
            // bind.
            fragment.startSpeechRecognition(10003, groupPosition, childPosition);
        }
    }
