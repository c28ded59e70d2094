package windows;

import android.os.Build;
import android.view.View;
import android.view.Window;

import support.DecorHelper;

/** Keeps the system bars hidden; a swipe shows them for a moment. */
public abstract class BarsController {
    public final Window window;
    public final DecorHelper helper;

    public BarsController(Window window, DecorHelper helper) {
        this.window = window;
        this.helper = helper;
    }

    // Whether the window's content stays clear of the system bars
    public static void setFitsSystemWindows(Window window, boolean fits) {
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(fits);
            return;
        }
        View decor = window.getDecorView();
        int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(fits ? flags & ~layoutFlags : flags | layoutFlags);
    }

    public abstract void applyInsets();

    public abstract void applyAppearance();
}
