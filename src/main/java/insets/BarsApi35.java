package insets;

import android.view.Window;

import support.DecorHelper;

/** From API 35 the window is edge to edge; its bars are hidden the same way as from API 30. */
public final class BarsApi35 extends BarsApi30 {
    public BarsApi35(Window window, DecorHelper helper) {
        super(window, helper);
    }
}
