package insets;

import android.view.View;
import android.view.Window;

import support.DecorHelper;

import windows.BarsController;

/** The bars through the decor view's flags, before API 30. */
public final class BarsLegacy extends BarsController {
    public BarsLegacy(Window window, DecorHelper helper) {
        super(window, helper);
    }

    @Override
    public void applyInsets() {
        View decor = helper.view;
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void applyAppearance() {
        View decor = helper.view;
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                & ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR));
    }
}
