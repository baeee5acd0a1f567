/*
 * Handles a choice from the note's menu dialog by position: 0 converts the note between plain text
 * and checklist, 1 sorts the checked and unchecked item lists, 2 to 5 call the adapter's toggleAll
 * and clearGroup, and 6 opens ActivityPrefs. Positions 1 to 5 act only on the fragment's checklist
 * adapter, while 0 also rewrites noteData. Any other position does nothing.
 */
package app.notes.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.ixvifen.solutions.gearnotes.ActivityPrefs;
import com.ixvifen.solutions.gearnotes.FragmentNote;

import java.util.Collections;

import org.json.JSONException;

import app.checklist.v2.ChecklistAdapter;
import app.data.ChecklistItem;
import app.util.ErrorLogger;

public class NoteMenuDialogListener implements DialogInterface.OnClickListener {
    public final FragmentNote fragment;

    public NoteMenuDialogListener(FragmentNote fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // Switch the note between plain text and checklist
                fragment.saveNoteState();
                if (fragment.noteData.isChecklist) {
                    fragment.noteData.isChecklist = false;
                    String text = "";

                    // The text is built from the titles returned by getItems(false), passing the
                    // running text, the title and a newline to ErrorLogger.concat on each pass; an
                    // empty list leaves the text empty.
                    for (ChecklistItem item : fragment.checklistAdapter.getItems(false)) {
                        text = ErrorLogger.concat(ErrorLogger.builder(text), item.title, "\n");
                    }

                    fragment.noteData.notes = text;
                } else {
                    fragment.noteData.isChecklist = true;
                    // The adapter is emptied first, so only lines from the text end up as items.
                    fragment.checklistAdapter.clearAll();
                    String notes = fragment.noteData.notes;
                    // Each line becomes an unchecked item. split drops trailing empty strings, so
                    // "A\nB\n" gives two items while "A\n\nB" keeps an empty middle item. Text
                    // with no newline, even empty text, becomes a single item.
                    if (notes.contains("\n")) {
                        String[] lines = notes.split("\n");
                        int count = lines.length;

                        for (int index = 0; index < count; ++index) {
                            String line = lines[index];
                            ChecklistItem item = new ChecklistItem(line, false);
                            fragment.checklistAdapter.addItem(item);
                        }
                    } else {
                        ChecklistItem item = new ChecklistItem(notes, false);
                        fragment.checklistAdapter.addItem(item);
                    }

                    // The note text is replaced with the checklist's JSON; on JSONException the
                    // trace is printed and notes keeps the plain text.
                    try {
                        fragment.noteData.notes = fragment.buildChecklistJson().toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // refreshUi runs at once; the options menu is rebuilt 250 ms later through a
                // Handler on the current thread's looper.
                fragment.refreshUi();
                (new Handler()).postDelayed(new InvalidateMenuRunnable(fragment), 250L);
                break;
            case 1:
                ChecklistAdapter checklistAdapter = fragment.checklistAdapter;
                // Each list is sorted separately with a new ItemComparator, then the whole adapter
                // is notified of the change.
                Collections.sort(checklistAdapter.checkedItems, checklistAdapter.new ItemComparator());
                Collections.sort(checklistAdapter.uncheckedItems, checklistAdapter.new ItemComparator());
                checklistAdapter.notifyDataSetChanged();
                break;
            case 2:
                fragment.checklistAdapter.toggleAll(true);
                break;
            case 3:
                fragment.checklistAdapter.toggleAll(false);
                break;
            case 4:
                fragment.checklistAdapter.clearGroup(true);
                break;
            case 5:
                // Position 5 clears the false group and then the true group; position 4 clears
                // only the true group.
                fragment.checklistAdapter.clearGroup(false);
                fragment.checklistAdapter.clearGroup(true);
                break;
            case 6:
                fragment.startActivity(new Intent(fragment.getActivity(), ActivityPrefs.class));
        }

    }
}
