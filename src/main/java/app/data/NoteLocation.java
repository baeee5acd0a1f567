/*
 * Location record read from a cursor's note address and coordinate columns, whose identity rests
 * on the address alone.
 */
package app.data;

import android.database.Cursor;

public class NoteLocation {
    public String address = "";
    public Double longitude = 0.0;
    public Double latitude = 0.0;

    /**
     * Empty constructor
     */
    public NoteLocation() {}

    /**
     * Constructor for Cursor
     */
    public NoteLocation(Cursor c) {
        // Copy values from cursor
        this.address = c.getString(c.getColumnIndex("note_Address"));
        this.longitude = c.getDouble(c.getColumnIndex("note_Longitude"));
        this.latitude = c.getDouble(c.getColumnIndex("note_Latitude"));
    }

    @Override
    public boolean equals(Object compareObject) {
        // Equality compares only the address, so two locations with the same address but different
        // coordinates are equal, and two null addresses also match.
        if (compareObject == null)
            return false;
        NoteLocation location = (NoteLocation) compareObject;
        if (this.address == null ? location.address != null : !this.address.equals(location.address))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The hash also uses only the address, which keeps it consistent with equals.
        int hash = 3;
        hash = 53 * hash + (this.address != null ? this.address.hashCode() : 0);
        return hash;
    }
}
