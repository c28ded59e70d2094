package sheet;

import android.graphics.Insets;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import compat.WindowInsetsState;

/** Keeps the sheet's content clear of the system bars at the window's edges. */
public final class InsetsCallback {
    public final View sheet;
    public final WindowInsetsState insets;

    public InsetsCallback(View sheet, WindowInsetsState insets) {
        this.sheet = sheet;
        this.insets = insets;
    }

    public void applyToWindow(Window window) {
        // The sheet sits on the window's bottom edge, so only the sides and bottom count
        Insets bars = insets.insets.getInsets(WindowInsets.Type.systemBars());
        sheet.setPadding(bars.left, 0, bars.right, bars.bottom);
    }
}
