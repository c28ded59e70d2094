package state;

import connection.ConnectionState;

import health.JsonHttpClient;
import health.Mode;

/** A mode switch on one board: the state of the last request and whether it still waits. */
public final class BoardSession {
    public final JsonHttpClient client;
    public final String host;
    public ConnectionState state;
    public boolean switching;

    public BoardSession(JsonHttpClient client, String host) {
        this.client = client;
        this.host = host;
    }

    // The switch has reached its mode when the board reports it and is not starting
    public static boolean matches(Mode mode, String name) {
        return mode.mode.equals(name) && !mode.starting;
    }
}
