// Stands in for the emoji2 library's load callback (androidx.emoji2.text, not a dependency of this
// build), under the obfuscated name the app calls.
package androidx.emoji2.text;

import java.util.concurrent.ThreadPoolExecutor;

import common.ConnectionState;

/** Hands a load's outcome to the app's callback and then lets the load's executor go. */
public final class j_2 {
    public final ConnectionState callback;
    public final ThreadPoolExecutor executor;

    public j_2(ConnectionState callback, ThreadPoolExecutor executor) {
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
