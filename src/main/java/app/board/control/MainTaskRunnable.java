/*
 * Runnable bodies for the board polls and network checks, chosen by kind. Kind 0 checks the
 * board's mode every 10 seconds while the trainer view is shown and loaded. The default kind sends
 * a mode request from the mode view, or waits 3 seconds and tries again through modePoll. Kind 1
 * uses Wi-Fi status, the saved board and three fetches to choose the screen, then posts
 * ResolveTargetTask. Kind 3 checks Wi-Fi only. Kind 2 starts a SessionTask for an existing
 * session.
 */
package app.board.control;

import connection.ConnectionState;
import session.SessionTask;
import providers.Provider;
import state.BoardSession;
import state.BoardState;
import state.BoardStore;
import state.ConnectedState;
import state.ModeState;
import state.SavedBoard;
import state.ScanningState;
import state.TrainerState;
import util.NullChecks;

import health.BoardResponse;
import health.JsonHttpClient;
import health.Mode;
import health.Page;
import health.Trainer;

import java.util.concurrent.Executor;

import org.cyviren.board.ui.MainActivity;

public final class MainTaskRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public MainTaskRunnable(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // While the trainer is shown, check the board's mode and poll again later
                MainActivity activity = this.activity;
                ViewMode current = activity.mode;
                ViewMode trainer = ViewMode.TRAINER;
                // The mode request needs a known host. The re-post below tests only the view and
                // loaded, so the 10-second cycle continues even without a host.
                if (current == trainer && activity.loaded) {
                    String host = activity.host;
                    if (host != null) {
                        Executor executor = activity.io;
                        if (executor == null) {
                            NullChecks.throwUninit("io");
                            throw null;
                        }
                        executor.execute(new BoardRequestRunnable(activity, host, 2));
                    }
                }
                if (activity.mode == trainer && activity.loaded) {
                    // 10000 ms is 10 seconds. Once the view leaves TRAINER or loaded is cleared,
                    // this branch stops re-posting trainerPoll.
                    activity.uiHandler.postDelayed(activity.trainerPoll, 10000L);
                }
                return;
            }
            case 1: {
                Provider provider = MainActivity.networkProvider;
                MainActivity activity = this.activity;
                NetworkFacts snapshot = (NetworkFacts) provider.get(activity);
                // Off Wi-Fi, ActivityAction kind 5 shows the idle scan screen and nothing is
                // fetched.
                if (!snapshot.onWifi) {
                    activity.runOnMain(new ActivityAction(activity, 5));
                } else {
                    BoardStore store = activity.store;
                    Mode mode = null;
                    if (store == null) {
                        NullChecks.throwUninit("store");
                        throw null;
                    }
                    SavedBoard saved = store.load();
                    // With no saved board, ActivityTask kind 0 passes the current subnet to
                    // onScanResult.
                    if (saved == null) {
                        activity.runOnMain(new ActivityTask(activity, snapshot, 0));
                    } else {
                        JsonHttpClient api = activity.api;
                        if (api == null) {
                            NullChecks.throwUninit("api");
                            throw null;
                        }
                        String host = saved.host;
                        // The three fetches run one after another on this thread, each to the
                        // saved host, regardless of the others' outcomes.
                        BoardResponse modeResponse = ConnectionState.fetchMode(api, host);
                        JsonHttpClient trainerApi = activity.api;
                        if (trainerApi == null) {
                            NullChecks.throwUninit("api");
                            throw null;
                        }
                        boolean trainerUp = ConnectionState.fetchTrainer(trainerApi, host) instanceof Trainer;
                        JsonHttpClient pageApi = activity.api;
                        if (pageApi == null) {
                            NullChecks.throwUninit("api");
                            throw null;
                        }
                        BoardResponse pageResponse = ConnectionState.fetchPage(pageApi, host);
                        Page page = pageResponse instanceof Page ? (Page) pageResponse : null;
                        // mode stays null unless the mode answer is a Mode, and null selects the
                        // unreachable ModeState target. For example, mode trainer while starting
                        // gives a BoardState, not TRAINER.
                        if (modeResponse instanceof Mode) {
                            mode = (Mode) modeResponse;
                        }
                        // No mode answer: unreachable; an idle trainer that is up: open it; otherwise show the mode
                        ConnectionState target = mode == null ? new ModeState(host)
                                : mode.mode.equals("trainer") && !mode.starting && trainerUp ? TrainerState.TRAINER
                                        : new BoardState(mode);
                        activity.runOnMain(new ResolveTargetTask(activity, host, page, target, modeResponse));
                    }
                }
                return;
            }
            case 2: {
                MainActivity activity = this.activity;
                // Kind 2 does nothing without a session; the SessionTask is given kind 1 and runs
                // on the io executor.
                BoardSession session = activity.trainerClient;
                if (session != null) {
                    Executor executor = activity.io;
                    if (executor == null) {
                        NullChecks.throwUninit("io");
                        throw null;
                    }
                    executor.execute(new SessionTask(session, 1, activity));
                }
                return;
            }
            case 3: {
                Provider provider = MainActivity.networkProvider;
                MainActivity activity = this.activity;
                NetworkFacts snapshot = (NetworkFacts) provider.get(activity);
                // Kind 3 posts ActivityAction kind 6 off Wi-Fi, and otherwise ActivityTask kind 1
                // with the snapshot.
                if (!snapshot.onWifi) {
                    activity.runOnMain(new ActivityAction(activity, 6));
                } else {
                    activity.runOnMain(new ActivityTask(activity, snapshot, 1));
                }
                return;
            }
            default: {
                MainActivity activity = this.activity;
                // Outside the MODE view this kind neither sends a request nor re-posts modePoll.
                if (activity.mode == ViewMode.MODE) {
                    String host = activity.host;
                    BoardSession session = activity.trainerClient;
                    ConnectionState state;
                    if (session != null) {
                        state = session.state;
                    } else {
                        state = null;
                    }
                    // Skip the request while a mode switch is still in flight
                    if (host != null && !(state instanceof ScanningState) && !(state instanceof ConnectedState)) {
                        Executor executor = activity.io;
                        if (executor == null) {
                            NullChecks.throwUninit("io");
                            throw null;
                        }
                        executor.execute(new BoardRequestRunnable(activity, host, 1));
                    } else {
                        activity.uiHandler.postDelayed(activity.modePoll, 3000L);
                    }
                }
                return;
            }
        }
    }
}
