package session;

import app.board.control.ApplyResultTask;

import connection.ConnectionState;

import health.BoardResponse;
import health.Mode;

import org.cyviren.board.ui.MainActivity;

import state.BoardSession;
import state.BoardState;
import state.ConnectedState;
import state.ReachableState;

/** Re-reads the board's mode while a switch waits, and hands the new state to the activity. */
public final class SessionTask implements Runnable {
    public final BoardSession session;
    public final int kind;
    public final MainActivity activity;

    public SessionTask(BoardSession session, int kind, MainActivity activity) {
        this.session = session;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!(session.state instanceof ConnectedState)) {
            return;
        }
        ConnectedState waiting = (ConnectedState) session.state;
        BoardResponse answer = ConnectionState.fetchMode(session.client, session.host);
        Mode mode = answer instanceof Mode ? (Mode) answer : null;
        ConnectionState state;
        if (mode != null && BoardSession.matches(mode, waiting.mode)) {
            session.switching = false;
            state = new ReachableState(waiting.mode);
        } else if (mode != null && !mode.starting) {
            // Settled in another mode: the wait ends and the card shows the board's mode
            session.switching = false;
            state = new BoardState(mode);
        } else {
            // Not there yet: keep waiting, with the board's latest reason when it gave one
            state = new ConnectedState(waiting.mode, waiting.since, mode != null ? mode.reason : waiting.reason);
        }
        session.state = state;
        activity.runOnMain(new ApplyResultTask(activity, state, 0));
    }
}
