/*
 * Checks the toolbar sheet's sort, view and search actions. Each opens a dialog through fromMenu,
 * a row is picked with choose, and the test reads the visible titles, the stored preferences or
 * the list's layout manager. choose clicks the single-choice container inside a row rather than
 * the row itself, then idles so the dialog's handling runs.
 */
package com.ixvifen.solutions.gearnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.database.DataSetObserver;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.data.Note;

import org.junit.Test;

/** Sorting, list or grid, and searching, from the toolbar's sheet. */
public class SortViewSearchTest extends MainTestBase {

    void choose(int row) {
        dialog().getListView().getChildAt(row).findViewById(R.id.linearlayout_singlechoice).performClick();
        idle();
    }

    @Test
    public void sortByTitleDescending() {
        note(1, "B");
        note(2, "C");
        note(3, "A");
        launch();
        fromMenu(R.id.sheet_sort);
        // The negative button stays disabled until a sort is chosen; with title chosen it applies
        // the order descending, giving C,B,A and saving "title".
        assertFalse(dialog().getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled());
        choose(1);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("C,B,A", titles());
        assertEquals("title", prefs().getString("sorting_pref", ""));
        assertFalse(activity.notesAdapter.selectionMode);
    }

    @Test
    public void aChoiceRedrawsTheDialogOnce() {
        launch();
        fromMenu(R.id.sheet_sort);
        // A one-element array lets the anonymous observer count.
        int[] redraws = new int[1];
        dialog().getListView().getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });
        choose(2);
        // A single choice must notify the adapter exactly once.
        assertEquals(1, redraws[0]);
    }

    @Test
    public void gridView() {
        launch();
        fromMenu(R.id.sheet_view);
        // Row 1 is the grid, saved as "multicolumn" and shown with a staggered grid layout.
        choose(1);
        assertEquals("multicolumn", prefs().getString("notes_view_pref", ""));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertTrue(list.getLayoutManager() instanceof StaggeredGridLayoutManager);
    }

    @Test
    public void searchFindsNotesUntilBack() {
        note(1, "Milk");
        note(2, "Bread");
        Note old = note(3, "Old milk");
        old.isArchived = true;
        save(old);
        launch();
        fromMenu(R.id.sheet_search);
        // Matching ignores case and includes archived notes; the bar shows the query in lower
        // case.
        enter("MILK");
        assertEquals("Milk,Old milk", titles());
        assertEquals("milk", activity.getSupportActionBar().getTitle());

        // Back leaves search, and the archived note drops out of the list again.
        activity.onBackPressed();
        assertEquals("Milk,Bread", titles());
    }
}
