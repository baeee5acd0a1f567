/*
 * Feeds a dialog list of rows with a label, an icon and a check box. Each row's state is held in
 * the checked list, which is shared with the caller so it can be read back after the dialog.
 * Labels, icons and checked are parallel lists indexed by position. A tap on the row toggles the
 * state and redraws, while a tap on the box writes the box's new state directly; every getView
 * inflates a new row, so listeners always go on fresh views.
 */
package app.checklist.v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvifen.solutions.gearnotes.R;

import java.util.List;

public class MultiChoiceAdapter extends BaseAdapter {

    public Context context;
    public List<String> labels = null;
    public List<Integer> icons = null;
    public List<Boolean> checked = null;
    public LayoutInflater inflater;


    public MultiChoiceAdapter(Context context, List<String> labels, List<Integer> icons, List<Boolean> checked) {
        this.context = context;
        this.labels = labels;
        this.icons = icons;
        this.checked = checked;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = inflater.inflate(R.layout.list_item_alert_dialog_multichoice, parent, false);

        LinearLayout linearLayout = (LinearLayout) vi.findViewById(R.id.linearlayout_multichoice);

        // The row click flips the stored value and calls notifyDataSetChanged, so getView rebuilds
        // the row and setChecked below shows the new state.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = checked.get(position);
                checked.set(position, !isChecked);
                notifyDataSetChanged();
            }
        });

        TextView textViewTitle = (TextView) vi.findViewById(com.google.android.material.R.id.title);
        ImageView imageView = (ImageView) vi.findViewById(R.id.icon);
        CheckBox checkBox = (CheckBox) vi.findViewById(com.google.android.material.R.id.checkbox);

        // This listener is attached before setChecked, so the setChecked call below runs it too
        // and writes back the same value it was given.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checked.set(position, isChecked);
            }
        });

        // assigning values to list row views
        textViewTitle.setText(labels.get(position));
        imageView.setImageResource(icons.get(position));
        checkBox.setChecked(checked.get(position));

        return vi;
    }
}
