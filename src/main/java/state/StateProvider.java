package state;

import android.os.Bundle;

import org.cyviren.board.ui.MainActivity;

/** The activity's part of the saved state. The activity keeps nothing beyond its views. */
public final class StateProvider {
    public final MainActivity activity;

    public StateProvider(MainActivity activity) {
        this.activity = activity;
    }

    public Bundle saveState() {
        return new Bundle();
    }
}
