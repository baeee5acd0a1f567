/*
 * Revision record whose lastEdited defaults to the current time when built empty; the cursor
 * constructor overwrites both fields from the current row.
 */
package app.data;

import android.database.Cursor;

public class RevisionInfo {
    public Long revisionId = 0L;
    public Long lastEdited = NoteUtils.currentTimeMillis();

    /**
     * Empty constructor
     */
    public RevisionInfo() {}

    /**
     * Constructor for Cursor
     */
    public RevisionInfo(Cursor c) {
        // Copy values from cursor
        this.revisionId = c.getLong(c.getColumnIndex("rev_id"));
        this.lastEdited = c.getLong(c.getColumnIndex("rev_Lastedit"));
    }
}
