package org.cyviren.board.ui;

import static org.cyviren.board.ui.Harness.*;
import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.widget.LinearLayout;
import android.widget.TextView;

import board.BoardStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The scan of the Wi-Fi's /24 and the list of boards. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private final List<BoardStandIn> boards = new ArrayList<>();

    @After
    public void stopBoards() {
        boards.forEach(BoardStandIn::stop);
    }

    private void board(String address, boolean modeService, boolean trainer) throws Exception {
        boards.add(new BoardStandIn(address, "autodarts", modeService, trainer).start());
    }

    private static boolean scanned(MainActivity activity) {
        // True once the text no longer starts with Scanning, whatever message has replaced it.
        return !text(activity, 2131231076).startsWith("Scanning");
    }

    @Test
    public void listsBoardsInHostOrderAndATapSavesOne() throws Exception {
        board("127.0.2.20", true, false);
        board("127.0.2.9", false, true);
        wifi("127.0.2.2");
        MainActivity activity = start();
        LinearLayout rows = activity.scanRowsView;
        waitFor(() -> rows.getChildCount() == 2);
        // By address, not as text: .9 comes before .20
        assertEquals("127.0.2.9 · trainer 2.3.1", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("127.0.2.20", ((TextView) rows.getChildAt(1)).getText().toString());

        // After sorting, row 1 is the .20 board.
        rows.getChildAt(1).performClick();
        SharedPreferences saved = context().getSharedPreferences("ocd_board", 0);
        assertEquals("127.0.2.20", saved.getString("host", null));
        // The defaults are the opposite of the expected values, so these pass only if the tap
        // wrote both keys; .20 was started with modeService true and trainer false.
        assertTrue(saved.getBoolean("hasSwitch", false));
        assertFalse(saved.getBoolean("hasTrainer", true));
        waitFor(() -> shown(activity.modeCard));
        assertEquals("Board mode: Autodarts", text(activity, 2131230976));
    }

    @Test
    public void theOnlyBoardIsSelectedAtOnce() throws Exception {
        board("127.0.3.40", true, true);
        wifi("127.0.3.2");
        MainActivity activity = start();
        // No tap happens here: with a single board found, the activity sets host and shows the
        // mode card by itself.
        waitFor(() -> "127.0.3.40".equals(activity.host) && shown(activity.modeCard));
        assertEquals("Dart Trainer", context().getSharedPreferences("ocd_board", 0).getString("pageTitle", null));
    }

    @Test
    public void noBoardAsksForTheAddress() throws Exception {
        wifi("127.0.4.2");
        MainActivity activity = start();
        waitFor(() -> scanned(activity));
        assertEquals("No board found on 127.0.4.0/24 — is the Pi on this Wi-Fi? Enter address", text(activity, 2131231076));
        assertEquals(0, activity.scanRowsView.getChildCount());
    }
}
