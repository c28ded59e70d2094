package net;

import java.util.ArrayList;
import java.util.List;

/** The /24 of the Wi-Fi's address, given by its first three parts, such as "192.168.1". */
public final class Subnet {
    public final String base;

    public Subnet(String base) {
        this.base = base;
    }

    public String label() {
        return base + ".0/24";
    }

    public List<String> hosts() {
        List<String> hosts = new ArrayList<>();
        for (int i = 1; i < 255; i++) {
            hosts.add(base + "." + i);
        }
        return hosts;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Subnet && base.equals(((Subnet) other).base);
    }

    @Override
    public int hashCode() {
        return base.hashCode();
    }

    @Override
    public String toString() {
        return label();
    }
}
