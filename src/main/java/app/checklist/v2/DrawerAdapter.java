/*
 * Supplies the rows of a navigation drawer as an expandable list: nine fixed top-level entries
 * whose titles and icons are set in the constructor from string and drawable resources, and only
 * the entry at index 2 has children. Those children come from childTitles, and its last element is
 * drawn as the edit-labels row while the others are label rows. Callers fill groupCounts,
 * childTitles and childCounts and set selectedGroup and selectedChild. The list then asks
 * getGroupView and getChildView for rows, and the theme resolved by NoteUtils picks the highlight
 * colour for the selected entry.
 */
package app.checklist.v2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.NoteUtils;

import com.ixvifen.solutions.gearnotes.R;

import java.util.ArrayList;
import java.util.List;

// Drawer
public class DrawerAdapter extends BaseExpandableListAdapter {

    public LayoutInflater inflater;
    public Context context;

    /**
     * groupTitles and groupIcons are parallel, so index i of each describes drawer entry i, and
     * they must keep the same order and length.
     */
    public List<String> groupTitles;
    public List<Integer> groupIcons;
    /**
     * Read only for group positions 0, 1, 3, 4 and 5, so it needs at least six entries once those
     * rows are drawn; the constructor leaves it empty.
     */
    public List<Integer> groupCounts;
    /**
     * Children of group 2. The last element is shown as the edit row with the edit-labels string
     * rather than its own text, so real labels sit at indices 0 to size minus 2.
     */
    public List<String> childTitles;
    /**
     * Parallel to childTitles for the label rows; getChildView reads it for every child except the
     * last, so it needs at least childTitles.size() - 1 entries.
     */
    public List<Integer> childCounts;
    /**
     * Compared with positions in each view call, so the highlight only moves when rows are drawn
     * again.
     */
    public int selectedGroup;
    public int selectedChild;

    public DrawerAdapter(Context context) {
        groupTitles = new ArrayList<>();
        groupIcons = new ArrayList<>();
        groupCounts = new ArrayList<>();
        childTitles = new ArrayList<>();
        childCounts = new ArrayList<>();

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;

        groupTitles.add(context.getString(R.string.title_fragment_notes));
        groupTitles.add(this.context.getString(R.string.title_fragment_reminders));
        groupTitles.add(this.context.getString(R.string.title_fragment_labels));
        groupTitles.add(this.context.getString(R.string.title_fragment_archived));
        groupTitles.add(this.context.getString(R.string.title_fragment_calendar));
        groupTitles.add(this.context.getString(R.string.title_fragment_map));
        groupTitles.add(this.context.getString(R.string.title_fragment_cloudselection));
        groupTitles.add(this.context.getString(R.string.title_fragment_settings));
        groupTitles.add(this.context.getString(R.string.title_fragment_guide));

        groupIcons.add(R.drawable.small_notes);
        groupIcons.add(R.drawable.small_reminders);
        groupIcons.add(R.drawable.small_label);
        groupIcons.add(R.drawable.small_archive);
        groupIcons.add(R.drawable.today_light);
        groupIcons.add(R.drawable.map);
        groupIcons.add(R.drawable.small_cloud);
        groupIcons.add(R.drawable.small_settings);
        groupIcons.add(R.drawable.small_guide);
    }

    public boolean hasStableIds() {
        return true;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // Only the labels entry at index 2 has children; any other group gives an empty string and
        // a child count of 0.
        if (groupPosition == 2) {
            return childTitles.get(childPosition);
        }

        return "";
    }

    public int getChildrenCount(int groupPosition) {

        if (groupPosition == 2) {
            return childTitles.size();
        }

        return 0;
    }

    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {


        // A fresh row is inflated on every call and convertView is not reused, so nothing from an
        // earlier row carries over.
        View view = inflater.inflate(R.layout.list_item_drawer_child, parent, false);

        LinearLayout counterContainer = (LinearLayout) view.findViewById(R.id.counter_container);
        TextView titleView = (TextView) view.findViewById(com.google.android.material.R.id.title);
        TextView counter = (TextView) view.findViewById(R.id.counter);
        ImageView iconView = (ImageView) view.findViewById(R.id.icon);
        // Hidden by default; only a label row with a non-zero count shows it.
        counterContainer.setVisibility(View.INVISIBLE);

        // Example: with childTitles [Work, Home, edit entry], positions 0 and 1 are label rows and
        // position 2 is the edit row.
        if (childPosition != (childTitles.size() - 1)) {

            // NOT EDIT CHILD
            int resId = NoteUtils.getThemeResId(this.context);

            // The selected label gets a tint in each of the two known themes; in any other theme,
            // or when not selected, the row keeps its inflated background.
            if ((selectedChild == childPosition) && (resId == R.style.AppBaseTheme)) {
                view.setBackgroundColor(context.getResources().getColor(R.color.third_black));
            } else if ((selectedChild == childPosition) && (resId == R.style.AppBaseThemeDark)) {
                view.setBackgroundColor(context.getResources().getColor(R.color.half_black));
            }

            titleView.setText(childTitles.get(childPosition));
            iconView.setImageResource(R.drawable.small_label_child); // set icon

            // A count of zero leaves the counter hidden, so empty labels show no number.
            if (childCounts.get(childPosition) != 0) {
                counterContainer.setVisibility(View.VISIBLE);
                counter.setText(String.valueOf(childCounts.get(childPosition)));
            }

        } else if (childPosition == (childTitles.size() - 1)) {
            // EDIT CHILD
            titleView.setText(this.context.getString(R.string.title_fragment_editlabels));
            iconView.setImageResource(R.drawable.edit_child); // set icon
        }

        return view;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    public int getGroupCount() {
        return groupTitles.size();
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        // As with children, each group row is inflated anew, so every property below is set on
        // each call.
        View view = inflater.inflate(R.layout.list_item_drawer, parent, false);
        LinearLayout counterContainer = (LinearLayout) view.findViewById(R.id.counter_container);
        TextView title = (TextView) view.findViewById(com.google.android.material.R.id.title);
        TextView counter = (TextView) view.findViewById(R.id.counter);

        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        ImageView selector = (ImageView) view.findViewById(R.id.selector);

        title.setText(groupTitles.get(groupPosition));
        // set icon
        icon.setImageResource(groupIcons.get(groupPosition));

        int resId = NoteUtils.getThemeResId(this.context);

        // The selector strip gets a theme-dependent colour for the selected entry and is reset to
        // transparent otherwise.
        if ((selectedGroup == groupPosition) && (resId == R.style.AppBaseTheme)) {
            selector.setBackgroundResource(R.color.myColorDark1);
        } else if ((selectedGroup == groupPosition) && (resId == R.style.AppBaseThemeDark)) {
            selector.setBackgroundResource(R.color.myColorLight1);
        } else {
            selector.setBackgroundResource(android.R.color.transparent);
        }

        // counters only for the first groups, except labels
        if ((groupPosition <= 5) && (groupPosition != 2)) {
            // Example: groupCounts.get(1) == 3 shows 3 beside the reminders entry, and 0 hides the
            // counter.
            if (groupCounts.get(groupPosition) != 0) {
                counterContainer.setVisibility(View.VISIBLE);
                counter.setText(String.valueOf(groupCounts.get(groupPosition)));
            } else {
                counterContainer.setVisibility(View.INVISIBLE);
            }
        } else {
            counterContainer.setVisibility(View.INVISIBLE);

        }

        return view;
    }
}
