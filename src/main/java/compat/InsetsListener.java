package compat;

import android.view.View;

/** Hears a view's window insets and gives back the insets left for its children. */
public interface InsetsListener {
    WindowInsetsState onApplyInsets(View view, WindowInsetsState insets);
}
