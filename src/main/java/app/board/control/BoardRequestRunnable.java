/*
 * Does background work against the board's HTTP API, chosen by kind, and posts each outcome back
 * to the main thread through runOnMain. Kind 0 POSTs a mode switch to port 8090, turns the reply
 * into a session state and stores it on the BoardSession before posting ApplyResultTask. Kind 1
 * fetches the mode, and also the trainer status when the mode is trainer, for ModeSwitchAction.
 * Any other kind fetches the mode for the trainer-view check in ActivityTask. value holds the mode
 * name for kind 0 and the host otherwise.
 */
package app.board.control;

import java.io.OutputStream;
import java.net.HttpURLConnection;

import connection.ConnectionState;
import common.TextEncodings;
import util.StringUtils;
import base.UnmatchedBranchException;
import io.Closeables;
import state.BoardSession;
import state.ConnectedState;
import state.FailedState;
import state.ReachableState;
import state.ScanningState;
import util.NullChecks;

import health.BoardResponse;
import health.BusyState;
import health.JsonHttpClient;
import health.Mode;
import health.ModeParser;
import health.OkState;
import health.Trainer;

import org.cyviren.board.ui.MainActivity;

public final class BoardRequestRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final String value;

    public BoardRequestRunnable(MainActivity activity, String value, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = this.activity;
                BoardSession boardSession = mainActivity.trainerClient;
                NullChecks.checkNotNull(boardSession);
                String mode = this.value;
                ConnectionState state = boardSession.state;
                // A switch counts as in flight only while switching is set and the state is a
                // ScanningState or ConnectedState. In that case no request is made and the
                // existing state is posted unchanged.
                if (boardSession.switching && ((state instanceof ScanningState) || (state instanceof ConnectedState))) {
                    // already in flight — leave the pending switch alone
                } else {
                    // The state and the flag are set before the blocking request, so a second run
                    // during the request sees the switch as in flight.
                    boardSession.state = new ScanningState(mode);
                    boardSession.switching = true;
                    JsonHttpClient client = boardSession.client;
                    client.getClass();
                    String host = boardSession.host;
                    NullChecks.checkParam(host, "host");
                    ConnectionState result;
                    try {
                        HttpURLConnection connection = client.openConnection(host, 8090, "/api/mode", client.timeout);
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json");
                        connection.setRequestProperty("Accept", "application/json");
                        // The body is built by concatenation; mode trainer gives
                        // {"mode":"trainer"}.
                        String body = "{\"mode\":\"" + mode + "\"}";
                        OutputStream outputStream = connection.getOutputStream();
                        // On a write failure the stream is closed with that error and the error is
                        // rethrown to the outer catch. On success the stream is closed with null
                        // before the response is read.
                        try {
                            byte[] bytes = body.getBytes(TextEncodings.UTF_8);
                            outputStream.write(bytes);
                        } catch (Throwable e) {
                            Closeables.closeFinally(outputStream, e);
                            throw e;
                        }
                        Closeables.closeFinally(outputStream, null);
                        int responseCode = connection.getResponseCode();
                        String responseBody = JsonHttpClient.readBody(connection, responseCode);
                        connection.disconnect();
                        BoardResponse parsed = ModeParser.parse(responseBody);
                        Mode reported = parsed instanceof Mode ? (Mode) parsed : null;
                        // HTTP 409 becomes a BusyState. It holds the reported Mode, or a
                        // placeholder Mode named switching with a null reason when the body did
                        // not parse as a Mode.
                        if (responseCode == HttpURLConnection.HTTP_CONFLICT) {
                            // The board is busy switching
                            result = new BusyState(reported == null ? new Mode("switching", false, false, null) : reported);
                        } else if (200 <= responseCode && responseCode < 300 && reported != null) {
                            result = new OkState(reported);
                        } else {
                            String detail;
                            // The failure detail prefers the Mode's reason, then the raw body,
                            // then "http " plus the code when the body is blank. A 500 with an
                            // empty body gives "http 500".
                            if (reported == null || (detail = reported.reason) == null) {
                                detail = StringUtils.isBlank(responseBody) ? "http " + responseCode : responseBody;
                            }
                            result = new health.FailedState(detail);
                        }
                    } catch (Exception e) {
                        String message;
                        result = new health.FailedState((message = e.getMessage()) == null ? e.getClass().getSimpleName() : message);
                    }
                    ServiceSupplier clock = MainActivity.clock;
                    // A busy reply keeps switching set and records the time and reason in a
                    // ConnectedState. A failure clears switching. An OK reply clears it only when
                    // the applied mode matches the request; otherwise the switch stays pending as
                    // a ConnectedState.
                    if (result instanceof BusyState) {
                        state = new ConnectedState(mode, ((Number) clock.perform()).longValue(), ((BusyState) result).mode.reason);
                    } else if (result instanceof health.FailedState) {
                        boardSession.switching = false;
                        state = new FailedState(((health.FailedState) result).detail);
                    } else {
                        if (!(result instanceof OkState)) {
                            throw new UnmatchedBranchException();
                        }
                        Mode applied = ((OkState) result).mode;
                        if (BoardSession.matches(applied, mode)) {
                            boardSession.switching = false;
                            state = new ReachableState(mode);
                        } else {
                            state = new ConnectedState(mode, ((Number) clock.perform()).longValue(), applied.reason);
                        }
                    }
                    boardSession.state = state;
                }
                // The posted state is either the new one or, when the request was skipped, the
                // untouched in-flight state.
                mainActivity.runOnMain(new ApplyResultTask(mainActivity, state, 1));
                return;
            }
            case 1: {
                MainActivity mainActivity = this.activity;
                JsonHttpClient api = mainActivity.api;
                if (api == null) {
                    NullChecks.throwUninit("api");
                    throw null;
                }
                String host = this.value;
                BoardResponse boardResponse = ConnectionState.fetchMode(api, host);
                Mode mode = boardResponse instanceof Mode ? (Mode) boardResponse : null;
                boolean trainerUp;
                // The trainer endpoint is queried only when the board reports mode trainer. Any
                // other mode, or an answer that is not a Mode, gives trainerUp false.
                if (NullChecks.areEqual(mode != null ? mode.mode : null, "trainer")) {
                    JsonHttpClient trainerApi = mainActivity.api;
                    if (trainerApi == null) {
                        NullChecks.throwUninit("api");
                        throw null;
                    }
                    trainerUp = ConnectionState.fetchTrainer(trainerApi, host) instanceof Trainer;
                } else {
                    trainerUp = false;
                }
                mainActivity.runOnMain(new ModeSwitchAction(mainActivity, host, boardResponse, trainerUp));
                return;
            }
            default: {
                MainActivity mainActivity = this.activity;
                JsonHttpClient api = mainActivity.api;
                if (api == null) {
                    NullChecks.throwUninit("api");
                    throw null;
                }
                // Only the mode is fetched here; ActivityTask kind 2 uses it to leave the trainer
                // view if the board has switched away.
                BoardResponse boardResponse = ConnectionState.fetchMode(api, this.value);
                mainActivity.runOnMain(new ActivityTask(mainActivity, boardResponse, 2));
                return;
            }
        }
    }
}
