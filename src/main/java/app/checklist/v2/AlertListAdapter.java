/*
 * Feeds a dialog list where each row shows a label and an icon taken from two parallel lists at
 * the same position. The label list alone sets the row count, so icons needs at least as many
 * entries. Every getView call inflates a new row and ignores convertView.
 */
package app.checklist.v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvifen.solutions.gearnotes.R;

import java.util.List;

public class AlertListAdapter extends BaseAdapter {

    public Context context;
    public List<String> labels = null;
    public List<Integer> icons = null;
    public LayoutInflater inflater;


    public AlertListAdapter(Context context, List<String> labels, List<Integer> icons) {
        this.context = context;
        this.labels = labels;
        this.icons = icons;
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
        // The inflater is fetched again on every call and stored in the field, and only this
        // method reads it.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = inflater.inflate(R.layout.list_item_alert_dialog, parent, false);

        TextView textViewTitle = (TextView) vi.findViewById(com.google.android.material.R.id.title);
        ImageView imageView = (ImageView) vi.findViewById(R.id.icon);

        textViewTitle.setText(labels.get(position));
        // Each icons entry is a drawable resource id. An icons list shorter than labels throws
        // IndexOutOfBoundsException here.
        imageView.setImageResource(icons.get(position));

        return vi;
    }

}
