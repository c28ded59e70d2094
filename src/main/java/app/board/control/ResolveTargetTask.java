/*
 * Applies on the main thread a screen choice worked out off the main thread, such as the one
 * MainTaskRunnable kind 1 makes for a saved board. perform records the host, then branches on the
 * target. TRAINER loads and shows the trainer page, a BoardState stores its mode and resets to the
 * mode view, and a ModeState shows the unreachable panel. SCAN and IDLE hand off to the scan
 * result or the idle scan screen, and any other target throws UnmatchedBranchException.
 */
package app.board.control;

import android.view.View;
import android.widget.TextView;

import functions.BoardAction;
import connection.ConnectionState;
import base.Done;
import base.UnmatchedBranchException;
import state.BoardState;
import state.ModeState;
import state.TrainerState;
import util.NullChecks;

import health.BoardResponse;
import health.Mode;
import health.Page;

import org.cyviren.board.ui.MainActivity;

public final class ResolveTargetTask implements BoardAction {
    public final ConnectionState target;
    public final String host;
    public final BoardResponse response;
    public final MainActivity activity;

    public ResolveTargetTask(MainActivity activity, String host, Page page, ConnectionState target, BoardResponse response) {
        this.activity = activity;
        this.host = host;
        this.target = target;
        this.response = response;
    }

    @Override
    public final Object perform() {
        MainActivity mainActivity = this.activity;
        String host = this.host;
        mainActivity.host = host;
        BoardResponse boardResponse = this.response;
        Mode mode = boardResponse instanceof Mode ? (Mode) boardResponse : null;
        ConnectionState connectionState = this.target;
        TrainerState trainer = TrainerState.TRAINER;
        // TRAINER, SCAN and IDLE are compared with equals, while BoardState and ModeState are
        // matched by type, so their field values do not affect the choice.
        if (connectionState.equals(trainer)) {
            // modeInfo takes the fetched Mode, or null when the answer was not a Mode.
            mainActivity.modeInfo = mode;
            mainActivity.trainerActive = false;
            mainActivity.loadHost(host, false);
            mainActivity.showView(ViewMode.TRAINER);
        } else if (connectionState instanceof BoardState) {
            mainActivity.modeInfo = ((BoardState) connectionState).mode;
            mainActivity.trainerActive = false;
            // This branch sets trainerSelected and hintsEnabled to true, the same values the
            // forget-board action in BoardClickHandler sets.
            mainActivity.trainerSelected = true;
            mainActivity.hintsEnabled = true;
            mainActivity.resetToModeView();
        } else if (connectionState instanceof ModeState) {
            String unreachableHost = ((ModeState) connectionState).host;
            // The ModeState's host overwrites the one just set; when MainTaskRunnable builds the
            // target, both come from the same saved host.
            mainActivity.host = unreachableHost;
            // The mode is assigned directly rather than through showView. The first missing view
            // stops the sequence with an uninitialized error, leaving the views before it already
            // hidden.
            mainActivity.mode = ViewMode.MODE;
            mainActivity.getTrainerWebView().setVisibility(View.GONE);
            View modeCard = mainActivity.modeCard;
            if (modeCard != null) {
                modeCard.setVisibility(View.GONE);
                View scanView = mainActivity.scanView;
                if (scanView != null) {
                    scanView.setVisibility(View.GONE);
                    View unreachableView = mainActivity.unreachableView;
                    if (unreachableView != null) {
                        unreachableView.setVisibility(View.VISIBLE);
                        TextView textView = mainActivity.unreachableMessage;
                        if (textView != null) {
                            textView.setText("Board not reachable at " + unreachableHost + " — Rescan · Enter address");
                        } else {
                            NullChecks.throwUninit("unreachableMessage");
                            throw null;
                        }
                    } else {
                        NullChecks.throwUninit("unreachableView");
                        throw null;
                    }
                } else {
                    NullChecks.throwUninit("scanView");
                    throw null;
                }
            } else {
                NullChecks.throwUninit("modeCard");
                throw null;
            }
        } else if (connectionState.equals(TrainerState.SCAN)) {
            // SCAN reads fresh network facts and passes their subnet to onScanResult, as
            // ActivityTask kinds 0 and 1 do.
            mainActivity.onScanResult(((NetworkFacts) MainActivity.networkProvider.get(mainActivity)).subnet);
        } else if (connectionState.equals(TrainerState.IDLE)) {
            mainActivity.showScanIdle();
        } else {
            throw new UnmatchedBranchException();
        }
        return Done.INSTANCE;
    }
}
