package state;

import connection.ConnectionState;

import health.Mode;

/** Start target: the mode card for the board's mode. */
public final class BoardState extends ConnectionState {
    public final Mode mode;

    public BoardState(Mode mode) {
        this.mode = mode;
    }
}
