package shared;

import health.BoardResponse;
import health.HostScanner;

/** States of the board's answers, and the probes of a scan. */
public abstract class ConnectionState extends common.ConnectionState {
    // The mode service on port 8090
    public static BoardResponse probePrimary(HostScanner scanner, String host) {
        return fetchMode(scanner.client, host);
    }

    // The trainer on port 8788
    public static BoardResponse probeSecondary(HostScanner scanner, String host) {
        return fetchTrainer(scanner.client, host);
    }
}
