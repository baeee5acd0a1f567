/*
 * Tests checklist notes in the editor on a 1000 dp tall screen. Stored checklists are built as
 * JSON with item text and checked flags, and the test acts on rows by flat layout position, where
 * each group header comes before its items and the unchecked group comes first. The two groups are
 * read back with items, and preferences decide whether new and newly checked items go on top.
 */
package com.ixvifen.solutions.gearnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import app.data.Note;
import app.notes.holder.CheckableItemHolder;
import app.notes.holder.DragItemHolder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** Checklist notes in the editor: items, their two groups, and the checklist options. */
@Config(qualifiers = "h1000dp")
public class ChecklistEditorTest extends EditorTestBase {

    /** Opens a stored checklist; "+" marks a checked item. */
    void open(String... items) throws Exception {
        JSONArray list = new JSONArray();
        for (String item : items) {
            // Any "+" is stripped from the text, and a leading one sets checkbox_IsChecked.
            list.put(new JSONObject().put("checkbox_Text", item.replace("+", "")).put("checkbox_IsChecked", item.startsWith("+")));
        }
        Note note = note(1, "List");
        note.isChecklist = true;
        note.notes = new JSONObject().put("check_count", items.length).put("check_list", list).toString();
        open(save(note));
    }

    /** The row at a flat position: group header, its items, the next header ... */
    <T> T at(int flat) {
        // Idles first so pending list changes are laid out before the holder is looked up; the
        // cast is unchecked.
        idle();
        return (T) fragment.checklistView.findViewHolderForLayoutPosition(flat);
    }

    void check(int flat) {
        this.<CheckableItemHolder>at(flat).checkBox.performClick();
    }

    void option(int which) {
        menu(R.id.overflow);
        // Opens the checklist options dialog from the overflow menu; which picks an entry of its
        // list.
        tap(R.id.bottomOptionsMenuNote_checklist);
        shadowOf(dialog().getListView()).performItemClick(which);
        idle();
    }

    @Test
    public void returnKeyAddsItemsOnTopOrAtTheEnd() {
        Note list = new Note();
        list.isChecklist = true;
        open(list);
        for (String item : new String[]{"Milk", "Eggs"}) {
            fragment.newCheckListEdit.setText(item, false);
            // Each Enter adds the typed item, new items on top by default, so Eggs ends above
            // Milk.
            fragment.newCheckListEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        }
        prefs().edit().putBoolean("checklist_newontop", false).commit();
        fragment.newCheckListEdit.setText("Bread", false);
        // The Go editor action also adds the item, now at the end since the preference is off.
        fragment.newCheckListEdit.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("Eggs,Milk,Bread", items(false));
        assertEquals("", fragment.newCheckListEdit.getText().toString());

        fragment.titleEdit.setText("Shopping", false);
        menu(android.R.id.home);
        assertTrue(stored(fragment.noteData.noteId).notes.contains("{\"checkbox_Text\":\"Milk\",\"checkbox_IsChecked\":false}"));
    }

    @Test
    public void dictationReplacesItsOwnRowAfterAnItemWasAddedAbove() throws Exception {
        open("milk");
        this.<CheckableItemHolder>at(1);
        fragment.newCheckListEdit.setText("bread", false);
        fragment.newCheckListEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("bread,milk", items(false));

        // Row 2 now holds milk, pushed down by bread; the mic result must replace milk, not bread.
        this.<CheckableItemHolder>at(2).micButton.performClick();
        Intent recognize = started();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognize.getAction());
        ArrayList<String> spoken = new ArrayList<>(Arrays.asList("oat milk"));
        result(recognize, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, spoken));
        assertEquals("bread,oat milk", items(false));
    }

    @Test
    public void checkingMovesItemsBetweenTheGroups() throws Exception {
        open("A", "B", "C", "+D");
        // Rows are header 0, A, B, C, header 4, D. Checking row 2 checks B; C then moves up to row
        // 2 and is checked too, each going on top of the checked group.
        check(2);
        check(2);
        assertEquals("A", items(false));
        assertEquals("C,B,D", items(true));
        // Rows are now header 0, A, header 2, C, B, D, so row 5 unchecks D, which goes on top of
        // the unchecked group.
        check(5);
        assertEquals("D,A", items(false));

        prefs().edit().putBoolean("checklist_checkedontop", false).commit();
        open("A", "B", "+D");
        // With checked-on-top off, the newly checked A goes after D.
        check(1);
        assertEquals("D,A", items(true));
        menu(android.R.id.home);
        assertTrue(stored(1).notes.contains("{\"checkbox_Text\":\"A\",\"checkbox_IsChecked\":true}"));
    }

    @Test
    public void editDeleteDragAndCollapse() throws Exception {
        open("A", "B", "C");
        this.<CheckableItemHolder>at(1).containerLayout.performClick();
        enter("Apples");
        this.<CheckableItemHolder>at(2).deleteButton.performClick();
        assertEquals("Apples,C", items(false));
        // What RecyclerViewDragDropManager calls when the item is dropped one place lower.
        fragment.checklistAdapter.onMoveChildItem(0, 0, 0, 1);
        fragment.checklistAdapter.onChildDragFinished(0, 0, 0, 1, true);
        assertEquals("C,Apples", items(false));

        this.<DragItemHolder>at(0).containerLayout.performClick();
        // Tapping the header row collapses its group; its indicator expands it again.
        assertFalse(fragment.expandManager.isGroupExpanded(0));
        assertEquals(2, fragment.wrappedAdapter.getItemCount());
        this.<DragItemHolder>at(0).indicatorView.performClick();
        assertTrue(fragment.expandManager.isGroupExpanded(0));
    }

    @Test
    public void checklistOptions() throws Exception {
        open("b", "C", "a", "+d");
        // From b,C,a unchecked and d checked: entry 1 sorts the unchecked items ignoring case,
        // after entry 4 the checked group is empty, after entry 3 it holds C,b,a, entry 2 gives
        // a,b,C unchecked, and entry 5 leaves both groups empty.
        option(1);
        assertEquals("a,b,C", items(false));
        option(4);
        assertEquals("", items(true));
        option(3);
        assertEquals("C,b,a", items(true));
        option(2);
        assertEquals("a,b,C", items(false));
        option(5);
        assertEquals("", items(false) + items(true));
    }

    @Test
    public void convertTextAndChecklist() {
        Note text = note(1, "Todo");
        text.notes = "x\ny";
        open(save(text));
        // Entry 0 turns the text lines into unchecked items; the second time it turns them back
        // into text, each line ending with a newline.
        option(0);
        assertTrue(fragment.noteData.isChecklist);
        assertEquals("x,y", items(false));
        option(0);
        assertEquals("x\ny\n", fragment.notesEdit.getText().toString());
        menu(android.R.id.home);
        assertFalse(stored(1).isChecklist);
    }
}
