/*
 * Saves three notes whose fields differ so that each sort key gives its own order, then reads them
 * back through the database's filter query for every key and direction and compares the joined
 * titles. The database is the shared instance, fetched when each test object is built and released
 * after each test.
 */
package app.data;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The list orders of NotesDatabase.getNotesByFilter, which sorts with NoteComparator. */
@RunWith(RobolectricTestRunner.class)
public class NoteComparatorTest {

    /**
     * JUnit builds a new test object for each test, so getInstance runs again after the previous
     * test's tearDown called release.
     */
    private final NotesDatabase db = NotesDatabase.getInstance(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        NotesDatabase.release();
    }

    private void save(long id, double position, String title, boolean timeActive, long due, long edited,
                      String color, String label) {
        Note n = new Note();
        n.noteId = id;
        n.position = position;
        n.title = title;
        n.isTimeActive = timeActive;
        n.dueDate = due;
        n.lastEdit = edited;
        n.color = color;
        n.label = label;
        db.saveNote(n, false);
    }

    /**
     * Joins the titles the query returns, in its order, with commas, for example
     * "Apple,cherry,banana".
     */
    private String order(String key, String direction) {
        List<String> titles = new ArrayList<>();
        for (Note n : db.getNotesByFilter("ALL_NOTES", key, direction, "", ""))
            titles.add(n.title);
        return String.join(",", titles);
    }

    @Test
    public void sortsByEachKeyInBothDirections() {
        // Both active reminders lie a day ahead and one millisecond apart, so cherry (future + 1)
        // comes before banana (future + 2) when ascending.
        long future = System.currentTimeMillis() + 86400000L;
        save(1, 3.0, "banana", true, future + 2, 30, "#009688", "[\"b\"]");
        save(2, 1.0, "Apple", false, 0, 10, "#FFEB3B", "[\"c\"]");
        save(3, 2.0, "cherry", true, future + 1, 20, "#2196F3", "[\"a\"]");

        // custom: by position, the direction is ignored
        assertEquals("Apple,cherry,banana", order("custom", "ASC"));
        assertEquals("Apple,cherry,banana", order("custom", "DESC"));
        // title: case-insensitive
        assertEquals("Apple,banana,cherry", order("title", "ASC"));
        assertEquals("cherry,banana,Apple", order("title", "DESC"));
        // due: notes with an active time reminder first, in either direction
        assertEquals("cherry,banana,Apple", order("due", "ASC"));
        assertEquals("banana,cherry,Apple", order("due", "DESC"));
        // edited: by last edit
        assertEquals("Apple,cherry,banana", order("edited", "ASC"));
        assertEquals("banana,cherry,Apple", order("edited", "DESC"));
        // color: ascending is reverse hex order
        assertEquals("Apple,cherry,banana", order("color", "ASC"));
        // With Apple #FFEB3B, cherry #2196F3 and banana #009688, descending runs from the lowest
        // hex value to the highest.
        assertEquals("banana,cherry,Apple", order("color", "DESC"));
        // label: by the label text
        assertEquals("cherry,banana,Apple", order("label", "ASC"));
        // Labels are stored as JSON array text, from ["a"] for cherry to ["c"] for Apple.
        assertEquals("Apple,banana,cherry", order("label", "DESC"));
    }
}
