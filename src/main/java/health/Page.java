/*
 * A BoardResponse carrying a page title. Equality, hash and toString all use that title.
 */
package health;

import checks.NullChecks;

public final class Page extends BoardResponse {
    public final String title;

    public Page(String title) {
        // The null check here guarantees that hashCode and PiStatus.hashCode can hash the title
        // directly.
        NullChecks.checkParameterNotNull(title, "title");
        this.title = title;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Page)) {
            return false;
        }
        Page other = (Page) o;
        if (!NullChecks.areEqual(title, other.title)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return title.hashCode();
    }

    @Override
    public final String toString() {
        return "Page(title=" + title + ")";
    }
}
