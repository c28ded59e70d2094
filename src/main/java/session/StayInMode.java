package session;

import common.ConnectionState;

import health.Mode;

/** Mode poll decision: keep the mode card, showing mode. */
public final class StayInMode extends ConnectionState {
    public final Mode mode;
    public final boolean hintsEnabled;

    public StayInMode(Mode mode, boolean hintsEnabled) {
        this.mode = mode;
        this.hintsEnabled = hintsEnabled;
    }
}
