/*
 * Handles one answer from a board mode poll on the UI thread. It decides whether to open the
 * trainer page or stay on the mode screen and poll again. It acts only while the activity is still
 * on the MODE view for the same host that was asked. Otherwise the answer is dropped and nothing
 * is rescheduled here. Polling continues by posting activity.modePoll on uiHandler after 3000 ms.
 */
package app.board.control;

import android.os.Handler;

import base.Done;
import base.UnmatchedBranchException;

import common.ConnectionState;

import functions.BoardAction;

import health.BoardResponse;
import health.Mode;

import intrinsics.NullChecks;

import org.cyviren.board.ui.MainActivity;

import session.OpenTrainer;
import session.StayInMode;

import state.BoardSession;
import state.ConnectedState;
import state.ScanningState;

public final class ModeSwitchAction implements BoardAction {
    public final MainActivity activity;
    public final String host;
    public final BoardResponse response;
    /**
     * Passed into the decision below and also blocks trainerActive.
     */
    public final boolean confirmed;

    public ModeSwitchAction(MainActivity activity, String host, BoardResponse response, boolean confirmed) {
        this.activity = activity;
        this.host = host;
        this.response = response;
        this.confirmed = confirmed;
    }

    @Override
    public final Object invoke() {
        MainActivity activity = this.activity;
        // Stale answers, from another host or after leaving the mode screen, end the chain of
        // polls.
        if (activity.mode == ViewMode.MODE && NullChecks.areEqual(activity.host, this.host)) {
            BoardSession boardSession = activity.trainerClient;
            boolean scanning = (boardSession != null ? boardSession.state : null) instanceof ScanningState;
            Handler handler = activity.uiHandler;
            MainTaskRunnable modePoll = activity.modePoll;
            // While a mode request is in flight, the poll simply repeats.
            if (scanning) {
                handler.postDelayed(modePoll, 3000L);
            } else {
                BoardSession currentSession = activity.trainerClient;
                // With a connected trainer session the answer is ignored and the poll only
                // repeats.
                if (!((currentSession != null ? currentSession.state : null) instanceof ConnectedState)) {
                    boolean trainerSelected = activity.trainerSelected;
                    BoardResponse response = this.response;
                    Mode mode = response instanceof Mode ? (Mode) response : null;
                    OpenTrainer openTrainer = OpenTrainer.INSTANCE;
                    boolean confirmed = this.confirmed;
                    // A non-Mode response stays with hints off. The trainer opens only if the user
                    // chose it, the board reports "trainer", it is not starting, and confirmed is
                    // set. For example, "trainer" while still starting stays and polls again.
                    ConnectionState decision = mode == null ? new StayInMode(mode, false) : (trainerSelected && mode.mode.equals("trainer") && !mode.starting && confirmed) ? openTrainer : new StayInMode(mode, true);
                    if (decision.equals(openTrainer)) {
                        // This branch posts no further poll, so polling stops once the trainer
                        // page loads.
                        activity.modeInfo = (Mode) response;
                        activity.trainerActive = false;
                        activity.hintsEnabled = true;
                        activity.loadHost(this.host, true);
                        activity.showView(ViewMode.TRAINER);
                    } else {
                        // Only OpenTrainer and StayInMode are expected; any other decision throws.
                        if (!(decision instanceof StayInMode)) {
                            throw new UnmatchedBranchException();
                        }
                        StayInMode stay = (StayInMode) decision;
                        activity.hintsEnabled = stay.hintsEnabled;
                        Mode stayMode = stay.mode;
                        if (stayMode != null) {
                            activity.modeInfo = stayMode;
                            boolean isTrainer = stayMode.mode.equals("trainer");
                            Mode currentMode = stay.mode;
                            // Example: "trainer", not starting, no reason and not confirmed makes
                            // trainerActive true; a reason or confirmation makes it false.
                            activity.trainerActive = isTrainer && !currentMode.starting && currentMode.reason == null && !confirmed;
                        }
                        // With no Mode in the decision, the previous modeInfo is shown again.
                        activity.showMode(activity.modeInfo, null);
                        handler.postDelayed(modePoll, 3000L);
                    }
                } else {
                    handler.postDelayed(modePoll, 3000L);
                }
            }
        }
        return Done.INSTANCE;
    }
}
