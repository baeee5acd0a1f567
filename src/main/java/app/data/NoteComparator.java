/*
 * Orders notes by the key named in sortKey, with a sortOrder of DESC reversing the result for
 * every key except custom, which ignores the order. An unknown key leaves r at 0, so every pair
 * then compares equal.
 */
package app.data;

import android.annotation.SuppressLint;

import java.util.Comparator;

public class NoteComparator implements Comparator {
    public String sortKey;
    public String sortOrder;

    public NoteComparator(String sortKey, String sortOrder) {
        this.sortKey = sortKey;
        this.sortOrder = sortOrder;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public int compare(Object arg1, Object arg2) {
        Note item1 = (Note)arg1;
        Note item2 = (Note)arg2;
        int r = 0;

        // Sort by the selected key
        if (sortKey.equals("custom")) {
            r = item1.position.compareTo(item2.position);
        } else if (sortKey.equals("title")) {
            r = item1.title.toLowerCase().compareTo(item2.title.toLowerCase());
            if (sortOrder.equals("DESC"))
                r = reverse(r);
        } else if (sortKey.equals("due")) {
            // Notes with an active time come before those without, whatever the order: active
            // against inactive gives -1 in both ASC and DESC. If neither is active the result
            // stays 0, as it also does when both are active but sortOrder is neither ASC nor DESC.
            if (item1.isTimeActive || item2.isTimeActive) {
                if(item1.isTimeActive && !item2.isTimeActive)
                    r = -1;
                else if(!item1.isTimeActive && item2.isTimeActive)
                    r = 1;
                else if (sortOrder.equals("ASC")) {
                    r = item1.dueDate.compareTo(item2.dueDate);
                } else if (sortOrder.equals("DESC")) {
                    r = item2.dueDate.compareTo(item1.dueDate);
                }
            }
        } else if (sortKey.equals("edited")) {
            r = item1.lastEdit.compareTo(item2.lastEdit);
            if (sortOrder.equals("DESC"))
                r = reverse(r);
        } else if (sortKey.equals("color")) {
            r = item2.color.compareTo(item1.color);
            if (sortOrder.equals("DESC"))
                r = reverse(r);
        } else if (sortKey.equals("label")) {
            r = item1.label.compareTo(item2.label);
            if (sortOrder.equals("DESC"))
                r = reverse(r);
        }

        return r;
    }

    /**
     * Returns only the flipped sign, -1, 1 or 0, instead of negating r, so even Integer.MIN_VALUE
     * flips to 1 without overflow.
     */
    public final int reverse(int r) {
        if(r > 0)
            return -1;
        if(r < 0)
            return 1;
        return 0;
    }
}
