/*
 * A connection state for a failure, carrying a text detail. Its equality, hash and toString are
 * all based on that detail, as in ErrorState, but the two classes never compare equal.
 */
package health;

import checks.NullChecks;
import shared.ConnectionState;

public final class FailedState extends ConnectionState {
    public final String detail;

    public FailedState(String detail) {
        // Non-null is enforced at construction, so equals and hashCode can rely on detail being
        // present.
        NullChecks.checkParameterNotNull(detail, "detail");
        this.detail = detail;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FailedState)) {
            return false;
        }
        FailedState other = (FailedState) o;
        if (!NullChecks.areEqual(detail, other.detail)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return detail.hashCode();
    }

    @Override
    public final String toString() {
        return "Failed(detail=" + detail + ")";
    }
}
