package support;

import android.view.View;

/** The window's decor view, where the older bar flags are set. */
public final class DecorHelper {
    public final View view;

    public DecorHelper(View view) {
        this.view = view;
    }
}
