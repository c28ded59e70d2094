package tasks;

import functions.BoardAction;

/** Runs an action when posted to the main thread. */
public final class UiRunnable implements Runnable {
    public final int kind;
    public final BoardAction action;

    public UiRunnable(int kind, BoardAction action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void run() {
        action.invoke();
    }
}
