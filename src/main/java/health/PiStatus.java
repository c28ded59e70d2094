/*
 * Gathers what was found for one host: the required host string plus an optional Mode, Trainer and
 * Page, any of which may be null. equals compares all four fields using null-tolerant checks, and
 * toString labels the record FoundPi.
 */
package health;

import checks.NullChecks;

public final class PiStatus {
    public final String host;
    public final Mode mode;
    public final Trainer trainer;
    public final Page page;

    public PiStatus(String host, Mode mode, Trainer trainer, Page page) {
        // Only host is checked, so it always seeds the hash; the other three fields may be null.
        NullChecks.checkParameterNotNull(host, "host");
        this.host = host;
        this.mode = mode;
        this.trainer = trainer;
        this.page = page;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PiStatus)) {
            return false;
        }
        PiStatus other = (PiStatus) o;
        String host = other.host;
        if (!NullChecks.areEqual(this.host, host)) {
            return false;
        }
        if (!NullChecks.areEqual(mode, other.mode)) {
            return false;
        }
        if (!NullChecks.areEqual(trainer, other.trainer)) {
            return false;
        }
        if (!NullChecks.areEqual(page, other.page)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = host.hashCode() * 31;
        Mode mode = this.mode;
        // A null component adds 0 before the next multiply by 31. For example, with only a host,
        // the result is host.hashCode() times 31 cubed.
        result = (result + (mode == null ? 0 : mode.hashCode())) * 31;
        Trainer trainer = this.trainer;
        // Trainer and Page contribute the hash of their version and title. This is the same value
        // their own hashCode returns when the version or title is non-null.
        result = (result + (trainer == null ? 0 : trainer.version.hashCode())) * 31;
        Page page = this.page;
        return result + (page != null ? page.title.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "FoundPi(host=" + host + ", mode=" + mode + ", trainer=" + trainer + ", page=" + page + ")";
    }
}
