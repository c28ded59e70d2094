package state;

import connection.ConnectionState;

/** Start target: the saved board at host gave no mode answer. */
public final class ModeState extends ConnectionState {
    public final String host;

    public ModeState(String host) {
        this.host = host;
    }
}
