package app.util;

import android.database.sqlite.SQLiteDatabase;

import app.data.NoteUtils;

/**
 * Small shared helpers: error logging, string building and batched SQL statements.
 */
public class ErrorLogger {

    /**
     * Logs prefix + detail through the project's logger, e.g.
     * logError("addGeofences fail ", message, "GeofenceManager", "MyNotes").
     */
    public static void logError(String prefix, String detail, String className, String tag) {
        NoteUtils.logVerbose(className, tag, prefix + detail);
    }

    // A new builder holding s.
    public static StringBuilder builder(String s) {
        StringBuilder sb = new StringBuilder();
        sb.append(s);
        return sb;
    }

    // Same as builder.
    public static StringBuilder toBuilder(String s) {
        return builder(s);
    }

    // A new builder holding a, then b.
    public static StringBuilder linkText(String a, String b) {
        return builder(a).append(b);
    }

    // a followed by b.
    public static String appendBreaks(String a, String b) {
        return a + b;
    }

    // Appends a, then b, to sb and returns the whole text.
    public static String concat(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    // Runs the four statements in order.
    public static void executeStatements(SQLiteDatabase db, String s1, String s2, String s3, String s4) {
        db.execSQL(s1);
        db.execSQL(s2);
        db.execSQL(s3);
        db.execSQL(s4);
    }
}
