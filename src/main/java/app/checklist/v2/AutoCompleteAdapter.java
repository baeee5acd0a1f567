/*
 * Filters a fixed copy of the starting strings by case-insensitive substring and shows the matches
 * with every occurrence of the query drawn bold and dark gray. performFiltering runs on the
 * filter's worker thread, builds the matching list and records the query. publishResults then
 * refills the adapter on the UI thread, and getView reads the stored query to place the highlight
 * spans. ArrayAdapter keeps the list it is given, so items is the same list that clear and add
 * change, and getView's items.get(position) sees the filtered rows.
 */
package app.checklist.v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.ixvifen.solutions.gearnotes.R;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter extends ArrayAdapter<String> {

    public List<String> items;
    public List<String> allItems;
    public List<String> filtered;
    public String query;

    public AutoCompleteAdapter(Context context, int tvResId, List<String> items) {
        super(context, tvResId, items);
        this.items = items;
        // allItems is a snapshot taken once, so the later clear and add calls, which empty and
        // refill items, never shrink the set each search runs over.
        this.allItems = new ArrayList<>(this.items);
        this.filtered = new ArrayList<>();
        this.query = "";
    }

    @Override
    public android.widget.Filter getFilter() {
        return filter;
    }

    public Filter filter = new Filter() {
        @SuppressLint("DefaultLocale")
        @Override
        public Filter.FilterResults performFiltering(CharSequence constraint) {
            // Only queries of two or more characters filter. Shorter or null ones return empty
            // results with count 0, which publishResults ignores, so the list keeps its last
            // matches and query keeps its last value.
            if (constraint != null && constraint.length() > 1) {
                query = (String) constraint;
                // A new list each pass, so the list a prior pass handed to publishResults is never
                // cleared under it.
                filtered = new ArrayList<>();

                for (String item : allItems) {
                    // Example: constraint "ta" keeps "Tasks" and "Data", since both contain "ta"
                    // once lowercased.
                    if (item.toLowerCase().contains(constraint.toString().toLowerCase()))
                        filtered.add(item);
                }

                FilterResults fr = new FilterResults();
                fr.values = filtered;
                fr.count = filtered.size();
                return fr;
            } else
                return new FilterResults();
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<String> filtered = (ArrayList<String>) results.values;
            // A search with no match also has count 0, so the old rows stay on screen instead of
            // an empty list.
            if (results.count > 0) {
                clear();
                // Iterates a copy of this pass's own list; the next pass, on the filter's worker
                // thread, fills a new one.
                for (String c : new ArrayList<>(filtered))
                    add(c);
                notifyDataSetChanged();
            }
        }
    };

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled through convertView. The text is set again on every call whenever the
        // row has its TextView, so spans from a recycled row do not carry over.
        View itemView = convertView;
        String queryHL = query;

        if (itemView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.list_item_autocomplete, null);
        }

        String item = items.get(position);

        if (item != null) {
            TextView textView = (TextView) itemView.findViewById(R.id.textAutoComplete);

            if (textView != null) {
                CharSequence text = item;

                // make query string bold & highlighted
                String itemlc = item.toLowerCase();
                String qre = queryHL.toLowerCase();
                int start, end;
                int qreLen = queryHL.length();

                int x = itemlc.indexOf(qre);

                // An empty query, before any filtering, marks nothing.
                if (x >= 0 && qreLen > 0) {
                    SpannableString s = new SpannableString(text);

                    // Each pass marks one occurrence and searches again from its end, so
                    // overlapping matches are skipped. Example: item "Banana" with query "an"
                    // gives x=1 and marks 1 to 3, then x=3 and marks 3 to 5, then indexOf from 5
                    // returns -1 and the loop stops.
                    while (x >= 0) {
                        start = Math.min(x, item.length()); // no extra chars
                        end = Math.min(x + qreLen, item.length()); // no extra
                        // chars
                        s.setSpan(new StyleSpan(Typeface.BOLD), start, end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        s.setSpan(new ForegroundColorSpan(Color.DKGRAY), start, end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        x = itemlc.indexOf(qre, end);
                    }

                    text = s;
                }

                textView.setText(text);
            }
        }

        return itemView;
    }

}
