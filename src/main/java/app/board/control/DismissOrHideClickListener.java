/*
 * Click listener with two behaviours chosen by kind, which also decides how target and payload are
 * cast. Kind 0 records in the SharedPreferences target that the floor banner was shown, then hides
 * the floorBanner of the MainActivity payload. Any other kind dismisses the BottomSheetMenu
 * target's dialog, then runs the BoardAction payload.
 */
package app.board.control;

import android.content.SharedPreferences;
import android.view.View;

import functions.BoardAction;
import util.NullChecks;

import org.cyviren.board.ui.MainActivity;

public final class DismissOrHideClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object payload;

    public DismissOrHideClickListener(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            case 0:
                SharedPreferences.Editor editor = ((SharedPreferences) target).edit();
                editor.putBoolean("webview_floor_shown", true);
                // The flag is committed before the banner is looked up, so it persists even when
                // floorBanner is unset and the uninit error is thrown.
                editor.commit();
                View banner = ((MainActivity) payload).floorBanner;
                if (banner != null) {
                    banner.setVisibility(View.GONE);
                    return;
                } else {
                    NullChecks.throwUninit("floorBanner");
                    throw null;
                }
            default:
                ((BottomSheetMenu) target).dialog.dismiss();
                ((BoardAction) payload).perform();
                return;
        }
    }
}
