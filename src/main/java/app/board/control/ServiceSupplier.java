package app.board.control;

import functions.BoardAction;

import health.JsonHttpClient;

import java.util.concurrent.Executors;

// Supplies the API client, the I/O executor or the current time, by kind.
public final class ServiceSupplier implements BoardAction {

    public final int kind;

    public ServiceSupplier(int kind) {
        this.kind = kind;
    }

    /**
     * Every call creates a new object. Callers that need one shared client or pool must keep the
     * result.
     */
    @Override
    public final Object perform() {
        switch (kind) {
            case 0:
                return new JsonHttpClient();
            case 1:
                return Executors.newCachedThreadPool();
            default:
                return Long.valueOf(System.currentTimeMillis());
        }
    }
}
