package org.cyviren.board.ui;

import static org.cyviren.board.ui.Harness.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import board.BoardStandIn;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): a board stand-in in the mode given by -Dboard.mode (none for
 * no board) on 127.0.9.50, the tablet's Wi-Fi on 127.0.9.0/24, then MainActivity, and what its
 * screen shows. Not one of the tests: its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void firstScreen() throws Exception {
        String mode = System.getProperty("board.mode", "trainer");
        BoardStandIn board = mode.equals("none") ? null : new BoardStandIn("127.0.9.50", mode, true, true).start();
        wifi("127.0.9.2");
        MainActivity activity = start();
        View[] screens = {activity.webTrainer, activity.modeCard, activity.scanView, activity.unreachableView};
        // The first screen is settled once a view other than the scan shows, or the scan has ended
        waitFor(() -> !shown(activity.scanView) || !text(activity, 2131231076).startsWith("Scanning"), Duration.ofMillis(100));
        for (View screen : screens) {
            if (shown(screen)) {
                System.out.println(screen == activity.webTrainer
                        ? "Trainer page: " + shadowOf(activity.webTrainer).getLastLoadedUrl() : "Screen:" + texts(screen));
            }
        }
        if (board != null) {
            board.stop();
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return view.getVisibility() == View.VISIBLE && text.length() > 0 ? "\n  " + text : "";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
