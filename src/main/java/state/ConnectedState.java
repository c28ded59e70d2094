package state;

import connection.ConnectionState;

/** The board took the request, or was busy, and the switch still waits for it. */
public final class ConnectedState extends ConnectionState {
    public final String mode;
    public final long since;
    public final String reason;

    public ConnectedState(String mode, long since, String reason) {
        this.mode = mode;
        this.since = since;
        this.reason = reason;
    }
}
