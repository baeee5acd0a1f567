/*
 * Owns the app's single SQLite file: it creates and upgrades six tables, seeds a fixed list of
 * checklist item titles, and provides the reads and writes the rest of the app uses for notes,
 * labels, revisions and deletion logs. Callers share one helper through getInstance and must pair
 * every getInstance with one release, because a shared counter decides when the helper is built
 * and when it is closed. saveNote and deleteNote do more than write rows: they also schedule or
 * cancel reminders, add or remove geofences, refresh widgets and can send a broadcast, and
 * deleteNote also logs the removed id in two deletion tables. Most list readers load whole rows
 * into Note objects and then filter, deduplicate or sort them in Java with NoteComparator or
 * LabelPositionComparator, instead of doing that work in SQL.
 */
package app.data;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.geofence.GeofenceManager;
import app.ui.recycler.RecyclerViewUtils;
import app.util.ErrorLogger;

/**
 * Extends SQLiteOpenHelper, so the framework runs onCreate or onUpgrade the first time
 * getReadableDatabase or getWritableDatabase opens the file. Which one runs depends on how the
 * stored schema version compares with the 3 passed in the constructor.
 */
public class NotesDatabase extends SQLiteOpenHelper {

    /**
     * File name inside the app's database directory. Changing it makes the helper open a new,
     * empty file and run onCreate again, and the old data stays behind in the old file.
     */
    public static final String DATABASE_NAME = "my_notes_in_gear.db";

    /**
     * Table names are joined into the CREATE statements below and into every query. Renaming a
     * constant without migrating the table on disk makes reads and writes hit a table that does
     * not exist.
     */
    public static final String MY_NOTES_TABLE = "my_notes_table";
    /**
     * Label rows keyed by _id. getLabels reads them and orders them by position.
     */
    public static final String LABEL_TABLE = "label_table";
    /**
     * Holds revision timestamps keyed by rev_id. saveRevision keeps one row in it under
     * NoteUtils.Defaults.LABEL_REVISION_ID, and getRevision reads it back.
     */
    public static final String ITEMS_REVISIONS_TABLE = "items_sync_revisions_table";
    /**
     * Ids and last-edit times of deleted notes. deleteNote fills it, and getDeletedDropboxNotesMap
     * reads it until removeDeletedDropboxNote or clearDropboxSyncFlags clears the entries.
     */
    public static final String DELETED_DROPBOX_NOTES_TABLE = "deleted_dropbox_notes_table";
    /**
     * A second deletion log with the same two columns. deleteNote writes it alongside
     * DELETED_DROPBOX_NOTES_TABLE, and no method in this class reads it.
     */
    public static final String DELETED_GEAR_NOTES_TABLE = "deleted_gear_notes_table";
    /**
     * Stock item titles that getChecklistItemTitles appends to its suggestions.
     * insertDefaultChecklistItems seeds the table.
     */
    public static final String CHECKLIST_ITEMS_TABLE = "checklist_items_table";

    // Column names
    public static final String NOTE_ID = "note_Id";
    /**
     * Each column constant must equal the name spelled out literally in MY_NOTES_DATABASE_CREATE,
     * because the CREATE string does not reuse these constants. If they differ, ContentValues
     * writes name a column the table does not have and the insert fails.
     */
    public static final String NOTE_ALARMID = "note_Alarmid";
    /**
     * Due time in epoch milliseconds. saveNote builds the reminder time from it.
     */
    public static final String NOTE_DUE = "note_Due";
    /**
     * Last edit time of the note. deleteNote also copies it into both deletion tables.
     */
    public static final String NOTE_LASTEDIT = "note_Lastedit";
    /**
     * Boolean flags like this one are written from Java booleans. ContentValues binds them as 1 or
     * 0, and under the column's TEXT affinity they are stored as the text '1' or '0'. That is why
     * the filter queries compare these columns with the strings "0" and "1".
     */
    public static final String NOTE_ISSYNCED = "note_Issynced";
    /**
     * markAllEdited sets this flag to true on every row at once.
     */
    public static final String NOTE_ISEDITED = "note_Isedited";
    /**
     * clearDropboxSyncFlags resets this flag to false on every row at once.
     */
    public static final String NOTE_ISDROPBOXSYNCED = "note_Isdropboxsynced";
    public static final String NOTE_ISDROPBOXEDITED = "note_Isdropboxedited";
    public static final String NOTE_SHAREDURL = "note_SharedUrl";
    /**
     * Holds the note's labels as JSON array text. The LABEL_NOTES case of getNotesByFilter looks
     * for a quoted label name inside this text.
     */
    public static final String NOTE_LABEL = "note_Label";
    /**
     * Numeric ordering value stored as text. getLowestPosition scans it, and sorting by it happens
     * in Java.
     */
    public static final String NOTE_POSITION = "note_Position";
    public static final String NOTE_TITLE = "note_Title";
    /**
     * For checklist notes this holds JSON text with a check_list entry, which
     * getChecklistItemTitles parses.
     */
    public static final String NOTE_NOTES = "note_Notes";
    public static final String NOTE_COLOR = "note_Color";
    public static final String NOTE_ISTIMEACTIVE = "note_Istimeactive";
    /**
     * Enables the location reminder. saveNote adds a geofence only when this is set and the note
     * is not archived.
     */
    public static final String NOTE_ISLOCATIONACTIVE = "note_Islocationactive";
    /**
     * Archived notes are left out of every getNotesByFilter case except ARCHIVED_NOTES and
     * SEARCH_NOTES. saveNote also takes away their reminder and geofence.
     */
    public static final String NOTE_ISARCHIVED = "note_Isarchived";
    /**
     * The matching Note field is set to true on the placeholder notes that
     * getDeletedDropboxNotesMap builds from the deletion log.
     */
    public static final String NOTE_ISDELETED = "note_Isdeleted";
    /**
     * Marks notes whose NOTE_NOTES text is checklist JSON, which getChecklistItemTitles then
     * parses.
     */
    public static final String NOTE_ISCHECKLIST = "note_Ischecklist";
    public static final String NOTE_ISSHARED = "note_Isshared";
    /**
     * Gates the attachment cleanup in deleteNote, which checks NOTE_FILEPATH only when this flag
     * is set.
     */
    public static final String NOTE_HASFILE = "note_Hasfile";
    /**
     * Path of the attachment. isFilepathReferenced searches this column by bare file name before
     * deleteNote removes the file.
     */
    public static final String NOTE_FILEPATH = "note_Filepath";
    public static final String NOTE_IMAGE = "note_Image";
    /**
     * The address and coordinates feed getNoteAddresses. saveNote also uses the coordinates for
     * the geofence of a location reminder.
     */
    public static final String NOTE_ADDRESS = "note_Address";
    public static final String NOTE_LONGITUDE = "note_Longitude";
    public static final String NOTE_LATITUDE = "note_Latitude";
    /**
     * Spare columns in string, long and boolean pairs, exposed on Note as extraS1 through extraB2.
     */
    public static final String NOTE_FIELDS1 = "note_FieldS1";
    /**
     * deleteNote treats this field as a file path and checks it with isAudioFileReferenced before
     * deleting the file.
     */
    public static final String NOTE_FIELDS2 = "note_FieldS2";
    public static final String NOTE_FIELDL1 = "note_FieldL1";
    public static final String NOTE_FIELDL2 = "note_FieldL2";
    public static final String NOTE_FIELDB1 = "note_FieldB1";
    public static final String NOTE_FIELDB2 = "note_FieldB2";

    /**
     * The label key is named _id, the column name a CursorAdapter requires. This matters for the
     * raw Cursor that queryLabels hands out.
     */
    public static final String LABEL_ID = "_id";
    public static final String LABEL_TITLE = "label_Title";
    /**
     * getLabels sorts the loaded labels by this value.
     */
    public static final String LABEL_POSITION = "label_Position";

    /**
     * Key of the revision table. saveRevision always writes the same id.
     */
    public static final String REV_ID = "rev_id";
    /**
     * The stored revision time. It is NoteUtils.ZERO_LONG right after insertLabel, and the current
     * time after updateLabel.
     */
    public static final String REV_LASTEDIT = "rev_Lastedit";

    /**
     * The checklist table's key is the literal _id, which has no constant here.
     */
    public static final String CHECKLIST_ITEM_TITLE = "item_Title";

    /**
     * Every column except the key is declared TEXT, so numbers and booleans are stored as text.
     * Equality filters therefore bind string arguments. note_Id INTEGER PRIMARY KEY makes the note
     * id the rowid.
     */
    public static final String MY_NOTES_DATABASE_CREATE = "CREATE TABLE " + MY_NOTES_TABLE + " (" +
            "note_Id INTEGER PRIMARY KEY, " +
            "note_Alarmid TEXT, " +
            "note_Due TEXT, " +
            "note_Lastedit TEXT, " +
            "note_Issynced TEXT, " +
            "note_Isedited TEXT, " +
            "note_Isdropboxsynced TEXT, " +
            "note_Isdropboxedited TEXT, " +
            "note_SharedUrl TEXT, " +
            "note_Label TEXT, " +
            "note_Position TEXT, " +
            "note_Title TEXT, " +
            "note_Notes TEXT, " +
            "note_Color TEXT, " +
            "note_Istimeactive TEXT, " +
            "note_Islocationactive TEXT, " +
            "note_Isarchived TEXT, " +
            "note_Isdeleted TEXT, " +
            "note_Ischecklist TEXT, " +
            "note_Isshared TEXT, " +
            "note_Hasfile TEXT, " +
            "note_Filepath TEXT, " +
            "note_Image TEXT, " +
            "note_Address TEXT, " +
            "note_Longitude TEXT, " +
            "note_Latitude TEXT, " +
            "note_FieldS1 TEXT, " +
            "note_FieldS2 TEXT, " +
            "note_FieldL1 TEXT, " +
            "note_FieldL2 TEXT, " +
            "note_FieldB1 TEXT, " +
            "note_FieldB2 TEXT); ";

    /**
     * _id INTEGER PRIMARY KEY makes the label id the rowid. insertWithOnConflict with an id that
     * already exists replaces that row instead of adding a second one.
     */
    public static final String LABELS_DATABASE_CREATE = "CREATE TABLE " + LABEL_TABLE + " (" +
            "_id INTEGER PRIMARY KEY, " +
            "label_Title TEXT, " +
            "label_Position TEXT); ";

    /**
     * One row per rev_id. In practice this class only ever writes the row for LABEL_REVISION_ID.
     */
    public static final String ITEMS_REVISIONS_DATABASE_CREATE = "CREATE TABLE " + ITEMS_REVISIONS_TABLE + " (" +
            "rev_id INTEGER PRIMARY KEY, " +
            "rev_Lastedit TEXT); ";

    /**
     * Keyed by note id, so logging the same id twice replaces the earlier row instead of violating
     * the key.
     */
    public static final String DELETED_DROPBOX_NOTES_DATABASE_CREATE = "CREATE TABLE " + DELETED_DROPBOX_NOTES_TABLE + " (" +
            "note_Id INTEGER PRIMARY KEY, " +
            "note_Lastedit TEXT); ";

    /**
     * Same layout and key rule as the table above. Only deleteNote writes it.
     */
    public static final String DELETED_GEAR_NOTES_DATABASE_CREATE = "CREATE TABLE " + DELETED_GEAR_NOTES_TABLE + " (" +
			"note_Id INTEGER PRIMARY KEY, " +
			"note_Lastedit TEXT); ";

	/**
	 * Seeded with explicit _id values 1 to 475 by insertDefaultChecklistItems. Nothing else in
	 * this class writes to it.
	 */
	public static final String CHECKLIST_ITEMS_DATABASE_CREATE = "CREATE TABLE " + CHECKLIST_ITEMS_TABLE + " (" +
			"_id INTEGER PRIMARY KEY, " +
			"item_Title TEXT); ";

	/**
	 * When the helper is built through getInstance, this is the application context. It is used
	 * for reminders, notifications, geofences, widgets, file deletion and broadcasts.
	 */
	public Context context;

	// Singleton
	public static NotesDatabase instance;
	/**
	 * Counts getInstance calls not yet matched by release. release closes the helper and clears
	 * instance on the call that brings this count back to zero.
	 */
	public static AtomicInteger openCount = new AtomicInteger();

	/**
	 * Passing version 3 makes SQLiteOpenHelper call onUpgrade with the stored version when it
	 * opens an older file. Raising the number needs a matching branch in onUpgrade. The
	 * constructor does not open the file; that happens on the first getReadableDatabase or
	 * getWritableDatabase call.
	 */
	public NotesDatabase(Context _context) {
		super(_context, DATABASE_NAME, null, 3);
		this.context = _context;
	}
	/**
	 * Increments the counter on every call, and builds the helper only when the count goes from 0
	 * to 1 and no instance is held. The helper always wraps the application context, so the stored
	 * context lives as long as the process. Both this method and release are synchronized on the
	 * class, so the counter and the field change together. Example: three calls give counts 1, 2
	 * and 3 and all return the same object.
	 */
	public static synchronized NotesDatabase getInstance(Context _context) {
		if (openCount.incrementAndGet() == 1) {

			if(instance == null) {
				instance = new NotesDatabase(_context.getApplicationContext());
			}
		}
		// Calls after the first return the object already held, and their context argument is not
		// used.
		return instance;
	}
	/**
	 * Must be called exactly once for each getInstance. On the call that takes the count to zero
	 * it closes the database and clears the field, so the next getInstance builds a new helper. If
	 * releases outnumber getInstance calls, the count goes negative; a later getInstance then
	 * never sees 1 and does not build an instance.
	 */
	public static synchronized void release() {
		// Decrease the counter.
		if (openCount.decrementAndGet() == 0) {
				// Close the database if the counter is done with it
			if(instance != null) {
				// Closes the SQLiteDatabase the helper opened. A Cursor or database reference that
				// a caller still holds stops working after this.
				instance.close();
				instance = null;
			}
		}
	}

	// Called when there is no database and the app needs one
	@Override
	public void onCreate(SQLiteDatabase _db) {
		// The framework runs this once, inside its own transaction, when the file has no schema
		// yet. All six tables are created before seeding because insertDefaultChecklistItems
		// writes into CHECKLIST_ITEMS_TABLE. The first four CREATE statements are passed to
		// ErrorLogger.executeStatements, and the last two go straight to execSQL.
		ErrorLogger.executeStatements(_db, MY_NOTES_DATABASE_CREATE,
                LABELS_DATABASE_CREATE,
                ITEMS_REVISIONS_DATABASE_CREATE,
                DELETED_DROPBOX_NOTES_DATABASE_CREATE);
		_db.execSQL(DELETED_GEAR_NOTES_DATABASE_CREATE);
		_db.execSQL(CHECKLIST_ITEMS_DATABASE_CREATE);
		// Seeding here gives a fresh install the same 475 titles that onUpgrade adds to files
		// older than version 3.
		insertDefaultChecklistItems(_db);
	}

	// Called when there is a database and the version you specify is higher than the version of the database
	@Override
	public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion) {

		// The version checks add up, so a version 1 file runs both branches: it gains
		// DELETED_DROPBOX_NOTES_TABLE, then the seeded CHECKLIST_ITEMS_TABLE. A version 2 file
		// runs only the second branch. _newVersion is not read.
		if(_oldVersion < 2) {
			// CREATE TABLE has no IF NOT EXISTS, so running this on a file that already has the
			// table would throw. The version check prevents that.
			_db.execSQL(DELETED_DROPBOX_NOTES_DATABASE_CREATE);
		}

		// Version 3
		if(_oldVersion < 3) {
			// The table is created at this step, so the fixed ids inserted next cannot collide
			// with existing rows.
			_db.execSQL(CHECKLIST_ITEMS_DATABASE_CREATE);
			insertDefaultChecklistItems(_db);
		}

	}

	/**
	 * Inserts 475 rows with fixed ids 1 to 475, ids rising with the titles' alphabetical order.
	 * The rows go four at a time through ErrorLogger.executeStatements, and the last three through
	 * execSQL. These are plain INSERTs, so the table must not already hold these ids; a repeated
	 * _id breaks the primary key and the statement fails. The method uses the database passed in
	 * by onCreate or onUpgrade, because calling getWritableDatabase inside those callbacks throws.
	 */
	public final void insertDefaultChecklistItems(SQLiteDatabase _db) {
		// Titles sit inside single-quoted SQL literals. A new title containing an apostrophe has
		// to double it ('') or its INSERT fails.
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(1, 'After shave')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(2, 'Air freshener')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(3, 'Almond milk')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(4, 'Almonds')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(5, 'Aloe')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(6, 'Aluminium trays')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(7, 'Aluminum foil')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(8, 'Anchovies')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(9, 'Antibacterial soap')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(10, 'Antibacterial wipes')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(11, 'Antiperspirant')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(12, 'Anti-wrinkle cream')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(13, 'Apple juice')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(14, 'Apple pie')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(15, 'Apples')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(16, 'Applesauce')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(17, 'Apricot jam')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(18, 'Apricots')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(19, 'Asparagus')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(20, 'Aubergine')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(21, 'Avocado')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(22, 'Baby food')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(23, 'Baby milk')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(24, 'Baby oil')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(25, 'Baby powder')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(26, 'Baby shampoo')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(27, 'Baby wash')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(28, 'Baby wipes')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(29, 'Bacon')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(30, 'Bagels')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(31, 'Baguette')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(32, 'Baked beans')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(33, 'Baking powder')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(34, 'Baking soda')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(35, 'Balsamic vinegar')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(36, 'Banana')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(37, 'Barbecue sauce')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(38, 'Basil')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(39, 'Basmati rice')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(40, 'Bath gel')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(41, 'Bath soap')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(42, 'Bath tissue')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(43, 'Bathroom cleaner')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(44, 'Batteries')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(45, 'Bbq sauce')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(46, 'Beans')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(47, 'Beef')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(48, 'Beef ribeye steak')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(49, 'Beef ribs')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(50, 'Beef steak')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(51, 'Beer')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(52, 'Berries')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(53, 'Binder')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(54, 'Biscuits')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(55, 'Bitter lemon')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(56, 'Black beans')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(57, 'Black olives')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(58, 'Black pepper')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(59, 'Blackberries')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(60, 'Blackberry jam')");
		// 'Bleu cheese' and 'Blue cheese' are separate rows. getChecklistItemTitles does not
		// deduplicate this table, so both show up.
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(61, 'Bleu cheese')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(62, 'Blue cheese')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(63, 'Blueberries')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(64, 'Body spray')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(65, 'Body wash')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(66, 'Book')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(67, 'Bottled water')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(68, 'Bran flakes')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(69, 'Bread')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(70, 'Bread crumbs')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(71, 'Bread flour')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(72, 'Breakfast bars')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(73, 'Broccoli')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(74, 'Brown bread')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(75, 'Brown rice')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(76, 'Brown sugar')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(77, 'Brownies')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(78, 'Bruschetta')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(79, 'Bubble gum')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(80, 'Bulbs')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(81, 'Burger')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(82, 'Burritos')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(83, 'Butter')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(84, 'Caesar dressing')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(85, 'Cake')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(86, 'Cake flour')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(87, 'Cake pan')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(88, 'Candy')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(89, 'Canned meat')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(90, 'Canned mushrooms')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(91, 'Canned peaches')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(92, 'Canned pinapple')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(93, 'Canned tomatoes')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(94, 'Canned tuna')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(95, 'Cappuccino')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(96, 'Caramel')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(97, 'Carrot')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(98, 'Cashews')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(99, 'Cat food')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(100, 'Cat litter')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(101, 'Cat shampoo')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(102, 'Catfish')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(103, 'Cauliflower')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(104, 'CDs')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(105, 'Celery')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(106, 'Cereal')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(107, 'Cereal bars')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(108, 'Champagne')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(109, 'Champignons')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(110, 'Cheddar cheese')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(111, 'Cheese')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(112, 'Cheesecake')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(113, 'Cheesecloth')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(114, 'Cherries')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(115, 'Chewing gum')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(116, 'Chicken')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(117, 'Chicken broth')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(118, 'Chicken nuggets')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(119, 'Chicken salad')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(120, 'Chicken wings')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(121, 'Chili beans')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(122, 'Chili pepper')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(123, 'Chili sauce')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(124, 'Chips')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(125, 'Chlorine')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(126, 'Chocolate')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(127, 'Chocolate cake')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(128, 'Chocolate milk')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(129, 'Chopsticks')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(130, 'Cinnamon')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(131, 'Cinnamon rolls')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(132, 'Cleanser')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(133, 'Cling film')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(134, 'Clock')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(135, 'Clothes')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(136, 'Coca cola')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(137, 'Cocoa')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(138, 'Coconut')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(139, 'Coconut oil')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(140, 'Coffee')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(141, 'Coffee cake')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(142, 'Coffee creamer')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(143, 'Coffee filters')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(144, 'Cognac')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(145, 'Conditioner')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(146, 'Contact lens liquid')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(147, 'Cookies')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(148, 'Corn')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(149, 'Corn flakes')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(150, 'Corn flour')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(151, 'Cosmetics')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(152, 'Cottage cheese')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(153, 'Cotton')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(154, 'Cotton buds')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(155, 'Cotton pads')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(156, 'Crab')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(157, 'Crab fingers')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(158, 'Crackers')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(159, 'Cranberries')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(160, 'Crayons')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(161, 'Cream')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(162, 'Cream cheese')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(163, 'Croissant')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(164, 'Cucumber')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(165, 'Cupcakes')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(166, 'Curry')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(167, 'Dental floss')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(168, 'Deodorant')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(169, 'Detergent')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(170, 'Diapers')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(171, 'Diet coke')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(172, 'Dijon mustard')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(173, 'Dip')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(174, 'Dish liquid')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(175, 'Dish soap')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(176, 'Dishwasher detergent')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(177, 'Dishwasher soap')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(178, 'Disinfectant')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(179, 'Dog biscuits')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(180, 'Dog food')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(181, 'Dog shampoo')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(182, 'Donuts')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(183, 'Dressing')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(184, 'Dried fruit')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(185, 'Dry wine')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(186, 'Dustpan')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(187, 'DVDs')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(188, 'Earl grey tea')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(189, 'Eau de toilette')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(190, 'Edam cheese')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(191, 'Eggs')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(192, 'Facial cleanser')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(193, 'Facial tissue')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(194, 'Feta cheese')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(195, 'Fish')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(196, 'Fish fillet')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(197, 'Fish food')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(198, 'Fish sticks')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(199, 'Floor cleaner')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(200, 'Floor polish')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(201, 'Floss')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(202, 'Flour')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(203, 'Formula')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(204, 'Freezer bags')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(205, 'French fries')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(206, 'Fresh bread')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(207, 'Fries')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(208, 'Frozen vegetables')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(209, 'Fruit juice')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(210, 'Fruit yogurt')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(211, 'Fruits')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(212, 'Garbage bags')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(213, 'Garlic')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(214, 'Garlic sauce')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(215, 'Gel')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(216, 'Gin')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(217, 'Ginger')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(218, 'Glass cleaner')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(219, 'Gloves')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(220, 'Glue')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(221, 'Goat cheese')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(222, 'Goat milk')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(223, 'Gorgonzola')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(224, 'Gouda')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(225, 'Granola')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(226, 'Grape juice')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(227, 'Grapefruit')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(228, 'Grapefruit juice')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(229, 'Grapes')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(230, 'Gravy')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(231, 'Greek yogurt')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(232, 'Green beans')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(233, 'Green olives')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(234, 'Green tea')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(235, 'Ground beef')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(236, 'Ground coffee')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(237, 'Guacamole')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(238, 'Hair gel')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(239, 'Hair spray')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(240, 'Ham')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(241, 'Hamburger')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(242, 'Hand cream')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(243, 'Hand soap')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(244, 'Hazelnut butter')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(245, 'Hazelnuts')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(246, 'Honey')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(247, 'Honey mustard')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(248, 'Hot dogs')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(249, 'Hot sauce')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(250, 'Ice cream')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(251, 'Ice cream topping')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(252, 'Ice tea')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(253, 'Jam')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(254, 'Jelly')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(255, 'Jelly beans')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(256, 'Juice')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(257, 'Ketchup')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(258, 'Kiwis')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(259, 'Lamb')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(260, 'Lamp')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(261, 'Lasagne')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(262, 'Laundry detergent')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(263, 'Lemon juice')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(264, 'Lemonade')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(265, 'Lemons')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(266, 'Lettuce')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(267, 'Lime juice')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(268, 'Limes')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(269, 'Linguini')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(270, 'Lip balm')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(271, 'Liquid soap')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(272, 'Liquor')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(273, 'Lobster')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(274, 'Long grain rice')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(275, 'Lotion')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(276, 'Mandarins')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(277, 'Margarine')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(278, 'Markers')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(279, 'Marmalade')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(280, 'Marshmallows')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(281, 'Mascarpone')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(282, 'Mayonnaise')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(283, 'Meat')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(284, 'Meatballs')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(285, 'Melon')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(286, 'Milk')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(287, 'Milk chocolate')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(288, 'Mince')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(289, 'Mineral water')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(290, 'Mint')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(291, 'Mint gum')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(292, 'Mint tea')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(293, 'Moisturizing lotion')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(294, 'Mop')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(295, 'Mop head')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(296, 'Mortadella')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(297, 'Mouthwash')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(298, 'Mozzarella cheese')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(299, 'Muesli')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(300, 'Muffins')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(301, 'Mushrooms')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(302, 'Mustard')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(303, 'Nachos')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(304, 'Napkins')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(305, 'Nectarines')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(306, 'Noodles')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(307, 'Nuggets')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(308, 'Nuts')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(309, 'Oil')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(310, 'Olive oil')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(311, 'Olives')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(312, 'Onions')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(313, 'Orange juice')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(314, 'Orange marmalade')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(315, 'Oranges')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(316, 'Oregano')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(317, 'Oysters')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(318, 'Pampers')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(319, 'Pancake')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(320, 'Paper')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(321, 'Paper cups')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(322, 'Paper napkins')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(323, 'Paper plates')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(324, 'Paper towels')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(325, 'Paprika')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(326, 'Parboiled rice')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(327, 'Parmesan cheese')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(328, 'Pasta')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(329, 'Pasta sauce')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(330, 'Pastries')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(331, 'Peaches')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(332, 'Peanut butter')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(333, 'Peanut oil')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(334, 'Peanuts')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(335, 'Pen')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(336, 'Pencil')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(337, 'Penne')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(338, 'Pens')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(339, 'Pepperoni')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(340, 'Peppers')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(341, 'Pepsi')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(342, 'Perch')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(343, 'Pesto')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(344, 'Pet food')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(345, 'Pet shampoo')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(346, 'Pickles')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(347, 'Pie')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(348, 'Pineapple')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(349, 'Pita bread')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(350, 'Pizza')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(351, 'Plastic forks')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(352, 'Plastic plates')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(353, 'Plastic spoons')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(354, 'Plates')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(355, 'Popcorn')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(356, 'Pork')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(357, 'Pork chops')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(358, 'Pork spareribs')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(359, 'Pork steaks')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(360, 'Potato chips')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(361, 'Potatoes')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(362, 'Powder sugar')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(363, 'Pretzels')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(364, 'Provolone cheese')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(365, 'Raspberries')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(366, 'Ravioli')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(367, 'Razors')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(368, 'Red pepper')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(369, 'Red wine')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(370, 'Ribeye steak')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(371, 'Ribs')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(372, 'Rice')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(373, 'Risotto')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(374, 'Rose wine')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(375, 'Rubber gloves')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(376, 'Rum')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(377, 'Saffron')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(378, 'Sake')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(379, 'Salad')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(380, 'Salad dressing')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(381, 'Salami')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(382, 'Salmon')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(383, 'Salsa')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(384, 'Salt')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(385, 'Sandwich bread')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(386, 'Sandwich slices cheese')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(387, 'Sardines')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(388, 'Sauce')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(389, 'Sausage')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(390, 'Scallops')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(391, 'Shampoo')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(392, 'Shampoo & conditioner')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(393, 'Shavers')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(394, 'Shaving cream')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(395, 'Shaving foam')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(396, 'Shaving gel')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(397, 'Shower gel')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(398, 'Shredded cheese')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(399, 'Shrimps')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(400, 'Sirloin')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(401, 'Sliced bread')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(402, 'Sliced ham')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(403, 'Smoked salmon')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(404, 'Snacks')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(405, 'Soap')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(406, 'Soda')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(407, 'Soda water')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(408, 'Soup')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(409, 'Sour cream')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(410, 'Soy sauce')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(411, 'Soybeans')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(412, 'Spaghetti')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(413, 'Spaghetti noodles')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(414, 'Sparkling water')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(415, 'Spinach')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(416, 'Sponges')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(417, 'Spoons')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(418, 'Sports drink')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(419, 'Spring rolls')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(420, 'Stapler')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(421, 'Staples')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(422, 'Steak')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(423, 'Steak sauce')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(424, 'Strawberries')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(425, 'Strawberry jam')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(426, 'Sugar')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(427, 'Sunblock')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(428, 'Sunflower oil')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(429, 'Sunscreen')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(430, 'Sushi')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(431, 'Sweet corn')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(432, 'Sweet potatoes')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(433, 'Swiss cheese')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(434, 'Tabasco')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(435, 'Taco sauce')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(436, 'Tacos')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(437, 'Tape')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(438, 'Tea')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(439, 'Tea bags')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(440, 'Tequila')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(441, 'Tiramisu cake')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(442, 'Tissue paper')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(443, 'Toast bread')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(444, 'Toilet paper')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(445, 'Tomato sauce')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(446, 'Tomato soup')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(447, 'Tomatoes')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(448, 'Tonic water')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(449, 'Toothbrush')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(450, 'Toothpaste')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(451, 'Toothpicks')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(452, 'Tortellini')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(453, 'Tortilla chips')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(454, 'Tortillas')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(455, 'Trash bags')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(456, 'Tuna')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(457, 'Tzatziki')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(458, 'Vanilla')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(459, 'Vegetables')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(460, 'Vinaigrette')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(461, 'Vinegar')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(462, 'Vodka')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(463, 'Waffles')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(464, 'Water')");
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(465, 'Watermelon')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(466, 'Wax paper')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(467, 'Whipped cream')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(468, 'Whiskey')");
		// 'Whiskey' and 'Whisky' are likewise both kept and both returned as suggestions.
		ErrorLogger.executeStatements(_db, "INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(469, 'Whisky')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(470, 'White wine')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(471, 'Window cleaner')",
				"INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(472, 'Wine')");
		// The last three titles do not fill a group of four, so each one goes directly through
		// execSQL.
		_db.execSQL("INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(473, 'Wipes')");
		_db.execSQL("INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(474, 'Yoghurt')");
		_db.execSQL("INSERT INTO " + CHECKLIST_ITEMS_TABLE + " (_id, item_Title) VALUES(475, 'Zucchini')");
	}


	/************************************************************************************************************************************************************************
	 CRUD
	 ************************************************************************************************************************************************************************/
	// see saveNote()

	public Note getNote(Long _noteId) {
		// Returns a default Note, never null, when no row has the id. Callers tell the two cases
		// apart by the Note's fields.
		Note note = new Note();

		// The id is spliced into the SQL text. A null Long becomes note_Id=null, which matches no
		// row in SQL, so that case also returns the default Note.
		String where = NOTE_ID + "=" + _noteId;
		Cursor cursor = this.getReadableDatabase().query(MY_NOTES_TABLE, null, where, null, null, null, null);

		if(cursor != null && cursor.getCount() != 0) {
			// note_Id is the primary key, so at most one row comes back and moving to the first
			// row is enough.
			cursor.moveToFirst();
			note = new Note(cursor);
		}
		cursor.close();

		return note;
	}

	// delete a note and remember the deletion for the sync; notify broadcasts the change to the Gear side
	public void deleteNote(Note _note, boolean _notify) {
		// The steps run in a fixed order. The row is deleted first, so the later
		// isFilepathReferenced and isAudioFileReferenced queries only see other notes. Next, the
		// notification, reminder and geofence keyed by the id are cleared. Then the id and its
		// lastEdit are logged in both deletion tables before any file is removed. Only noteId
		// selects the row; everything else is read from the _note object passed in.
		getWritableDatabase().delete(MY_NOTES_TABLE, NOTE_ID + "=" + _note.noteId, null);
		RecyclerViewUtils.cancelNotification(context, _note.noteId);
		RecyclerViewUtils.cancelReminder(context, _note.noteId);

		GeofenceManager geofenceManager = new GeofenceManager(context);
		geofenceManager.removeGeofence(_note.noteId);

		// CONFLICT_REPLACE keeps one log row per note id. If the same id is deleted again, for
		// example after it was re-created, the stored lastEdit is replaced instead of the insert
		// failing on the key.
		ContentValues values = new ContentValues();
		values.put(NOTE_ID, _note.noteId);
		values.put(NOTE_LASTEDIT, _note.lastEdit);
		this.getWritableDatabase().insertWithOnConflict(DELETED_DROPBOX_NOTES_TABLE, NOTE_ID, values, SQLiteDatabase.CONFLICT_REPLACE);

		// remember the deletion for the sync with Gear
		values = new ContentValues();
		// A new ContentValues carries the same two values, so both logs get an identical entry for
		// each deletion.
		values.put(NOTE_ID, _note.noteId);
		values.put(NOTE_LASTEDIT, _note.lastEdit);
		this.getWritableDatabase().insertWithOnConflict(DELETED_GEAR_NOTES_TABLE, NOTE_ID, values, SQLiteDatabase.CONFLICT_REPLACE);

		// delete the attached file, if not referenced by another note
		if(_note.hasFile) {
			// Runs only for notes flagged hasFile. This note's row is already gone, so a true
			// result means another note's filePath contains the same file name, and the file is
			// kept on disk.
			if(!isFilepathReferenced(_note.filePath)) {
				RecyclerViewUtils.deleteFile(context, _note.filePath);
			}
		}

		// delete the extra file, if not referenced by another note
		if(_note.hasExtraS2()) {
			// Same rule for the extraS2 path: the file is deleted through NoteUtils.deleteFile
			// only when no remaining row's NOTE_FIELDS2 contains its file name.
			if(!isAudioFileReferenced(_note.extraS2)) {
				NoteUtils.deleteFile(_note.extraS2);
			}
		}

		// refresh widgets
		NoteUtils.refreshWidgets(context);

		// When _notify is false the local changes still happen but no broadcast goes out. The
		// action string and the two extra keys must match what the receiver filters on; saveNote
		// sends the same three strings.
		if(_notify) {
			Intent intent = new Intent();
			intent.setAction("com.ixvifen.solutions.gearnotes.BROADCAST_MY_NOTES_IN_GEAR");
			intent.putExtra("com.ixvifen.solutions.gearnotes.extra_message", "com.ixvifen.solutions.gearnotes.BROADCAST_UPDATE_GEAR");
			intent.putExtra("com.ixvifen.solutions.gearnotes.extra_note_id", _note.noteId);
			context.getApplicationContext().sendBroadcast(intent);
		}
	}

	/**
	 * An upsert by id: CONFLICT_REPLACE removes any row with the same _id and inserts this one, so
	 * every column is replaced, not merged.
	 */
	public void updateLabel(LabelInfo _label) {
		ContentValues values = new ContentValues();
		values.put(LABEL_ID, _label.labelId);
		values.put(LABEL_TITLE, _label.title);
		values.put(LABEL_POSITION, _label.position);
		this.getWritableDatabase().insertWithOnConflict(LABEL_TABLE, LABEL_ID, values, SQLiteDatabase.CONFLICT_REPLACE);

		// Same row write as insertLabel; the two differ only in the revision value stored: here
		// NoteUtils.currentTimeMillis(), there NoteUtils.ZERO_LONG.
		saveRevision(NoteUtils.currentTimeMillis());
	}

	/**
	 * The row write is an upsert, so passing a labelId that already exists overwrites that label
	 * instead of failing.
	 */
	public void insertLabel(LabelInfo _label) {
		ContentValues values = new ContentValues();
		values.put(LABEL_ID, _label.labelId);
		values.put(LABEL_TITLE, _label.title);
		values.put(LABEL_POSITION, _label.position);
		this.getWritableDatabase().insertWithOnConflict(LABEL_TABLE, LABEL_ID, values, SQLiteDatabase.CONFLICT_REPLACE);

		saveRevision(NoteUtils.ZERO_LONG);
	}

	// saves a note; notify broadcasts the change to the Gear side
	public void saveNote(Note _note, boolean _notify) {
		// Writes all 32 note columns with CONFLICT_REPLACE, so one call both creates a new note
		// and fully overwrites an existing note with the same id. The row ends up holding exactly
		// what _note holds. After the write, the reminder, geofence and widgets are brought in
		// line with the note's flags, and archived notes get neither a reminder nor a geofence.
		ContentValues values = new ContentValues();
		values.put(NOTE_ID, _note.noteId);
		values.put(NOTE_ALARMID, _note.alarmId);
		values.put(NOTE_DUE, _note.dueDate);
		values.put(NOTE_LASTEDIT, _note.lastEdit);
		values.put(NOTE_ISSYNCED, _note.isSynced);
		values.put(NOTE_ISEDITED, _note.isEdited);
		values.put(NOTE_ISDROPBOXSYNCED, _note.isDropboxSynced);
		values.put(NOTE_ISDROPBOXEDITED, _note.isDropboxEdited);
		values.put(NOTE_SHAREDURL, _note.sharedUrl);
		values.put(NOTE_LABEL, _note.label);
		values.put(NOTE_POSITION, _note.position);
		values.put(NOTE_TITLE, _note.title);
		values.put(NOTE_NOTES, _note.notes);
		values.put(NOTE_COLOR, _note.color);
		values.put(NOTE_ISTIMEACTIVE, _note.isTimeActive);
		values.put(NOTE_ISLOCATIONACTIVE, _note.isLocationActive);
		values.put(NOTE_ISARCHIVED, _note.isArchived);
		values.put(NOTE_ISDELETED, _note.isDeleted);
		values.put(NOTE_ISCHECKLIST, _note.isChecklist);
		values.put(NOTE_ISSHARED, _note.isShared);
		values.put(NOTE_HASFILE, _note.hasFile);
		values.put(NOTE_FILEPATH, _note.filePath);
		values.put(NOTE_IMAGE, _note.image);
		values.put(NOTE_ADDRESS, _note.address);
		values.put(NOTE_LONGITUDE, _note.longitude);
		values.put(NOTE_LATITUDE, _note.latitude);
		values.put(NOTE_FIELDS1, _note.extraS1);
		values.put(NOTE_FIELDS2, _note.extraS2);
		values.put(NOTE_FIELDL1, _note.extraL1);
		values.put(NOTE_FIELDL2, _note.extraL2);
		values.put(NOTE_FIELDB1, _note.extraB1);
		values.put(NOTE_FIELDB2, _note.extraB2);
		// Replacing rather than updating means the same call also works for a note that was never
		// saved before.
		this.getWritableDatabase().insertWithOnConflict(MY_NOTES_TABLE, NOTE_ID, values, SQLiteDatabase.CONFLICT_REPLACE);

		// Archiving beats an active time reminder. With isTimeActive true and isArchived false, a
		// reminder is scheduled. With isTimeActive true and isArchived true, control goes to the
		// else branch, which cancels both the pending reminder and any notification already shown.
		if(_note.isTimeActive && !_note.isArchived) {
			// Set reminder date
			Calendar timeToAlert = Calendar.getInstance();
			// dueDate is read as epoch milliseconds, the unit setTimeInMillis expects.
			timeToAlert.setTimeInMillis(_note.dueDate);
			RecyclerViewUtils.scheduleReminder(context, _note.noteId, timeToAlert);
		} else {	// handle deactivation and archived notes
			RecyclerViewUtils.cancelNotification(context, _note.noteId);
			RecyclerViewUtils.cancelReminder(context, _note.noteId);
		}

		// Same rule for location. Only an active, unarchived note gets a geofence at its latitude
		// and longitude. Otherwise any geofence for the id is removed, which also covers a
		// location reminder that was just switched off.
		if(_note.isLocationActive && !_note.isArchived) {
			// Add Geofence for the note
			GeofenceManager geofenceManager = new GeofenceManager(context);
			geofenceManager.addGeofence(_note.noteId, _note.latitude, _note.longitude);
		} else {
			GeofenceManager geofenceManager = new GeofenceManager(context);
			geofenceManager.removeGeofence(_note.noteId);
		}

		// Refresh widgets
		NoteUtils.refreshWidgets(context);
		// Sends the same message as deleteNote, so the receiver gets only the note id and cannot
		// tell a save from a delete by the message alone.
		if(_notify) {
			Intent intent = new Intent();
			intent.setAction("com.ixvifen.solutions.gearnotes.BROADCAST_MY_NOTES_IN_GEAR");
			intent.putExtra("com.ixvifen.solutions.gearnotes.extra_message", "com.ixvifen.solutions.gearnotes.BROADCAST_UPDATE_GEAR");
			intent.putExtra("com.ixvifen.solutions.gearnotes.extra_note_id", _note.noteId);
			context.getApplicationContext().sendBroadcast(intent);
		}
	}

	// save the last edit time as the current revision
	public void saveRevision(Long _lastEdit) {
		// Always writes under the single id NoteUtils.Defaults.LABEL_REVISION_ID, so the table
		// keeps one row for it and each call replaces the stored time. getRevision called with
		// that id reads the value back.
		Long revId = NoteUtils.Defaults.LABEL_REVISION_ID;
		ContentValues values = new ContentValues();
		values.put(REV_ID, revId);
		values.put(REV_LASTEDIT, _lastEdit);
		this.getWritableDatabase().insertWithOnConflict(ITEMS_REVISIONS_TABLE, REV_ID, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	// Cursor SELECT statements
	public Cursor queryLabels() {
		// Returns an open Cursor over all label rows with no ORDER BY. The caller owns it and must
		// close it, as getLabels does.
		return this.getReadableDatabase().query(LABEL_TABLE, null, null, null, null, null, null, null);
	}


	/************************************************************************************************************************************************************************
	 CRUD - complex queries and updates
	 ************************************************************************************************************************************************************************/
	public RevisionInfo getRevision(Long _id) {
		// Returns a default RevisionInfo when the id has no row, for example before saveRevision
		// has ever run.
		RevisionInfo revision = new RevisionInfo();

		String where = REV_ID + "=" + _id;
		// The id is spliced into the SQL text; a null id becomes rev_id=null, which matches no
		// row.
		Cursor cursor = this.getReadableDatabase().query(ITEMS_REVISIONS_TABLE, null, where, null, null, null, null, null);

		if(cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			revision = new RevisionInfo(cursor);
		}
		cursor.close();

		return revision;
	}

	/**
	 * Loads every label through queryLabels. The query has no order, so the list is sorted
	 * afterwards with LabelPositionComparator. With no labels it returns an empty list, not null.
	 */
	public List<LabelInfo> getLabels() {
		List<LabelInfo> labels = new ArrayList<LabelInfo>();
		Cursor cursor = queryLabels();

		if(cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			while(!cursor.isAfterLast()) {
				labels.add(new LabelInfo(cursor));
				cursor.moveToNext();
			}
		}
		cursor.close();

		Collections.sort(labels, new LabelPositionComparator());	// sorting is performed by position

		return labels;
	}

	// distinct titles of all notes
	public List<String> getNoteTitles() {
		// Reads every note through queryAllNotes, archived ones included. Duplicates are dropped
		// with List.contains, which keeps the first occurrence in cursor order. Example: titles A,
		// B, A give [A, B]. Matching is exact, so 'Milk' and 'milk' both stay. Each contains check
		// is linear, so n notes cost up to about n squared comparisons.
		List<String> titles = new ArrayList<String>();
		Cursor cursor = queryAllNotes();

		if(cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			while(!cursor.isAfterLast()) {
				Note note = new Note(cursor);

				if(!titles.contains(note.title)) {
					titles.add(note.title);
				}
				cursor.moveToNext();
			}
		}
		cursor.close();

		return titles;
	}

	/**
	 * Picks rows by filter name, builds one Note per row, and sorts the result with NoteComparator
	 * using _notesOrder and _notesOrderSort. label is read only by LABEL_NOTES, and searchText
	 * only by SEARCH_NOTES. A filter name that matches no case returns null rather than an empty
	 * list. A null filter throws NullPointerException from the string switch.
	 */
	public List<Note> getNotesByFilter(String filter, String _notesOrder, String _notesOrderSort, String label, String searchText) {
		List<Note> notes = null;

		switch (filter) {
			case "ALL_NOTES":
				// Unarchived notes only. False is stored as the text '0', so the bound argument is
				// the string "0".
				notes = new ArrayList<Note>();
				String where = NOTE_ISARCHIVED + "=?";
				Cursor cursor = getReadableDatabase().query(MY_NOTES_TABLE, null, where, new String[]{"0"}, null, null, null, null);

				if(cursor != null && cursor.getCount() != 0) {
					cursor.moveToFirst();
					while(!cursor.isAfterLast()) {
						notes.add(new Note(cursor));
						cursor.moveToNext();
					}
				}
				cursor.close();
				// Sorting in Java avoids SQL ORDER BY on TEXT columns, where numeric text compares
				// as strings: '10' would sort before '9'.
				Collections.sort(notes, new NoteComparator(_notesOrder, _notesOrderSort));
				break;
			// Unarchived notes with an active time reminder. Both flags are compared as the
			// strings "0" and "1".
			case "TIMEREMINDER_NOTES":
				notes = new ArrayList<Note>();
				where = NOTE_ISARCHIVED + "=? AND " + NOTE_ISTIMEACTIVE + "=?";
				cursor = getReadableDatabase().query(MY_NOTES_TABLE, null, where, new String[]{"0", "1"}, null, null, null, null);

				if(cursor != null && cursor.getCount() != 0) {
					cursor.moveToFirst();
					while(!cursor.isAfterLast()) {
						notes.add(new Note(cursor));
						cursor.moveToNext();
					}
				}
				cursor.close();
				Collections.sort(notes, new NoteComparator(_notesOrder, _notesOrderSort));
				break;
			// Same pattern, but selecting unarchived notes with an active location reminder.
			case "LOCATIONREMINDER_NOTES":
				notes = new ArrayList<Note>();
				where = NOTE_ISARCHIVED + "=? AND " + NOTE_ISLOCATIONACTIVE + "=?";
				cursor = getReadableDatabase().query(MY_NOTES_TABLE, null, where, new String[]{"0", "1"}, null, null, null, null);

				if(cursor != null && cursor.getCount() != 0) {
					cursor.moveToFirst();
					while(!cursor.isAfterLast()) {
						notes.add(new Note(cursor));
						cursor.moveToNext();
					}
				}
				cursor.close();
				Collections.sort(notes, new NoteComparator(_notesOrder, _notesOrderSort));
				break;
			// The parentheses keep the OR inside the archived check. Without them, AND binds
			// tighter than OR, and archived notes with a location reminder would also come back.
			case "ALLREMINDER_NOTES":
				notes = new ArrayList<Note>();
				where = NOTE_ISARCHIVED + "=? AND (" + NOTE_ISTIMEACTIVE + "=? OR " + NOTE_ISLOCATIONACTIVE + "=?)";
				cursor = getReadableDatabase().query(MY_NOTES_TABLE, null, where, new String[]{"0", "1", "1"}, null, null, null, null);

				if(cursor != null && cursor.getCount() != 0) {
					cursor.moveToFirst();
					while(!cursor.isAfterLast()) {
						notes.add(new Note(cursor));
						cursor.moveToNext();
					}
				}
				cursor.close();
				Collections.sort(notes, new NoteComparator(_notesOrder, _notesOrderSort));
				break;
			// Filters in Java over every row, archived ones included. Only the stored fields are
			// lowercased, so searchText must already be lowercase to match: 'milk' finds a title
			// 'Buy Milk', but 'Milk' finds nothing. An empty searchText matches every note, since
			// contains("") is always true.
			case "SEARCH_NOTES":
				notes = new ArrayList<Note>();
				cursor = queryAllNotes();

				if(cursor != null && cursor.getCount() != 0) {
					cursor.moveToFirst();
					while(!cursor.isAfterLast()) {
						Note note = new Note(cursor);
						if(note.title.toLowerCase().contains(searchText)
								|| note.notes.toLowerCase().contains(searchText)
								|| note.label.toLowerCase().contains(searchText)) {
							notes.add(note);
						}
						cursor.moveToNext();
					}
				}
				cursor.close();
				Collections.sort(notes, new NoteComparator(_notesOrder, _notesOrderSort));
				break;
			// Reads every row and drops archived notes after loading. Example: label 'Work' is
			// quoted to "Work" with the quotes, which is found in label text ["Home","Work"] but
			// not in ["Homework"].
			case "LABEL_NOTES":
				notes = new ArrayList<Note>();
				cursor = queryAllNotes();

				if(cursor != null && cursor.getCount() != 0) {
					cursor.moveToFirst();
					while(!cursor.isAfterLast()) {
						Note note = new Note(cursor);

						if(!note.isArchived) {
							// The quoted name in the note's JSON array, so "Work" does not
							// match a label of "Homework".
							if(note.label.contains(JSONObject.quote(label))) {
								notes.add(note);
							}
						}
						cursor.moveToNext();
					}
				}
				cursor.close();
				Collections.sort(notes, new NoteComparator(_notesOrder, _notesOrderSort));
				break;
			// The only case that returns nothing but archived notes. The bound argument is the
			// text "1".
			case "ARCHIVED_NOTES":
				notes = new ArrayList<Note>();
				where = NOTE_ISARCHIVED + "=?";
				cursor = getReadableDatabase().query(MY_NOTES_TABLE, null, where, new String[]{"1"}, null, null, null, null);

				if(cursor != null && cursor.getCount() != 0) {
					cursor.moveToFirst();
					while(!cursor.isAfterLast()) {
						notes.add(new Note(cursor));
						cursor.moveToNext();
					}
				}
				cursor.close();
				Collections.sort(notes, new NoteComparator(_notesOrder, _notesOrderSort));
				break;
		}

		// Null only when the filter matched no case, so callers must check for it.
		return notes;
	}

	/**
	 * Open Cursor over every column of every note, archived ones included. Callers must close it.
	 * Several readers here start from it and filter in Java.
	 */
	public final Cursor queryAllNotes() {
		return this.getReadableDatabase().query(MY_NOTES_TABLE, null, null, null, null, null, null, null);
	}

	/**
	 * Loads all notes and sorts them with NoteComparator, passing both keys through unchanged.
	 * Within this class it is called with "custom" and "ASC". With no notes it returns an empty
	 * list.
	 */
	public final List<Note> getSortedNotes(String _sortKey, String _sortOrder) {
		List<Note> notes = new ArrayList<Note>();
		Cursor cursor = queryAllNotes();

		if(cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			while(!cursor.isAfterLast()) {
				notes.add(new Note(cursor));
				cursor.moveToNext();
			}
		}
		cursor.close();

		// Uses the same comparator as getNotesByFilter, so the same keys produce the same ordering
		// everywhere.
		Collections.sort(notes, new NoteComparator(_sortKey, _sortOrder));

		return notes;
	}


	/************************************************************************************************************************************************************************
	 CRUD - others
	 ************************************************************************************************************************************************************************/
	public List<NoteLocation> getNoteAddresses() {
		// Fetches only the address and coordinate columns. The condition note_Address != '' drops
		// empty addresses and also NULL ones, because comparing NULL gives NULL, which WHERE
		// treats as false. Duplicates are removed with contains, so NoteLocation's equals decides
		// what counts as the same place, and the first occurrence is kept.
		List<NoteLocation> locations = new ArrayList<NoteLocation>();
		String where = NOTE_ADDRESS + "!=''";
		Cursor cursor = this.getReadableDatabase().query(MY_NOTES_TABLE, new String[]{NOTE_ADDRESS, NOTE_LONGITUDE, NOTE_LATITUDE}, where, null, null, null, null, null);

		if(cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			while(!cursor.isAfterLast()) {
				NoteLocation location = new NoteLocation(cursor);

				if(!locations.contains(location)) {
					locations.add(location);
				}
				cursor.moveToNext();
			}
		}
		cursor.close();

		return locations;
	}

	/**
	 * Builds suggestions from three sources, appended in this order: distinct note titles,
	 * distinct checklist entry texts from checklist notes, and every title in
	 * CHECKLIST_ITEMS_TABLE. Each source is deduplicated only within itself, so a value found in
	 * two sources appears twice. Example: a note titled 'Milk' plus the stored item 'Milk' give
	 * two entries. The notes table is read twice, once inside getNoteTitles and once here.
	 */
	public List<String> getChecklistItemTitles() {
		// note titles
		List<String> list = new ArrayList<String>();
		List<String> titles = getNoteTitles();
		// titles already holds the distinct note titles, in cursor order.
		list.addAll(titles);

		// checklist notes
		List<String> checklist = new ArrayList<String>();
		Cursor cursor = queryAllNotes();

		if(cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			while(!cursor.isAfterLast()) {
				Note note = new Note(cursor);

				// Only checklist notes with non-empty text are parsed. The check_list value is
				// read as a string and parsed as a JSON array of objects, each holding a
				// checkbox_Text string.
				if(note.isChecklist && (note.notes.length() != 0)) {
					try {
						JSONObject json = new JSONObject(note.notes);
						JSONArray jsonArray = new JSONArray(json.getString("check_list"));

						if(jsonArray.length() != 0) {
							for(int j = 0; j < jsonArray.length(); j++) {
								// getJSONObject and getString throw JSONException on a missing key
								// or a wrong type. The catch below then skips the rest of that
								// note, but titles already added from it stay in the list.
								String title = jsonArray.getJSONObject(j).getString("checkbox_Text");

								if(!checklist.contains(title)) {
									checklist.add(title);
								}
							}
						}
					} catch(JSONException jsonEx) {
						// A malformed note is logged and skipped, and the loop carries on with the
						// next note.
						jsonEx.printStackTrace();
					}
				}
				cursor.moveToNext();
			}
		}
		cursor.close();
		// The checklist texts go after the note titles and before the stock items.
		list.addAll(checklist);

		// checklist items table
		Cursor cursor2 = this.getReadableDatabase().query(CHECKLIST_ITEMS_TABLE, null, null, null, null, null, null);

		// The stock table is appended in full, with no deduplication and no ORDER BY.
		if(cursor2 != null && cursor2.getCount() != 0) {
			cursor2.moveToFirst();
			while(!cursor2.isAfterLast()) {
				list.add(cursor2.getString(cursor2.getColumnIndex(CHECKLIST_ITEM_TITLE)));
				cursor2.moveToNext();
			}
		}
		cursor2.close();

		return list;
	}

	/**
	 * Silences the lint hint that suggests SparseArray for Long keys. The method still returns a
	 * HashMap.
	 */
	@SuppressLint("UseSparseArrays")
    public HashMap<Long, Note> getDeletedDropboxNotesMap() {
        // Merges live notes and logged deletions into one map keyed by note id. Live notes are
        // added first. Each deletion becomes a bare Note with only noteId, isDeleted set to true
        // and lastEdit. The placeholders go into the list after the live notes, and HashMap.put
        // replaces earlier values, so an id present in both ends up mapped to its deletion
        // placeholder. Example: live note 7 plus logged deletion 7 give a map entry for 7L whose
        // isDeleted is true.
        List<Note> notes = getSortedNotes("custom", "ASC");

        Cursor cursor = this.getReadableDatabase().query(DELETED_DROPBOX_NOTES_TABLE, null, null, null, null, null, null, null);

        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Note note = new Note();
                // Columns are looked up by name. getLong converts the stored text of both columns
                // into numbers.
                note.noteId = cursor.getLong(cursor.getColumnIndex(NOTE_ID));
                note.isDeleted = true;
                note.lastEdit = cursor.getLong(cursor.getColumnIndex(NOTE_LASTEDIT));
                notes.add(note);
                cursor.moveToNext();
            }
        }
        cursor.close();

        // One entry per id. A HashMap does not keep the list's sorted order, so iteration order is
        // unspecified.
        HashMap<Long, Note> map = new HashMap<Long, Note>();

        for(Note note: notes) {
            map.put(note.noteId, note);
        }
        return map;
    }

	/**
	 * Removes the logged deletion for one id, so getDeletedDropboxNotesMap stops returning it. An
	 * id with no row deletes nothing.
	 */
	public void removeDeletedDropboxNote(Long noteId) {
        String where = NOTE_ID + "=" + noteId;
        getWritableDatabase().delete(DELETED_DROPBOX_NOTES_TABLE, where, null);
    }

	/**
	 * A linear scan over all notes for the smallest position, starting from NoteUtils.LARGE_VALUE.
	 * With no notes, or none below that start value, it returns LARGE_VALUE itself. Example:
	 * positions 3.0, 1.5 and 2.0 give 1.5.
	 */
	public Double getLowestPosition() {
		Double lowestPosition = NoteUtils.LARGE_VALUE;
		List<Note> notes = getSortedNotes("custom", "ASC");

		for(Note note: notes) {
			if(note.position < lowestPosition) {
				lowestPosition = note.position;
			}
		}
		return lowestPosition;
	}


	/************************************************************************************************************************************************************************
	 * Check the database for a previous usage of a certain attachment
	 ************************************************************************************************************************************************************************/
	public boolean isFilepathReferenced(String filePath) {
		// Matches on the bare file name: everything after the last '/' is kept. With no '/',
		// lastIndexOf returns -1, so the substring starts at 0 and keeps the whole string.
		// filePath must not be null, since lastIndexOf is called on it directly.
		int lastSlash = filePath.lastIndexOf("/");
		filePath = filePath.substring(lastSlash+1);

		String selection = NOTE_FILEPATH + " LIKE ?";
		String percent = "%";
		// Example: '/data/files/pic.jpg' becomes the bound pattern '%pic.jpg%', which matches any
		// note whose filePath contains that name anywhere.
		String[] selectionArgs = {percent + filePath + percent};

		Cursor cursor = this.getReadableDatabase().query(MY_NOTES_TABLE, null, selection, selectionArgs, null, null, null);

		// Starts as true and flips to false only when the query returns no rows, so the row count
		// alone decides the answer.
		boolean result = true;

		if(cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
		} else {
			result = false;
		}
		cursor.close();

		return result;
	}

	/**
	 * Same file-name match as isFilepathReferenced, but against NOTE_FIELDS2. deleteNote calls it
	 * after removing the note's own row, so only other notes can make it return true.
	 */
	public boolean isAudioFileReferenced(String filePath) {
		int lastSlash = filePath.lastIndexOf("/");
		filePath = filePath.substring(lastSlash+1);

		String selection = NOTE_FIELDS2 + " LIKE ?";
		String percent = "%";
		// Example: 'rec/voice1.m4a' becomes '%voice1.m4a%'. Any note whose NOTE_FIELDS2 contains
		// that name keeps the file.
		String[] selectionArgs = {percent + filePath + percent};

		Cursor cursor = this.getReadableDatabase().query(MY_NOTES_TABLE, null, selection, selectionArgs, null, null, null);

		boolean result = true;

		if(cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
		} else {
			result = false;
		}
		cursor.close();

		return result;
	}


	/************************************************************************************************************************************************************************
	 Other stuff
	 ************************************************************************************************************************************************************************/
	public void clearDropboxSyncFlags() {
		// Resets the flag on every note, storing false as the text '0', then empties
		// DELETED_DROPBOX_NOTES_TABLE. Afterwards no note is marked synced and no deletion is
		// logged for that table.
		ContentValues values = new ContentValues();
		values.put(NOTE_ISDROPBOXSYNCED, false);
		this.getWritableDatabase().update(MY_NOTES_TABLE, values, null, null);

		// delete with a null where clause removes every row of the log.
		this.getWritableDatabase().delete(DELETED_DROPBOX_NOTES_TABLE, null, null);
	}

	/**
	 * Sets the flag to true, stored as '1', on every note row. Every other column, note_Issynced
	 * included, is left unchanged.
	 */
	public void markAllEdited() {
		ContentValues values = new ContentValues();
		values.put(NOTE_ISEDITED, true);
		this.getWritableDatabase().update(MY_NOTES_TABLE, values, null, null);
	}

	/**
	 * Raw Comparator used by getLabels. The casts mean any element that is not a LabelInfo throws
	 * ClassCastException. It is an inner, non-static class, so each instance holds a reference to
	 * the enclosing helper.
	 */
	public class LabelPositionComparator implements Comparator {
		@Override
		public int compare(Object labelOne, Object labelTwo) {
			// Ascending by position: the result is negative when the first label's position is
			// smaller, so position 1 sorts before 2. A null position on the first label throws
			// NullPointerException.
			return ((LabelInfo) labelOne).position.compareTo(((LabelInfo) labelTwo).position);
		}
	}
}
