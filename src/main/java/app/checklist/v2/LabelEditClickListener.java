/*
 * Opens the activity's label edit dialog for the clicked label and its position.
 */
package app.checklist.v2;

import android.view.View;

import app.data.LabelInfo;

import com.ixvifen.solutions.gearnotes.MainActivity;

public class LabelEditClickListener implements View.OnClickListener
    {
        public final LabelAdapter adapter;
        public final LabelInfo label;

        public LabelEditClickListener(LabelAdapter adapter, LabelInfo label)
        {
            this.adapter = adapter;
            this.label = label;
        }

        @Override
        public void onClick(View view)
        {
            int position = adapter.items.indexOf(label);

            MainActivity mainActivity = (MainActivity) adapter.host;
            // The position found in this adapter's items is used to read from
            // mainActivity.labelsAdapter.items, so both lists must hold labels in the same order.
            mainActivity.showLabelEditDialog(mainActivity.labelsAdapter.items.get(position), position);
        }
    }
