package state;

import connection.ConnectionState;

/** The board reached the requested mode. */
public final class ReachableState extends ConnectionState {
    public final String mode;

    public ReachableState(String mode) {
        this.mode = mode;
    }
}
