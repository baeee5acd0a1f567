/*
 * Supplies grid cells that each show a filled circle in one fixed color, sized from
 * ColorPalette.colorOrderMap for the key at that position. Count, item and circle size all follow
 * the shared ColorPalette.colorOrderKeys list, and the color string given to the constructor is
 * parsed again on each getView call.
 */
package app.checklist.v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.ColorPalette;

import com.ixvifen.solutions.gearnotes.R;

import java.util.ArrayList;

public class StrokeWidthAdapter extends BaseAdapter {
    public ArrayList<String> colorNames;
    public String color;
    public Context context;
    public LayoutInflater inflater;

    public StrokeWidthAdapter(Context context, String color) {
        colorNames=ColorPalette.colorOrderKeys;
        this.context = context;
        this.color = color;
    }

    public int getCount() {
        return colorNames.size();
    }

    public Object getItem(int position) {
        return colorNames.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    @SuppressLint("ViewHolder")
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a fresh layout and adds a new circle view;
        // the lint suppression above covers this.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.grid_item_alert_dialog_stroke, parent, false);
        LinearLayout strokeContainer= itemView.findViewById(R.id.strokeContainer);
        String colorName= colorNames.get(position);
        // Integer arithmetic scales the map value by 1.2, multiplying first to keep precision: 10
        // gives 960/80 = 12, and 7 gives 672/80 = 8 after truncation.
        int size=ColorPalette.colorOrderMap.get(colorName) * 96 / 80;

        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.setIntrinsicHeight(size);
        shapeDrawable.setIntrinsicWidth(size);
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, so a bad
        // color fails here for each cell.
        shapeDrawable.getPaint().setColor(Color.parseColor(color));

        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity=Gravity.CENTER;

        // The TextView holds no text; its fixed square size with the oval background is what draws
        // the dot.
        TextView textView=new TextView(context);
        textView.setWidth(size);
        textView.setHeight(size);
            textView.setBackground(shapeDrawable);
        textView.setLayoutParams(layoutParams);
        strokeContainer.addView(textView);
        return itemView;
    }
}
