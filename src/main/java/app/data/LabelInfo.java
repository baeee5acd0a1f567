/*
 * Plain label record, either left at its defaults or filled by column name from the current row of
 * a cursor; selected is never read from the cursor and stays false.
 */
package app.data;

import android.database.Cursor;

public class LabelInfo {
    public Long labelId = 0L;
    public String title = "";
    public Double position = 0.0;
    public boolean selected = false;

    /**
     * Empty constructor
     */
    public LabelInfo() {}

    /**
     * Constructor for Cursor
     */
    public LabelInfo(Cursor c) {
        // Copy values from cursor
        this.labelId = c.getLong(c.getColumnIndex("_id"));
        this.title = c.getString(c.getColumnIndex("label_Title"));
        this.position = c.getDouble(c.getColumnIndex("label_Position"));
    }
}
