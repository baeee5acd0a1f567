/*
 * Clears a drawable's state set by giving it an empty state array, and ignores null drawables.
 */
package app.notes.holder;

import android.graphics.drawable.Drawable;

public class DrawableUtil {

    public static final int[] EMPTY_STATE = {};

    public static void resetState(Drawable drawable) {
        if (drawable != null) {
            drawable.setState(EMPTY_STATE);
        }
    }
}
