/*
 * Drives the main activity against BoardStandIn servers on local addresses, clicking views by id
 * and waiting on the UI through the Harness helpers. Each test starts its own board on its own
 * address, and stopBoard stops it, along with the second board when one was started. onModeCard
 * and onBusyBoard first bring the activity to a known state. The tests then check the shown texts,
 * the activity's mode, the trainer page it loaded and the mode the board ended in.
 */
package org.cyviren.board.ui;

import static org.cyviren.board.ui.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.board.control.ViewMode;

import board.BoardStandIn;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The address field, mode switches, the polls and the power actions. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {
    /**
     * This is the waiting limit for waitFor wherever the app must poll the board before the UI
     * changes; other calls leave it out.
     */
    private static final Duration STEP = Duration.ofMillis(500);
    /**
     * other is set only by the test that moves between two boards, which is why stopBoard checks
     * it for null.
     */
    private BoardStandIn board, other;

    @After
    public void stopBoard() {
        board.stop();
        if (other != null) {
            other.stop();
        }
    }

    /** A board stand-in in autodarts mode, saved and shown on its mode card. */
    private MainActivity onModeCard(String address) throws Exception {
        board = new BoardStandIn(address, "autodarts", true, true).start();
        // The short switch delay keeps a requested mode from landing at once, so tests can see the
        // switch in progress first.
        board.switchDelayMs = 300;
        wifi("127.0.5.2");
        saveBoard(address);
        MainActivity activity = start();
        // modeInfo being set shows that the first mode answer has arrived, not just that the card
        // is visible.
        waitFor(() -> shown(activity.modeCard) && activity.modeInfo != null);
        return activity;
    }

    private static String detail(MainActivity activity) {
        return text(activity, 2131230975);
    }

    @Test
    public void enteredAddressIsSavedAndResolvedButBlankOnlyHints() throws Exception {
        board = new BoardStandIn("127.0.6.31", "off", true, true).start();
        wifi("127.0.5.2");
        MainActivity activity = start();
        waitFor(() -> text(activity, 2131231076).startsWith("No board found"));
        // Whitespace alone counts as blank: it only shows the hint, and nothing is saved.
        activity.hostInput.setText("  ");
        activity.findViewById(2131231074).performClick();
        assertEquals("Enter the board's address on this Wi-Fi, e.g. 192.168.1.119", activity.hostHint.getText().toString());
        assertNull(activity.store.load());

        // The port part is dropped before saving, and the board at that address is then asked for
        // its mode.
        activity.hostInput.setText("127.0.6.31:8788");
        activity.findViewById(2131231074).performClick();
        assertEquals("127.0.6.31", activity.store.load().host);
        waitFor(() -> text(activity, 2131230976).equals("Board mode: Off"));
    }

    @Test
    public void switchToTrainerLoadsThePageOnlyOnceReached() throws Exception {
        MainActivity activity = onModeCard("127.0.5.32");
        activity.findViewById(2131230817).performClick();
        waitFor(() -> detail(activity).contains("switching to trainer"));
        // While the switch is in progress no page has loaded; the page loads only after the board
        // reports trainer.
        assertNull(shadowOf(activity.webTrainer).getLastLoadedUrl());
        waitFor(() -> activity.mode == ViewMode.TRAINER, STEP);
        assertEquals("http://127.0.5.32:8788/", shadowOf(activity.webTrainer).getLastLoadedUrl());
        assertEquals("trainer", board.mode());
    }

    @Test
    public void switchToAnotherModeShowsItOnTheCard() throws Exception {
        MainActivity activity = onModeCard("127.0.5.33");
        activity.findViewById(2131230814).performClick();
        waitFor(() -> text(activity, 2131230976).equals("Board mode: Off"), STEP);
        assertEquals(ViewMode.MODE, activity.mode);
    }

    /** The board runs its own switch to off (409) when Trainer is tapped: the switch waits. */
    private MainActivity onBusyBoard(String address) throws Exception {
        MainActivity activity = onModeCard(address);
        // A long delay keeps the board's own switch to off in progress for the whole test.
        board.switchDelayMs = 60000;
        // The switch to off is posted straight to the board, bypassing the app, and must be
        // accepted before the app's tap.
        HttpURLConnection post = (HttpURLConnection) new URL("http://" + address + ":8090/api/mode").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write("{\"mode\":\"off\"}".getBytes());
        assertEquals(200, post.getResponseCode());
        activity.findViewById(2131230817).performClick();
        // The detail names the mode the board is busy switching to, not the mode that was tapped.
        waitFor(() -> detail(activity).contains("switching to off"));
        return activity;
    }

    @Test
    public void busyBoardKeepsTheSwitchPending() throws Exception {
        MainActivity activity = onBusyBoard("127.0.5.34");
        // Re-checked every 1.5 s, and still pending
        waitFor(() -> activity.trainerClient.state instanceof state.ConnectedState, STEP);
        // Three seconds of main-looper time cover two of the re-checks. The board is still
        // mid-switch, so the flag stays set and the view stays on the mode card.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.trainerClient.switching);
        assertEquals(ViewMode.MODE, activity.mode);
    }

    @Test
    public void switchGoesToTheBoardChosenNow() throws Exception {
        MainActivity activity = onModeCard("127.0.5.40");
        // The second board is chosen after the first switch, and it must receive the next switch
        // while the first board stays where it was sent.
        other = new BoardStandIn("127.0.5.41", "autodarts", true, true).start();
        activity.findViewById(2131230814).performClick();
        waitFor(() -> text(activity, 2131230976).equals("Board mode: Off"), STEP);
        activity.hostInput.setText("127.0.5.41");
        activity.findViewById(2131231074).performClick();
        waitFor(() -> "127.0.5.41".equals(activity.host) && shown(activity.modeCard));
        activity.findViewById(2131230817).performClick();
        waitFor(() -> activity.mode == ViewMode.TRAINER, STEP);
        assertEquals("http://127.0.5.41:8788/", shadowOf(activity.webTrainer).getLastLoadedUrl());
        assertEquals(List.of("off", "trainer"), List.of(board.mode(), other.mode()));
    }

    @Test
    public void busySwitchThatSettlesElsewhereEndsTheWait() throws Exception {
        MainActivity activity = onBusyBoard("127.0.5.42");
        // The board settles in off instead of the requested mode, which must end the wait and show
        // off on the card. A later tap must then reach the board again.
        board.setMode("off");
        waitFor(() -> text(activity, 2131230976).equals("Board mode: Off"), STEP);
        assertFalse(activity.trainerClient.switching);
        activity.findViewById(2131230817).performClick();
        waitFor(() -> board.mode().equals("trainer"), STEP);
    }

    @Test
    public void failedSwitchShowsItsDetail() throws Exception {
        MainActivity activity = onModeCard("127.0.5.35");
        // With the board stopped, the switch request is refused, and that failure must clear the
        // switching flag.
        board.stop();
        activity.findViewById(2131230814).performClick();
        waitFor(() -> detail(activity).contains("refused"));
        assertFalse(activity.trainerClient.switching);
    }

    @Test
    public void modePollFollowsTheBoardIntoTheTrainer() throws Exception {
        MainActivity activity = onModeCard("127.0.5.36");
        board.setMode("off");
        waitFor(() -> text(activity, 2131230976).equals("Board mode: Off"), STEP);
        // Only the board changes mode here, with no tap, so the app must follow it into the
        // trainer through its mode poll alone.
        board.setMode("trainer");
        waitFor(() -> activity.mode == ViewMode.TRAINER, STEP);
        assertEquals("http://127.0.5.36:8788/", shadowOf(activity.webTrainer).getLastLoadedUrl());
    }

    @Test
    public void trainerPollBringsBackTheModeCard() throws Exception {
        MainActivity activity = onModeCard("127.0.5.37");
        board.setMode("trainer");
        waitFor(() -> activity.mode == ViewMode.TRAINER, STEP);
        pageLoaded(activity);
        board.setMode("autodarts");
        // This waits up to two seconds for the trainer poll to notice the board has left trainer
        // and bring back the mode card.
        waitFor(() -> activity.mode == ViewMode.MODE, Duration.ofSeconds(2));
        assertTrue(shown(activity.modeCard));
        assertEquals("Board mode: Autodarts", text(activity, 2131230976));
    }

    /**
     * Taps a button that asks for confirmation and returns the latest alert dialog that
     * Robolectric recorded.
     */
    private static AlertDialog confirm(MainActivity activity, int button) {
        activity.findViewById(button).performClick();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void restartIsConfirmedThenAccepted() throws Exception {
        MainActivity activity = onModeCard("127.0.5.38");
        AlertDialog dialog = confirm(activity, 2131230815);
        assertEquals("Restart the board?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> detail(activity).contains("Restarting — the board is back in about a minute"));
        assertEquals("restart", board.lastPower);
    }

    @Test
    public void shutdownUnsupportedOrCancelled() throws Exception {
        MainActivity activity = onModeCard("127.0.5.39");
        // Power requests are answered 404, so an accepted shutdown must show the unsupported
        // message.
        board.powerStatus = 404;
        confirm(activity, 2131230816).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancelling sends nothing, and the short sleep gives any stray request time to arrive
        // before the check.
        Thread.sleep(200);
        assertNull(board.lastPower);
        confirm(activity, 2131230816).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> detail(activity).contains("This board cannot do that yet — update its software first"));
        // The request still reaches the board; only the board's answer turns it down.
        assertEquals("shutdown", board.lastPower);
    }
}
