/*
 * Background Runnable with two jobs chosen by kind. Kind 0 sends a power action to the board over
 * HTTP and posts the outcome back to the UI. Any other kind loads emoji font metadata. For kind 0,
 * owner is the MainActivity, first the host and second the action; the result becomes a
 * ConnectionState passed to BoardUiUpdate kind 0 through runOnMain. Otherwise owner is an
 * EmojiLoader, first the callback and second the executor.
 */
package app.board.control;

import androidx.emoji2.text.FontRequestMetadataLoader;
import androidx.emoji2.text.MetadataRepoLoaderCallback;

import common.ConnectionState;
import common.TextChecks;
import common.TextEncodings;

import compat.EmojiLoader;

import health.EmptyState;
import health.ErrorState;
import health.JsonHttpClient;

import intrinsics.NullChecks;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ThreadPoolExecutor;

import org.cyviren.board.ui.MainActivity;

import recycler.FontSetup;

import io.Closeables;

public final class PowerRequestTask implements Runnable {
    /**
     * Chooses which meaning the untyped owner, first and second fields have.
     */
    public final int kind;
    public final Object owner;
    public final Object first;
    public final Object second;

    public PowerRequestTask(Object owner, Object first, Object second, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                MainActivity activity = (MainActivity) owner;
                JsonHttpClient client = activity.api;
                if (client == null) {
                    NullChecks.uninitialized("api");
                    throw null;
                }
                String host = (String) first;
                NullChecks.checkParameter(host, "host");
                String action = (String) second;
                ConnectionState result;
                try {
                    // POSTs to port 8090, path /api/power, with the client's timeout.
                    HttpURLConnection connection = client.openConnection(host, 8090, "/api/power", client.timeout);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Accept", "application/json");
                    OutputStream outputStream = connection.getOutputStream();
                    try {
                        // The action is inserted as is; "restart" gives {"action":"restart"}.
                        byte[] bytes = ("{\"action\":\"" + action + "\"}").getBytes(TextEncodings.UTF_8);
                        NullChecks.checkExpression(bytes, "getBytes(...)");
                        outputStream.write(bytes);
                    } catch (Throwable failure) {
                        // Close the stream, keeping the original failure, then rethrow it
                        Closeables.closeFinally(outputStream, failure);
                        throw failure;
                    }
                    // The body stream is closed before the response is read.
                    Closeables.closeFinally(outputStream, null);
                    int responseCode = connection.getResponseCode();
                    String body = JsonHttpClient.readBody(connection, responseCode);
                    connection.disconnect();
                    // Example mappings: 204 gives IDLE, 404 UNKNOWN, 409 STARTING, and a 500 with
                    // a blank body gives ErrorState("http 500").
                    if (200 <= responseCode && responseCode < 300) {
                        result = EmptyState.IDLE;
                    } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                        result = EmptyState.UNKNOWN;
                    } else if (responseCode == HttpURLConnection.HTTP_CONFLICT) {
                        result = EmptyState.STARTING;
                    } else {
                        result = new ErrorState(TextChecks.isBlank(body) ? "http " + responseCode : body);
                    }
                } catch (Exception e) {
                    String message = e.getMessage();
                    result = new ErrorState(message == null ? e.getClass().getSimpleName() : message);
                }
                // UI state changes only on the main thread, through BoardUiUpdate.
                activity.runOnMain(new BoardUiUpdate(activity, result, action, 0));
                return;
            }
            default: {
                EmojiLoader loader = (EmojiLoader) owner;
                ConnectionState callback = (ConnectionState) first;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) second;
                try {
                    FontSetup setup = ConnectionState.createFontSetup(loader.context);
                    // A missing font setup throws here and is reported through the catch below.
                    if (setup == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontRequestMetadataLoader metadataLoader = (FontRequestMetadataLoader) setup.metadataLoader;
                    // The executor is set under the metadata loader's lock before load starts.
                    synchronized (metadataLoader.lock) {
                        metadataLoader.executor = executor;
                    }
                    metadataLoader.load(new MetadataRepoLoaderCallback(callback, executor));
                } catch (Throwable e) {
                    callback.onFailed(e);
                    executor.shutdown();
                }
                return;
            }
        }
    }
}
