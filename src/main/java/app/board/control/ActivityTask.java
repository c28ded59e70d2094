package app.board.control;

import functions.BoardAction;
import base.Done;

import health.BoardResponse;
import health.Mode;

import org.cyviren.board.ui.MainActivity;

/**
 * Kinds 0 and 1 expect state to be a NetworkFacts and show its scan result. The default kind
 * expects the BoardResponse from a trainer poll.
 */
public final class ActivityTask implements BoardAction {

    public final int kind;
    public final MainActivity activity;
    public final Object state;

    public ActivityTask(MainActivity activity, Object state, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final Object perform() {
        Object state = this.state;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.onScanResult(((NetworkFacts) state).subnet);
                return Done.INSTANCE;
            case 1:
                activity.onScanResult(((NetworkFacts) state).subnet);
                return Done.INSTANCE;
            default:
                // The board left trainer mode while the trainer was shown: switch to the mode view
                if (activity.mode == ViewMode.TRAINER && activity.loaded) {
                    BoardResponse boardResponse = (BoardResponse) state;
                    if (boardResponse instanceof Mode) {
                        Mode mode = (Mode) boardResponse;
                        if (!mode.mode.equals("trainer")) {
                            // Here trainerActive becomes true, whereas ResolveTargetTask sets it
                            // to false. A non-Mode response, or a board still reporting trainer,
                            // changes nothing.
                            activity.trainerActive = true;
                            activity.modeInfo = mode;
                            activity.trainerSelected = true;
                            activity.showMode(mode, null);
                            activity.showView(ViewMode.MODE);
                        }
                    }
                }
                return Done.INSTANCE;
        }
    }
}
