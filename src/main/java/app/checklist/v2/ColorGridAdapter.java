/*
 * Feeds a grid of color swatches, one per key in ColorPalette.primaryColorKeys. Each cell's
 * background shape is tinted with the hex value that ColorPalette.primaryColorMap gives for its
 * key. getItem returns the key and getColorHex turns a position into its hex string, so a caller
 * can map a tapped cell back to its color.
 */
package app.checklist.v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.data.ColorPalette;

import com.ixvifen.solutions.gearnotes.R;

import java.util.ArrayList;

public class ColorGridAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    /**
     * The field holds the palette's own list, not a copy, so the grid follows whatever that shared
     * list contains.
     */
    public ArrayList<String> colors = ColorPalette.primaryColorKeys;


    public ColorGridAdapter(Context context) {
        this.context = context;
    }

    public String getColorHex(int position) {
        String colorId = colors.get(position);
        return ColorPalette.primaryColorMap.get(colorId);
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = inflater.inflate(R.layout.grid_item_alert_dialog_color, parent, false);
        TextView textViewColor = (TextView) vi.findViewById(R.id.color);
        String colorId = colors.get(position);

        // The swatch's background must be a GradientDrawable for this cast. setColor fills it with
        // the parsed color, and Color.parseColor throws IllegalArgumentException on a value it
        // cannot read.
        GradientDrawable shape = (GradientDrawable) textViewColor.getBackground();
        shape.setColor(Color.parseColor(ColorPalette.primaryColorMap.get(colorId)));

        return vi;
    }
}
