/*
 * Holds the Mode that was reported while the connection is busy. Two BusyState objects are equal
 * when their modes are equal under NullChecks.areEqual, and toString prints the state as
 * Busy(mode=...).
 */
package health;

import checks.NullChecks;
import shared.ConnectionState;

public final class BusyState extends ConnectionState {
    public final Mode mode;

    public BusyState(Mode mode) {
        this.mode = mode;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // This returns false for null and for every other ConnectionState kind, so a Busy is never
        // equal to an Ok that holds the same mode.
        if (!(o instanceof BusyState)) {
            return false;
        }
        BusyState other = (BusyState) o;
        if (!NullChecks.areEqual(mode, other.mode)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return mode.hashCode();
    }

    @Override
    public final String toString() {
        return "Busy(mode=" + mode + ")";
    }
}
