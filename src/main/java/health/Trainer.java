/*
 * A BoardResponse carrying a trainer version string, which may be null. Equality, hash and
 * toString use that version.
 */
package health;

import checks.NullChecks;

public final class Trainer extends BoardResponse {
    public final String version;

    public Trainer(String version) {
        this.version = version;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Trainer)) {
            return false;
        }
        Trainer other = (Trainer) o;
        if (!NullChecks.areEqual(version, other.version)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A null version hashes to 0, consistent with equals treating two null versions as equal.
        return version == null ? 0 : version.hashCode();
    }

    @Override
    public final String toString() {
        return "Trainer(version=" + version + ")";
    }
}
