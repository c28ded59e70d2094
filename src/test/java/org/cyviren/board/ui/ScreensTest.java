/*
 * Checks the screens around the trainer page while no board answers. These are the menu sheet and
 * its About action, forgetting the board from About, the notice for an old WebView, the back key
 * and the keep-screen-on flag. Most tests call wifi(null) so that no scan finds anything, and
 * saveBoard gives the About panel and the forget action a host to work on. ShadowWebView's package
 * setting is static, so noWebViewPackage clears it after each test.
 */
package org.cyviren.board.ui;

import static org.cyviren.board.ui.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import org.cyviren.board.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import sheet.SheetDialog;

/** The menu, the about panel, the WebView notice, back and the window. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @After
    public void noWebViewPackage() {
        ShadowWebView.setCurrentWebViewPackage(null);
    }

    @Test
    public void menuButtonClosesTheSheetAndRunsItsAction() throws Exception {
        wifi(null);
        saveBoard("127.0.7.5");
        MainActivity activity = start();
        // The handle opens the sheet as the latest dialog, which is the one ShadowDialog hands
        // back.
        activity.handle.performClick();
        SheetDialog sheet = (SheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ViewGroup buttons = sheet.findViewById(R.id.board_menu_buttons);
        String[] labels = {"Trainer", "Board mode", "Rescan", "About", "Exit"};
        assertEquals(labels.length, buttons.getChildCount());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((Button) buttons.getChildAt(i)).getText().toString());
        }
        // Index 3 is About in the label order checked above; its click must both dismiss the sheet
        // and run the action.
        buttons.getChildAt(3).performClick();
        assertFalse(sheet.isShowing());
        assertTrue(shown(activity.aboutView));
        assertEquals("Board 127.0.7.5", text(activity, R.id.aboutBoard));
    }

    @Test
    public void aboutForgetClearsTheBoardAndRescans() throws Exception {
        wifi(null);
        saveBoard("127.0.7.5");
        MainActivity activity = start();
        // This click must hide the about panel, empty the store so that load() returns null, and
        // start a scan that ends on the connect prompt because there is no Wi-Fi.
        activity.findViewById(2131230735).performClick();
        assertFalse(shown(activity.aboutView));
        assertNull(activity.store.load());
        waitFor(() -> text(activity, 2131231076).equals("Connect the tablet to the board's Wi-Fi first"));
    }

    /**
     * Sets the WebView package that Robolectric reports before start, so the activity reads this
     * version as it comes up.
     */
    private static MainActivity startWithWebView(String version) throws Exception {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = version;
        ShadowWebView.setCurrentWebViewPackage(webView);
        wifi(null);
        return start();
    }

    @Test
    public void oldWebViewNoticeShowsOnceDismissed() throws Exception {
        MainActivity activity = startWithWebView("119.0.6045.193");
        assertTrue(shown(activity.floorBanner));
        assertTrue(text(activity, 2131230905).startsWith("Android System WebView is 119.0.6045.193;"));
        activity.findViewById(2131230904).performClick();
        assertFalse(shown(activity.floorBanner));
        // A second activity with the same old version shows no banner, so the dismissal outlives
        // the first activity.
        assertFalse(shown(startWithWebView("119.0.6045.193").floorBanner));
    }

    @Test
    public void currentWebViewGivesNoNotice() throws Exception {
        // A version above the 119 build brings no banner.
        assertFalse(shown(startWithWebView("120.0.6099.43").floorBanner));
    }

    @Test
    public void backGoesBackInTheTrainerPageThenLeaves() throws Exception {
        wifi(null);
        MainActivity activity = start();
        // While the page can go back, back steps the WebView back once and keeps the activity;
        // once it cannot, back finishes the activity.
        shadowOf(activity.webTrainer).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webTrainer).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(activity.webTrainer).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void windowKeepsTheScreenOn() throws Exception {
        wifi(null);
        MainActivity activity = start();
        // Masks the window flags down to FLAG_KEEP_SCREEN_ON; a nonzero result means the flag is
        // set.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
