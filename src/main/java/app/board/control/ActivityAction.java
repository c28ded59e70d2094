/*
 * Runs one of several main-activity UI steps, chosen by kind, when perform is called. The
 * background runnables hand it to the main thread through runOnMain; MainTaskRunnable posts kinds
 * 5 and 6 when the device is not on Wi-Fi. Kinds 0 to 6 cast the held activity to MainActivity and
 * return Done.INSTANCE. Any other kind only reports the activity as fully drawn and returns null.
 */
package app.board.control;

import android.view.View;
import android.widget.TextView;

import functions.BoardAction;
import appbase.BaseActivity;
import base.Done;
import state.BoardStore;
import state.SavedBoard;
import util.NullChecks;

import androidx.activity.ComponentActivity;

import org.cyviren.board.R;
import org.cyviren.board.ui.MainActivity;

public final class ActivityAction implements BoardAction {

    public final int kind;
    public final BaseActivity activity;

    public ActivityAction(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object perform() {
        ComponentActivity componentActivity = this.activity;
        switch (kind) {
            case 0: {
                MainActivity mainActivity = (MainActivity) componentActivity;
                String host = mainActivity.host;
                if (host != null) {
                    if (NullChecks.areEqual(mainActivity.pageUrl, "http://" + host + ":8788/") && (mainActivity.loaded || mainActivity.pending)) {
                        // Already on this board's trainer: don't reload.
                    } else {
                        mainActivity.loadHost(host, false);
                    }
                    // The trainer view is shown whether or not a load started. With no host the
                    // kind has no effect beyond returning Done.INSTANCE.
                    mainActivity.showView(ViewMode.TRAINER);
                }
                return Done.INSTANCE;
            }
            case 1: {
                MainActivity mainActivity = (MainActivity) componentActivity;
                // trainerSelected is cleared before the mode view is shown. resetToModeView runs
                // only when a board host is known.
                mainActivity.trainerSelected = false;
                mainActivity.showView(ViewMode.MODE);
                if (mainActivity.host != null) {
                    mainActivity.resetToModeView();
                }
                return Done.INSTANCE;
            }
            case 2:
                ((MainActivity) componentActivity).refreshStatus();
                return Done.INSTANCE;
            case 3: {
                MainActivity mainActivity = (MainActivity) componentActivity;
                BoardStore boardStore = mainActivity.store;
                // store and aboutView must be set before kind 3 runs. If throwUninit returns,
                // throw null raises a NullPointerException.
                if (boardStore == null) {
                    NullChecks.throwUninit("store");
                    throw null;
                }
                // The board line comes from the saved store entry, not from activity.host. It
                // reads "No board remembered" whenever load returns null or a null host.
                SavedBoard savedBoard = boardStore.load();
                String host;
                if (savedBoard != null) {
                    host = savedBoard.host;
                } else {
                    host = null;
                }
                ((TextView) mainActivity.findViewById(R.id.aboutApp)).setText("OCD Board 0.1.10");
                ((TextView) mainActivity.findViewById(R.id.aboutBoard)).setText(host != null ? "Board " + host : "No board remembered");
                ((TextView) mainActivity.findViewById(R.id.aboutRepo)).setText("https://board.example/trainer/ocd-board.apk");
                View view = mainActivity.aboutView;
                if (view == null) {
                    NullChecks.throwUninit("aboutView");
                    throw null;
                }
                view.setVisibility(View.VISIBLE);
                return Done.INSTANCE;
            }
            case 4:
                ((MainActivity) componentActivity).finish();
                return Done.INSTANCE;
            case 5:
                ((MainActivity) componentActivity).showScanIdle();
                return Done.INSTANCE;
            case 6:
                ((MainActivity) componentActivity).showScanIdle();
                return Done.INSTANCE;
            default:
                // Only this branch returns null instead of Done.INSTANCE.
                componentActivity.reportFullyDrawn();
                return null;
        }
    }
}
