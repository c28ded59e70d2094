package session;

import common.ConnectionState;

/** Mode poll decision: open the trainer page. */
public final class OpenTrainer extends ConnectionState {
    public static final OpenTrainer INSTANCE = new OpenTrainer();
}
