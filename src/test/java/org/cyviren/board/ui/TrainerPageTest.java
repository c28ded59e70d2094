/*
 * Calls the trainer page's WebView callbacks directly, after openTrainerPage has brought a saved
 * trainer-mode board up to ViewMode.TRAINER. Each test takes the WebViewClient, WebChromeClient or
 * download listener that MainActivity installed from Robolectric's shadow and calls it as the page
 * would. It then checks the activity's answer: saving to Downloads, the photo chooser and its
 * callback, which links leave the app, JavaScript dialogs, the full-screen view, main-frame
 * errors, renderer loss and the script run after loading.
 */
package org.cyviren.board.ui;

import static org.cyviren.board.ui.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.board.control.ViewMode;

import board.BoardStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The loaded trainer page: Robolectric's WebView stands in for the page. */
@RunWith(RobolectricTestRunner.class)
public class TrainerPageTest {
    private BoardStandIn board;
    private MainActivity activity;
    private WebView page;

    @Before
    public void openTrainerPage() throws Exception {
        board = new BoardStandIn("127.0.8.5", "trainer", true, true).start();
        wifi("127.0.8.2");
        saveBoard("127.0.8.5");
        activity = start();
        waitFor(() -> activity.mode == ViewMode.TRAINER);
        // Holds the WebView current at setup; renderer loss replaces activity.webTrainer, after
        // which page still names the old one.
        page = activity.webTrainer;
    }

    @After
    public void stopBoard() {
        board.stop();
    }

    private WebViewClient client() {
        // Read back from the shadow on every call, so the test always gets the client the activity
        // set last.
        return shadowOf(page).getWebViewClient();
    }

    private WebChromeClient chrome() {
        return shadowOf(page).getWebChromeClient();
    }

    @Test
    public void dataUrlIsSavedToDownloadsWithAStampAndANotice() {
        // The data URL's name parameter gives the base name; the saved file gets an 8-digit date
        // and a 6-digit time before its extension.
        shadowOf(page).getDownloadListener().onDownloadStart("data:text/plain;name=notes.txt;base64,aGVsbG8=", "", null, "", 5);
        ContentValues saved = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertTrue(saved.getAsString("_display_name").matches("notes-\\d{8}-\\d{6}\\.txt"));
        assertEquals("Download", saved.getAsString("relative_path"));
        // The toast repeats the stamped name, so the expected text is built from the inserted row.
        assertEquals("Saved " + saved.getAsString("_display_name") + " to Downloads", ShadowToast.getTextOfLatestToast());

        shadowOf(page).getDownloadListener().onDownloadStart("data:text/plain,hello", "", null, "", 5);
        // A data URL without a name parameter adds no second insert.
        assertEquals(1, shadowOf(activity.getContentResolver()).getInsertStatements().size());
    }

    private static final class Chooser implements ValueCallback<Uri[]> {
        /**
         * answered is kept apart from value because a null array is itself a valid answer.
         */
        boolean answered;
        Uri[] value;

        @Override
        public void onReceiveValue(Uri[] uris) {
            answered = true;
            value = uris;
        }
    }

    private ShadowActivity.IntentForResult choose(Chooser callback) {
        // onShowFileChooser must return true, meaning the activity takes on answering the
        // callback; the params ask for images with capture enabled.
        assertTrue(chrome().onShowFileChooser(page, callback, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return true; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        }));
        // The chooser is started for a result, and this call takes it off the shadow's queue.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void photoChooserOffersTheCameraAndAnswersThePage() throws Exception {
        Chooser picked = new Chooser();
        ShadowActivity.IntentForResult launched = choose(picked);
        assertEquals(Intent.ACTION_CHOOSER, launched.intent.getAction());
        // The camera capture intent comes as the first of the chooser's initial intents.
        Intent camera = (Intent) launched.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        Uri file = Uri.parse("content://media/external/images/1");
        // A picked file returns as the result's data and reaches the page as a one-element array.
        shadowOf(activity).receiveResult(launched.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, picked.value);

        // A chooser still waiting is answered with null when the page opens another
        Chooser waiting = new Chooser();
        choose(waiting);
        Chooser captured = new Chooser();
        launched = choose(captured);
        assertTrue(waiting.answered && waiting.value == null);
        Uri photo = camera.getParcelableExtra("output");
        // Puts three bytes into the pending capture file before a result arrives that carries no
        // data.
        Files.write(core.ConnectionState.pendingFile.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(launched.intent, Activity.RESULT_OK, null);
        // The page gets a Uri under the app's own file authority, not the camera output Uri from
        // the first chooser.
        assertNotEquals(photo, captured.value[0]);
        assertEquals("org.cyviren.board.files", captured.value[0].getAuthority());

        Chooser cancelled = new Chooser();
        launched = choose(cancelled);
        shadowOf(activity).receiveResult(launched.intent, Activity.RESULT_CANCELED, null);
        // A cancelled chooser still answers, with null, so the page's callback is never left
        // pending.
        assertTrue(cancelled.answered && cancelled.value == null);
        activity.onStop();
        // listFiles() must return an array here, so the photos directory exists and onStop left it
        // empty.
        assertEquals(0, new File(activity.getCacheDir(), "photos").listFiles().length);
    }

    @Test
    public void linksLeaveOrStayByKind() {
        // true means the WebView does not load the URL itself; an outside https link goes to a
        // VIEW intent instead.
        assertTrue(client().shouldOverrideUrlLoading(page, "https://example.org/rules"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/rules", browser.getDataString());

        assertTrue(client().shouldOverrideUrlLoading(page, "intent:#Intent;action=android.intent.action.SEND;S.android.intent.extra.TEXT=180!;end"));
        // The intent: URL is parsed into an Intent and its SEND is wrapped in a chooser, so the
        // inner intent is read from EXTRA_INTENT; the URL names no type, so the activity sets
        // text/plain.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("180!", share.getStringExtra(Intent.EXTRA_TEXT));

        // A DIAL intent and an ftp link are both swallowed: they return true yet start nothing, as
        // the null next activity below shows.
        assertTrue(client().shouldOverrideUrlLoading(page, "intent:#Intent;action=android.intent.action.DIAL;end"));
        assertTrue(client().shouldOverrideUrlLoading(page, "ftp://example.org/file"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The board's own pages and data URLs return false, so they load in the WebView.
        assertFalse(client().shouldOverrideUrlLoading(page, "http://127.0.8.5:8788/stats"));
        assertFalse(client().shouldOverrideUrlLoading(page, "data:text/html,hi"));
    }

    private Boolean jsDialog(boolean confirm, int button) {
        Boolean[] settled = new Boolean[1];
        // The receiver copies the confirm outcome into settled, which stays null until the dialog
        // settles.
        JsResult result = new JsResult(done -> settled[0] = done.getResult());
        if (confirm) {
            chrome().onJsConfirm(page, activity.pageUrl, "Start a new game?", result);
        } else {
            chrome().onJsAlert(page, activity.pageUrl, "Game over", result);
        }
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        // Idling the main looper runs the work the click posted before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records a cancel instead of reporting it
        return shadowOf(result).wasCancelled() ? Boolean.FALSE : settled[0];
    }

    @Test
    public void pageDialogsSettleAndFullScreenViewComesAndGoes() {
        // An alert's positive button and a confirm's positive button both settle true, while a
        // confirm's negative button settles false.
        assertTrue(jsDialog(false, DialogInterface.BUTTON_POSITIVE));
        assertTrue(jsDialog(true, DialogInterface.BUTTON_POSITIVE));
        assertFalse(jsDialog(true, DialogInterface.BUTTON_NEGATIVE));

        View video = new View(activity);
        boolean[] hidden = new boolean[1];
        // The custom view must be added to activity.root, then removed on hide with the page's
        // callback invoked.
        chrome().onShowCustomView(video, () -> hidden[0] = true);
        assertSame(activity.root, video.getParent());
        chrome().onHideCustomView();
        assertNull(video.getParent());
        assertTrue(hidden[0]);
    }

    @Test
    public void mainFrameErrorWhileLoadingBringsBackTheModeCard() {
        // The request is for the main frame at the current page URL.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(activity.pageUrl); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        client().onReceivedError(page, request, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "refused"; }
        });
        // A connect error on that request drops the mode from TRAINER back to MODE and shows the
        // mode card.
        assertEquals(ViewMode.MODE, activity.mode);
        assertTrue(shown(activity.modeCard));
    }

    @Test
    public void lostRendererGetsAFreshWebViewThatReloads() {
        // Returning true tells WebView that the app handled the lost renderer; returning false
        // lets the system end the app.
        assertTrue(client().onRenderProcessGone(page, new RenderProcessGoneDetail() {
            public boolean didCrash() { return true; }
            public int rendererPriorityAtExit() { return 0; }
        }));
        WebView fresh = activity.webTrainer;
        assertNotSame(page, fresh);
        assertNull(page.getParent());
        // The fresh WebView takes index 0 of root and the old view's id, so lookups by id find it,
        // and it reloads the board page.
        assertSame(fresh, activity.root.getChildAt(0));
        assertSame(fresh, activity.findViewById(2131231200));
        assertEquals("http://127.0.8.5:8788/", shadowOf(fresh).getLastLoadedUrl());
    }

    @Test
    public void scriptsRunOnceTheBoardPageHasLoaded() {
        // Nothing is evaluated before onPageFinished.
        assertNull(shadowOf(page).getLastEvaluatedJavascript());
        pageLoaded(activity);
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("HTMLAnchorElement.prototype.click"));
    }
}
