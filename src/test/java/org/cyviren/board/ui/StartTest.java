package org.cyviren.board.ui;

import static org.cyviren.board.ui.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import board.BoardStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first screen follows from the Wi-Fi and the saved board. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private BoardStandIn board;

    @After
    public void stopBoard() {
        if (board != null) {
            board.stop();
        }
    }

    @Test
    public void withoutWifiAsksForIt() throws Exception {
        wifi(null);
        MainActivity activity = start();
        waitFor(() -> text(activity, 2131231076).equals("Connect the tablet to the board's Wi-Fi first"));
        assertTrue(shown(activity.scanView));
    }

    @Test
    public void savedBoardInTrainerModeLoadsTheTrainerPage() throws Exception {
        board = new BoardStandIn("127.0.1.5", "trainer", true, true).start();
        wifi("127.0.1.2");
        saveBoard("127.0.1.5");
        MainActivity activity = start();
        waitFor(() -> activity.mode == app.board.control.ViewMode.TRAINER);
        // The page URL is the saved host on port 8788.
        assertEquals("http://127.0.1.5:8788/", shadowOf(activity.webTrainer).getLastLoadedUrl());
        assertTrue(shown(activity.webTrainer));
    }

    @Test
    public void savedBoardInAnotherModeShowsTheModeCard() throws Exception {
        board = new BoardStandIn("127.0.1.6", "autodarts", true, true).start();
        wifi("127.0.1.2");
        saveBoard("127.0.1.6");
        MainActivity activity = start();
        waitFor(() -> text(activity, 2131230976).equals("Board mode: Autodarts"));
        assertTrue(shown(activity.modeCard));
        // The option for the current mode carries the (current) suffix.
        assertEquals("Autodarts (current)", text(activity, 2131230813));
    }

    @Test
    public void silentSavedBoardIsUnreachable() throws Exception {
        wifi("127.0.1.2");
        saveBoard("127.0.1.7");
        MainActivity activity = start();
        waitFor(() -> shown(activity.unreachableView));
        assertEquals("Board not reachable at 127.0.1.7 — Rescan · Enter address", text(activity, 2131231185));
    }
}
