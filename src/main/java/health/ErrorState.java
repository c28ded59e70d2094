/*
 * A connection state for an error, carrying a text detail. Its equality, hash and toString are all
 * based on that detail.
 */
package health;

import checks.NullChecks;
import shared.ConnectionState;

public final class ErrorState extends ConnectionState {
    public final String detail;

    public ErrorState(String detail) {
        // A null detail is rejected here, which is what lets hashCode call detail.hashCode()
        // without checking for null.
        NullChecks.checkParameterNotNull(detail, "detail");
        this.detail = detail;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ErrorState)) {
            return false;
        }
        ErrorState other = (ErrorState) o;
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
        return "Error(detail=" + detail + ")";
    }
}
