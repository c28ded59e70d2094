package recycler;

import android.view.View;

/** Measures children and the content area along one axis. */
public interface AxisMeasurer {
    int childStart(View view);

    int childSize(View view);

    int contentStart();

    /** The space between the paddings. */
    int contentSize();
}
