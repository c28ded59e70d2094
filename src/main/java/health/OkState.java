/*
 * Holds the Mode that was reported when the connection is fine. Equality and hash are based on
 * that mode, and toString prints Ok(mode=...).
 */
package health;

import checks.NullChecks;
import shared.ConnectionState;

public final class OkState extends ConnectionState {
    public final Mode mode;

    public OkState(Mode mode) {
        this.mode = mode;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Other ConnectionState kinds holding the same mode are not equal to this one.
        if (!(o instanceof OkState)) {
            return false;
        }
        OkState other = (OkState) o;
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
        return "Ok(mode=" + mode + ")";
    }
}
