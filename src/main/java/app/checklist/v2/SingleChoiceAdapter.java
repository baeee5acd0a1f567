/*
 * Feeds a single-choice dialog list of rows with a label, an icon and a radio button, keeping the
 * chosen row in selectedIndex for other classes to read when the dialog's buttons are clicked. A
 * tap on the row or on its radio button sets selectedIndex, redraws so only that row is checked,
 * and tells the optional OnChoiceListener. Labels and icons are parallel lists indexed by
 * position, and each getView inflates a new row.
 */
package app.checklist.v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixvifen.solutions.gearnotes.R;

import java.util.List;

public class SingleChoiceAdapter extends BaseAdapter {

    public Context context;
    public List<String> labels = null;
    public List<Integer> icons = null;
    public LayoutInflater inflater;
    /**
     * Index of the checked row, starting from the constructor argument. A value outside the list
     * leaves every row unchecked, since no position equals it.
     */
    public int selectedIndex;
    /**
     * Set by the caller after construction. While it is null, taps on the row or the radio button
     * still change selectedIndex, but no one is told.
     */
    public OnChoiceListener listener;


    public SingleChoiceAdapter(Context context, List<String> labels, List<Integer> icons, int selectedIndex) {
        this.context = context;
        this.labels = labels;
        this.icons = icons;
        this.selectedIndex = selectedIndex;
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
        View vi = inflater.inflate(R.layout.list_item_alert_dialog_singlechoice, parent, false);

        LinearLayout linearLayout = (LinearLayout) vi.findViewById(R.id.linearlayout_singlechoice);

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is set before notifying, so a listener that reads selectedIndex
                // instead of the passed position still sees the new choice.
                selectedIndex = position;
                notifyDataSetChanged();

                if (listener != null) {
                    listener.onChoiceSelected(position);
                }
            }
        });

        TextView textViewTitle = (TextView) vi.findViewById(com.google.android.material.R.id.title);
        ImageView imageView = (ImageView) vi.findViewById(R.id.icon);
        RadioButton radioButton = (RadioButton) vi.findViewById(R.id.radiobutton);

        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A real tap with a listener set updates the index and notifies the listener;
                // other checks record a changed index and redraw, so setChecked below, which
                // checks the selected row, redraws nothing.
                if ((buttonView.isPressed()) && isChecked && listener != null) {
                    selectedIndex = position;

                    if (listener != null) {
                        listener.onChoiceSelected(selectedIndex);
                    }

                    notifyDataSetChanged();
                } else if (isChecked && selectedIndex != position) {
                    selectedIndex = position;

                    notifyDataSetChanged();
                }
            }
        });

        // assigning values to list row views
        textViewTitle.setText(labels.get(position));
        imageView.setImageResource(icons.get(position));
        // The listener is already attached, so checking the selected row runs it with isChecked
        // true; the index it finds is unchanged, so nothing is redrawn.
        radioButton.setChecked(selectedIndex == position);

        return vi;
    }

    /**
     * Receives the position of the row the user chose, and is called only after selectedIndex
     * already holds that position.
     */
    public interface OnChoiceListener {
        void onChoiceSelected(int which);
    }

}
