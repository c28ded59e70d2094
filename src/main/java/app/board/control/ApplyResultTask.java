/*
 * Hands a ConnectionState, computed on a worker thread, to MainActivity.onBridgeEvent when perform
 * runs. BoardRequestRunnable posts it through runOnMain with kind 1. Both kinds make the same call
 * and return Done.INSTANCE, so kind does not change the outcome.
 */
package app.board.control;

import functions.BoardAction;
import connection.ConnectionState;
import base.Done;

import org.cyviren.board.ui.MainActivity;

public final class ApplyResultTask implements BoardAction {
    public final int kind;
    public final MainActivity activity;
    public final ConnectionState state;

    public ApplyResultTask(MainActivity activity, ConnectionState state, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final Object perform() {
        ConnectionState state = this.state;
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                mainActivity.onBridgeEvent(state);
                return Done.INSTANCE;
            default:
                mainActivity.onBridgeEvent(state);
                return Done.INSTANCE;
        }
    }
}
