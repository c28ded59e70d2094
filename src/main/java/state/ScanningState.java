package state;

import connection.ConnectionState;

/** A mode request in flight. */
public final class ScanningState extends ConnectionState {
    public final String mode;

    public ScanningState(String mode) {
        this.mode = mode;
    }
}
