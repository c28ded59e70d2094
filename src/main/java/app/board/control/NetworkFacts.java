/*
 * Holds a snapshot of whether the device is on Wi-Fi and which subnet it is on. Equality, hashing
 * and text all use both fields, so two snapshots compare by value.
 */
package app.board.control;

import intrinsics.NullChecks;

import net.Subnet;

public final class NetworkFacts {
    public final boolean onWifi;
    public final Subnet subnet;

    public NetworkFacts(boolean onWifi, Subnet subnet) {
        this.onWifi = onWifi;
        this.subnet = subnet;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NetworkFacts)) {
            return false;
        }
        NetworkFacts facts = (NetworkFacts) other;
        // The subnets are compared null-safely, so two snapshots with no subnet and the same Wi-Fi
        // flag are equal.
        return this.onWifi == facts.onWifi && NullChecks.areEqual(this.subnet, facts.subnet);
    }

    @Override
    public final int hashCode() {
        // A null subnet adds 0, so the hash agrees with equals.
        int hashCode = Boolean.hashCode(this.onWifi) * 31;
        Subnet subnet = this.subnet;
        return hashCode + (subnet == null ? 0 : subnet.hashCode());
    }

    @Override
    public final String toString() {
        return "NetworkFacts(onWifi=" + this.onWifi + ", subnet=" + this.subnet + ")";
    }
}
