/*
 * Carries the detail text of a mode request that failed.
 */
package state;

import connection.ConnectionState;

/** The mode request failed. */
public final class FailedState extends ConnectionState {
    public final String detail;

    public FailedState(String detail) {
        this.detail = detail;
    }
}
