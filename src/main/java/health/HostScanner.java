package health;

/** What a scan probes hosts with. */
public final class HostScanner {
    public final JsonHttpClient client;

    public HostScanner(JsonHttpClient client) {
        this.client = client;
    }
}
