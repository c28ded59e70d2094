package appbase;

import android.content.Context;

import org.cyviren.board.ui.MainActivity;

import state.StateRegistry;

/** Runs once the activity has its context: it takes back the state saved for the activity. */
public final class ContextListener {
    public final MainActivity activity;

    public ContextListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onContextAvailable(Context context) {
        activity.savedStateController.registry.consumeRestoredState("androidx:appcompat");
    }
}
