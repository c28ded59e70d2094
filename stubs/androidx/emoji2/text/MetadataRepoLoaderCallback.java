// Stands in for the emoji2 library's load callback (androidx.emoji2.text, not a dependency of this
// build), under its own name.
package androidx.emoji2.text;

import java.util.concurrent.ThreadPoolExecutor;

import common.ConnectionState;

/** Hands a load's outcome to the app's callback and then lets the load's executor go. */
public final class MetadataRepoLoaderCallback {
    public final ConnectionState callback;
    public final ThreadPoolExecutor executor;

    public MetadataRepoLoaderCallback(ConnectionState callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    public void onLoaded() {
        executor.shutdown();
    }

    public void onFailed(Throwable error) {
        callback.onFailed(error);
        executor.shutdown();
    }
}
