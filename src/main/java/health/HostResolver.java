package health;

import checks.NullChecks;
import functions.Mapper;
import tuples.Tuple;
import shared.ConnectionState;

/**
 * Maps a host string to a Tuple pairing the host with a probe result; kind chooses which
 * probe runs.
 */
public final class HostResolver implements Mapper {
    public final int kind;
    public final HostScanner scanner;

    public HostResolver(HostScanner scanner, int kind) {
        this.kind = kind;
        this.scanner = scanner;
    }

    /** Probes the given host one of two ways and pairs the host with the result. */
    @Override
    public final Object apply(Object o) {
        int kind = this.kind;
        String host = (String) o;
        // Kind 0 uses probePrimary. Every other value, negatives included, falls through to
        // probeSecondary.
        switch (kind) {
            case 0:
                {
                    NullChecks.checkParameterNotNull(host, "host");
                    BoardResponse result = ConnectionState.probePrimary(scanner, host);
                    return new Tuple(host, result);
                }
            default:
                {
                    NullChecks.checkParameterNotNull(host, "host");
                    BoardResponse result = ConnectionState.probeSecondary(scanner, host);
                    return new Tuple(host, result);
                }
        }
    }
}
