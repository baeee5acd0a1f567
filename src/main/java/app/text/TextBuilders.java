package app.text;

import android.app.Fragment;

import app.util.ErrorLogger;

/**
 * String building for the HTML documents of AboutFragment.
 */
public class TextBuilders {

    // A new builder holding s.
    public static StringBuilder startBuilder(String s) {
        return ErrorLogger.builder(s);
    }

    // Appends the text of resA, then sep, then the text of resB.
    public static void appendPair(Fragment f, int resA, StringBuilder sb, String sep, int resB) {
        sb.append(f.getString(resA));
        sb.append(sep);
        sb.append(f.getString(resB));
    }

    // Appends before, then the text of res, then after.
    public static void appendWrapped(StringBuilder sb, String before, Fragment f, int res, String after) {
        sb.append(before);
        sb.append(f.getString(res));
        sb.append(after);
    }

    // Appends a, then b, to sb and returns the whole text.
    public static String appendAndBuild(StringBuilder sb, String a, String b) {
        return ErrorLogger.concat(sb, a, b);
    }
}
