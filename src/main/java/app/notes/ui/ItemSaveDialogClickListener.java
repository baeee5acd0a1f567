/*
 * Confirm handler for the checklist item editor. It ignores empty input. With no item it adds a
 * new unchecked item at the top; with an item it renames that item and refreshes its row in the
 * adapter's group.
 */
package app.notes.ui;

import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;

import com.ixvifen.solutions.gearnotes.FragmentNote;

import app.checklist.v2.ChecklistAdapter;
import app.data.ChecklistItem;

public class ItemSaveDialogClickListener implements DialogInterface.OnClickListener {
    public final FragmentNote fragment;
    public final AutoCompleteTextView input;
    public final ChecklistItem item;

    public ItemSaveDialogClickListener(FragmentNote fragment, AutoCompleteTextView input, ChecklistItem item) {
        this.fragment = fragment;
        this.input = input;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Empty text leaves the checklist untouched on both the add and the edit path.
        if (input.getText().length() != 0) {
            // A null item selects the add path, which inserts at position 0 of the adapter.
            if (item == null) {
                ChecklistItem newItem = new ChecklistItem(input.getText().toString(), false);
                fragment.checklistAdapter.insertItem(0, newItem);
            } else {
                // Replace the edited item in its group and refresh that row
                item.title = input.getText().toString();
                ChecklistAdapter checklistAdapter = fragment.checklistAdapter;
                // The item's checked flag picks the group to search, so a checked item is looked
                // up only in the group that getGroupIndex(true) returns.
                int groupIndex = checklistAdapter.getGroupIndex(item.checked);
                int index = checklistAdapter.groups.get(groupIndex).second.indexOf(item);
                // indexOf gives -1 when the item is not in that group; the title has already been
                // changed on the object, but no row is refreshed.
                if (index > -1) {
                    checklistAdapter.groups.get(groupIndex).second.set(index, item);
                    // Uses the group and child positions found above to redraw just that row.
                    checklistAdapter.expandManager.notifyChildItemChanged(groupIndex, index);
                }
            }

        }
    }
}
