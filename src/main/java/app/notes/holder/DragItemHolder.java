package app.notes.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvifen.solutions.gearnotes.R;

/**
 * Keeps the position handed to h and returns it from u; it is 0 until h is first called.
 */
public class DragItemHolder extends c.d.a.a.a.g.a_2 implements c.d.a.a.a.d.e {
    public ImageView dragHandle;
    public ImageView indicatorView;
    public TextView titleView;
    public int position;
    public FrameLayout containerLayout;

    public DragItemHolder(View rootView) {
        super(rootView);
        // Each view is looked up once; a field is null if the inflated layout lacks that id.
        containerLayout = (FrameLayout) rootView.findViewById(R.id.containerFrameLayout);
        dragHandle = (ImageView) rootView.findViewById(R.id.dragHandleImageView);
        titleView = (TextView) rootView.findViewById(R.id.titleTextView);
        indicatorView = (ImageView) rootView.findViewById(R.id.indicatorImageView);
    }

    @Override
    public void h(int position) {
        this.position = position;
    }

    @Override
    public int u() {
        return this.position;
    }
}
