/*
 * Runnable that asks the fragment's host activity to rebuild its options menu; getActivity() must
 * be non-null when it runs, or the call throws.
 */
package app.notes.ui;

import com.ixvifen.solutions.gearnotes.FragmentNote;

public class InvalidateMenuRunnable implements Runnable {
    public final FragmentNote fragment;

    public InvalidateMenuRunnable(FragmentNote fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.getActivity().invalidateOptionsMenu();
    }
}
