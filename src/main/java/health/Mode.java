/*
 * A board mode status made of the mode name, healthy and starting flags, and an optional reason.
 * ModeParser builds it from a JSON body; equals compares all four fields and hashCode combines
 * them.
 */
package health;

import checks.NullChecks;

public final class Mode extends BoardResponse {
    public final String mode;
    public final boolean healthy;
    public final boolean starting;
    public final String reason;

    public Mode(String mode, boolean healthy, boolean starting, String reason) {
        this.mode = mode;
        this.healthy = healthy;
        this.starting = starting;
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Mode)) {
            return false;
        }
        Mode other = (Mode) o;
        String mode = other.mode;
        if (!NullChecks.areEqual(this.mode, mode)) {
            return false;
        }
        if (healthy != other.healthy) {
            return false;
        }
        if (starting != other.starting) {
            return false;
        }
        if (!NullChecks.areEqual(reason, other.reason)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The fields are folded in the order mode, healthy, starting, reason, multiplying by 31
        // after each step. Boolean.hashCode gives 1231 for true and 1237 for false. A null reason
        // counts as 0, which matches equals treating two null reasons as equal.
        int result = mode.hashCode() * 31;
        result = (Boolean.hashCode(healthy) + result) * 31;
        result = (Boolean.hashCode(starting) + result) * 31;
        String reason = this.reason;
        return result + (reason == null ? 0 : reason.hashCode());
    }

    @Override
    public final String toString() {
        return "Mode(mode=" + mode + ", healthy=" + healthy + ", starting=" + starting + ", reason=" + reason + ")";
    }
}
