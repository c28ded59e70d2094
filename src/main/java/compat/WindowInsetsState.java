package compat;

import android.view.WindowInsets;

/** A view's window insets. */
public final class WindowInsetsState {
    public final WindowInsets insets;

    public WindowInsetsState(WindowInsets insets) {
        this.insets = insets;
    }
}
