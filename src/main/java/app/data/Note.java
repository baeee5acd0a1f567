package app.data;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Note data type
 * 
 */
public class Note {

	public Long noteId = 0L;		    // Note Unique Id
	public Long alarmId = 0L;			// Alarm Unique Id
	public Long dueDate  = 0L;		// Due date 
	/**
	 * Defaults to the moment the object is built, so a new note starts out as just edited.
	 */
	public Long lastEdit = NoteUtils.currentTimeMillis();		    // Last edit
	public boolean isSynced = false;        // Synced
	public boolean isEdited = true;         // Edited
    public boolean isDropboxSynced = false;        // Synced
    public boolean isDropboxEdited = true;         // Edited
    public String sharedUrl = "";      // Shared Url
    /**
     * "[]" stands for no labels; NotePrintAdapter compares against this exact text to decide
     * whether to print a label line.
     */
    public String label = "[]";           // Label
    public Double position = 0.0;            // Position
    public String title = "";           // Note Title
    /**
     * For checklist notes this holds a JSON object with "check_list" and "check_count", which
     * NotePrintAdapter parses.
     */
    public String notes = "";           // Note
	public String color = "#2196F3";          // Color
	public boolean isTimeActive = false;    // Time-Active
	public boolean isLocationActive = false;    // Location-Active
	public boolean isArchived = false;      // Archieved-Status
	public boolean isDeleted = false;       // Deleted-Status
	public boolean isChecklist = false;     // Checklist Status
	public boolean isShared = false;        // Shared-Status
	public boolean hasFile = false;         // File existent?
	public String filePath = "";        // File Path
	public String image = "";           // Image
    public String address = "";         // Location Address
	public Double longitude = 0.0d;         // Longitude
	public Double latitude = 0.0d;          // Latitude
    public String extraS1 = "";            // Extra String field 1
    public String extraS2 = "";            // Extra String field 2
    public Long extraL1 = 0L;             // Extra Long field 1
    public Long extraL2 = 0L;             // Extra Long field 2
    public boolean extraB1 = false;         // Extra Boolean field 1
    public boolean extraB2 = false;         // Extra Boolean field 2
    public boolean extraB3 = false;         // Extra Boolean field 3
    public boolean extraB4 = false;         // Extra Boolean field 4


	/**
	 * Reads a boolean column ("1" means true)
	 * @param c Cursor Input
	 * @param columnName Column name
	 */
	public final boolean readBoolean(Cursor c, String columnName) {
		// The column must exist and hold a value; only the exact text "1" reads as true, so "0",
		// "true" or "t" all give false.
		String s = c.getString(c.getColumnIndex(columnName));
		return s.equals("1") ? true : false;
	}

	/**
	 * Returns the due date of the note as String
	 * @return The due date
	 */
    public String getDueDateText() {
        // Formats day-month-year in the default time zone; a dueDate of 0 still formats, as the
        // epoch day in that zone.
        SimpleDateFormat dueDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dueDate);
        return dueDateFormat.format(cal.getTime());
    }

    public Note() {}

	/**
	 * Instantiates a new Note
	 * @param n Note (to clone)
	 */
	public Note(Note n) {
		// Field-by-field copy; Strings and boxed numbers are immutable, so later reassigning a
		// field on one note does not change the other.
		this.noteId = n.noteId;
		this.alarmId = n.alarmId;
		this.dueDate = n.dueDate;
		this.lastEdit  = n.lastEdit;
		this.isSynced = n.isSynced;
		this.isEdited = n.isEdited;
        this.isDropboxSynced = n.isDropboxSynced;
        this.isDropboxEdited = n.isDropboxEdited;
        this.sharedUrl = n.sharedUrl;
        this.label = n.label;
        this.position = n.position;
        this.title = n.title;
        this.notes = n.notes;
        this.color = n.color;
        this.isTimeActive = n.isTimeActive;
        this.isLocationActive = n.isLocationActive;
        this.isArchived = n.isArchived;
        this.isDeleted = n.isDeleted;
        this.isChecklist = n.isChecklist;
        this.isShared = n.isShared;
        this.hasFile = n.hasFile;
        this.filePath = n.filePath;
        this.image = n.image;
        this.address = n.address;
        this.longitude = n.longitude;
        this.latitude = n.latitude;
        this.extraS1 = n.extraS1;
        this.extraS2 = n.extraS2;
        this.extraL1 = n.extraL1;
        this.extraL2 = n.extraL2;
        this.extraB1 = n.extraB1;
        this.extraB2 = n.extraB2;
        this.extraB3 = n.extraB3;
        this.extraB4 = n.extraB4;
	}

    /**
     * Instantiates a new Note
     * @param c Cursor Input
     */
    public Note(Cursor c) {
        // The cursor must sit on a row and every named column must be present, since
        // getColumnIndex gives -1 for an unknown name and the read then throws.
        this.noteId = c.getLong(c.getColumnIndex("note_Id"));
        this.alarmId = c.getLong(c.getColumnIndex("note_Alarmid"));
        this.dueDate = c.getLong(c.getColumnIndex("note_Due"));
        this.lastEdit = c.getLong(c.getColumnIndex("note_Lastedit"));
        this.isSynced = readBoolean(c, "note_Issynced");
        this.isEdited = readBoolean(c, "note_Isedited");
        this.isDropboxSynced = readBoolean(c, "note_Isdropboxsynced");
        this.isDropboxEdited = readBoolean(c, "note_Isdropboxedited");
        this.sharedUrl = c.getString(c.getColumnIndex("note_SharedUrl"));
        this.label = c.getString(c.getColumnIndex("note_Label"));
        this.position = c.getDouble(c.getColumnIndex("note_Position"));
        this.title = c.getString(c.getColumnIndex("note_Title"));
        this.notes = c.getString(c.getColumnIndex("note_Notes"));
        this.color = c.getString(c.getColumnIndex("note_Color"));
        this.isTimeActive = readBoolean(c, "note_Istimeactive");
        this.isLocationActive = readBoolean(c, "note_Islocationactive");
        this.isArchived = readBoolean(c, "note_Isarchived");
        this.isDeleted = readBoolean(c, "note_Isdeleted");
        this.isChecklist = readBoolean(c, "note_Ischecklist");
        this.isShared = readBoolean(c, "note_Isshared");
        this.hasFile = readBoolean(c, "note_Hasfile");
        this.filePath = c.getString(c.getColumnIndex("note_Filepath"));
        this.image = c.getString(c.getColumnIndex("note_Image"));
        this.address = c.getString(c.getColumnIndex("note_Address"));
        this.longitude = c.getDouble(c.getColumnIndex("note_Longitude"));
        this.latitude = c.getDouble(c.getColumnIndex("note_Latitude"));
        this.extraS1 = c.getString(c.getColumnIndex("note_FieldS1"));
        this.extraS2 = c.getString(c.getColumnIndex("note_FieldS2"));
        this.extraL1 = c.getLong(c.getColumnIndex("note_FieldL1"));
        this.extraL2 = c.getLong(c.getColumnIndex("note_FieldL2"));
        this.extraB1 = readBoolean(c, "note_FieldB1");
        this.extraB2 = readBoolean(c, "note_FieldB2");
    }

	/**
	 * Returns, if extraS2 is not empty
	 * @return True if not empty
	 */
    public boolean hasExtraS2() {
        // Only the exact empty string counts as empty; a value of spaces counts as content.
        return !extraS2.equals("");
    }

	/**
	 * Returns, if extraS1 is not empty
	 * @return True if not empty
	 */
    public boolean hasExtraS1() {
        return !extraS1.equals("");
    }
}
