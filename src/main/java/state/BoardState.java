package state;

import connection.ConnectionState;

import health.Mode;

/** The mode card for the board's mode: a start target, or a switch's wait ended in another mode. */
public final class BoardState extends ConnectionState {
    public final Mode mode;

    public BoardState(Mode mode) {
        this.mode = mode;
    }
}
