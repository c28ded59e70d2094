package state;

import connection.ConnectionState;

/** Start targets that carry nothing: the trainer page, a scan, the idle scan view. */
public final class TrainerState extends ConnectionState {
    public static final TrainerState TRAINER = new TrainerState();
    public static final TrainerState SCAN = new TrainerState();
    public static final TrainerState IDLE = new TrainerState();
}
