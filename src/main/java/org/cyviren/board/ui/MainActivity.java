/*
 * Runs the board tablet's single screen. It finds a board host on the local Wi-Fi, saves the
 * choice, and shows either the trainer page in a WebView or a native mode card with mode, power
 * and menu actions. Network work goes to the io executor, and results come back through callbacks
 * such as onScanResult and onBridgeEvent. These callbacks change visibility through showView and
 * text through showMode. The fields mode, host, pageUrl, pending and loaded are state shared by
 * those callbacks, and uiHandler schedules the three poll runnables according to the visible view.
 * Photo capture keeps its pending callback, URI and file in ConnectionState statics from launch
 * until the result arrives.
 */
package org.cyviren.board.ui;

import support.DecorHelper;
import support.Text;

import providers.Provider;

import dialog.DialogBuilder;
import common.FilePair;

import insets.BarsApi30;
import insets.BarsApi35;
import insets.BarsLegacy;

import checks.NullChecks;

import core.ConnectionState;
import util.StringUtils;

import windows.BarsController;

import health.JsonHttpClient;
import health.Mode;
import health.Page;
import health.PiStatus;
import health.Trainer;

import state.BoardSession;
import state.BoardState;
import state.BoardStore;
import state.ConnectedState;
import state.FailedState;
import state.ReachableState;

import state.StateProvider;

import app.board.control.ActivityAction;
import app.board.control.ActivityFunctionAdapter;
import app.board.control.BoardClickHandler;
import app.board.control.BoardModeLabels;
import app.board.control.BoardRequestRunnable;
import app.board.control.BottomSheetMenu;
import app.board.control.DismissOrHideClickListener;
import app.board.control.ListenerRegistry;
import app.board.control.MainTaskRunnable;
import app.board.control.ModeSwitchDialogListener;
import app.board.control.ServiceSupplier;
import app.board.control.ViewMode;

import alert.AlertParams;
import appbase.BaseActivity;
import appbase.ContextListener;
import appbase.Features;

import collections.EmptyList;
import collections.Iterables;

import tuples.Tuple;

import tasks.UiRunnable;

import functions.BoardAction;

import app.webview.DataUrlDownloadListener;

import webscript.ScriptInjector;

import scan.ScanTask;

import paths.RootPaths;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.StartActivityForResult;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.Subnet;

import sheet.SheetDialog;

public final class MainActivity extends BaseActivity {
    /**
     * Shared static suppliers. onCreate takes the HTTP client from apiProvider and the store from
     * storeProvider, and showMode and selectHost read the current time from clock.
     */
    public static final ServiceSupplier apiProvider = new ServiceSupplier(0);
    public static final Provider storeProvider = new Provider(4);
    public static final Provider networkProvider = new Provider(5);
    public static final ServiceSupplier clock = new ServiceSupplier(2);

    // Hides the page's fullscreen toggle while it runs inside the app
    private static final String FS_HIDE_SCRIPT = "\n        (function () {\n          try { localStorage.setItem(\"dt-fs-hint-seen\", \"1\"); } catch (e) {}\n          function hide() {\n            var root = document.head || document.documentElement;\n            if (!root) return false;\n            if (document.getElementById(\"ocd-board-in-app\")) return true;\n            var style = document.createElement(\"style\");\n            style.id = \"ocd-board-in-app\";\n            style.textContent = \"#fs-toggle{display:none!important}\";\n            root.appendChild(style);\n            return true;\n          }\n          if (!hide()) document.addEventListener(\"DOMContentLoaded\", hide);\n        })();\n    ";

    // Turns blob downloads into named data URLs, shrinking oversized images to JPEG
    private static final String DOWNLOAD_SCRIPT = "\n        (function () {\n          var MAX = 2093056;\n          var original = HTMLAnchorElement.prototype.click;\n          function readDataUrl(blob, done) {\n            var reader = new FileReader();\n            reader.onloadend = function () { done(String(reader.result || \"\")); };\n            reader.readAsDataURL(blob);\n          }\n          function named(dataUrl, name) {\n            var comma = dataUrl.indexOf(\",\");\n            if (dataUrl.indexOf(\"data:\") !== 0 || comma < 0) return \"\";\n            var head = dataUrl.substring(5, comma).split(\";\");\n            var mime = head[0] || \"application/octet-stream\";\n            return \"data:\" + mime + \";name=\" + encodeURIComponent(name) + \";base64,\" + dataUrl.substring(comma + 1);\n          }\n          function shrink(blob, name, done) {\n            if (typeof createImageBitmap !== \"function\") { done(\"\"); return; }\n            createImageBitmap(blob).then(function (bmp) {\n              var scale = 1;\n              var jpgName = name.replace(/\\.[^.]*$/, \"\") + \".jpg\";\n              for (var i = 0; i < 6; i++) {\n                var c = document.createElement(\"canvas\");\n                c.width = Math.max(1, Math.round(bmp.width * scale));\n                c.height = Math.max(1, Math.round(bmp.height * scale));\n                var g = c.getContext(\"2d\");\n                g.fillStyle = \"#000\";\n                g.fillRect(0, 0, c.width, c.height);\n                g.drawImage(bmp, 0, 0, c.width, c.height);\n                var url = named(c.toDataURL(\"image/jpeg\", 0.88), jpgName);\n                if (url && url.length <= MAX) { done(url); return; }\n                scale = scale * 0.75;\n              }\n              done(\"\");\n            }, function () { done(\"\"); });\n          }\n          HTMLAnchorElement.prototype.click = function () {\n            var link = this;\n            var href = String(link.href || \"\");\n            if (link.download && href.startsWith(\"blob:\")) {\n              var name = String(link.download);\n              fetch(href).then(function (response) {\n                return response.blob();\n              }).then(function (blob) {\n                readDataUrl(blob, function (raw) {\n                  var url = named(raw, name);\n                  var fire = function (u) {\n                    if (!u) return;\n                    var a = document.createElement(\"a\");\n                    a.download = name;\n                    a.href = u;\n                    original.apply(a, []);\n                  };\n                  if (url && url.length <= MAX) fire(url);\n                  else shrink(blob, name, fire);\n                });\n              });\n              return;\n            }\n            return original.apply(link, arguments);\n          };\n        })();\n    ";

    /**
     * View references are bound in onCreate from the inflated layout. Methods that need one throw
     * through NullChecks when it is still unset, so none of them may run before setContentView.
     */
    public View scanView;
    public View unreachableView;
    public View aboutView;
    public View floorBanner;
    public TextView modeTitle;
    public TextView modeDetail;
    public TextView scanMessage;
    public LinearLayout scanRowsView;
    public EditText hostInput;
    public TextView hostHint;
    public TextView unreachableMessage;
    public View handle;
    public FrameLayout root;
    /**
     * Created in onCreate. selectMode hands it to each new BoardSession.
     */
    public JsonHttpClient api;
    public BoardStore store;
    /**
     * Cached thread pool that runs scans, status and host refreshes, and mode requests off the
     * main thread. It is shut down in onDestroy.
     */
    public ExecutorService io;
    /**
     * Handler on the main looper. It only posts and cancels the poll runnables, and onDestroy
     * clears it.
     */
    public final Handler uiHandler;
    /**
     * Last URL given to the trainer WebView. Load callbacks compare against it to ignore events
     * from other URLs.
     */
    public String pageUrl;
    public String host;
    /**
     * pending is true while a loadHost request is in flight. loaded turns true once
     * onTrainerPageFinished sees the current URL. loadHost skips a repeat load of the same URL
     * while either flag is set.
     */
    public boolean pending;
    public boolean loaded;
    /**
     * Passed to BoardModeLabels.describe. onTrainerMainFrameError sets it and onBridgeEvent clears
     * it.
     */
    public boolean trainerActive;
    /**
     * Last known board mode. It may be null before any status arrives, and showMode passes it on
     * as it is.
     */
    public Mode modeInfo;
    /**
     * Re-posted after each trainer page load while the trainer view shows, and cancelled when
     * another view is shown.
     */
    public final MainTaskRunnable trainerPoll;
    /**
     * Scheduled 1.5 s after a ConnectedState event, and cancelled at the start of every
     * onBridgeEvent.
     */
    public final MainTaskRunnable retryPoll;
    /**
     * Posted 3 s after the mode card becomes visible, and cancelled on every showView call.
     */
    public final MainTaskRunnable modePoll;
    /**
     * Label of the last scanned subnet. showScanPrompt names it in its message.
     */
    public String scanNetwork;
    /**
     * Session tied to one host. selectMode replaces it when the chosen host changes.
     */
    public BoardSession trainerClient;
    /**
     * Text from a power action, stamped with clock time in powerMessageAt. showMode shows it for
     * up to three minutes.
     */
    public String powerMessage;
    public long powerMessageAt;
    public SheetDialog menuDialog;
    /**
     * False when the document-start scripts could not be registered for the current load.
     * onTrainerPageFinished then injects them after the page loads.
     */
    public boolean scriptsInstalled;
    public WebView webTrainer;
    public View modeCard;
    public ViewMode mode;
    /**
     * Scan results as PiStatus entries, indexed the same way as the rows selectHost is called
     * with.
     */
    public List items;
    /**
     * Set by selectMode and by a failed trainer load. It records whether the trainer was the
     * requested target.
     */
    public boolean trainerSelected;
    public boolean hintsEnabled;
    /**
     * Launcher registered in the constructor. launchPhotoCapture starts its chooser through this
     * launcher's registry.
     */
    public final ActivityResultLauncher activityLauncher;

    public MainActivity() {
        // Registration happens in the constructor so the saved-state provider and context listener
        // exist before onCreate runs.
        savedStateController.registry.registerProvider("androidx:appcompat", new StateProvider(this));
        addContextListener(new ContextListener(this));
        this.mode = ViewMode.MODE;
        this.items = EmptyList.INSTANCE;
        this.trainerSelected = true;
        this.hintsEnabled = true;
        // The key takes the next value of the shared request counter, so each activity instance
        // gets its own launcher key, e.g. "activity_rq#0" then "activity_rq#1".
        StartActivityForResult contract = new StartActivityForResult(2);
        Provider callback = new Provider(3);
        String key = "activity_rq#" + nextRequestCode.getAndIncrement();
        this.activityLauncher = resultRegistry.register(key, this, contract, callback);
        this.uiHandler = new Handler(Looper.getMainLooper());
        // The integer picks which task each MainTaskRunnable runs. Using the same instances lets
        // removeCallbacks cancel exactly these posts.
        this.trainerPoll = new MainTaskRunnable(this, 0);
        this.retryPoll = new MainTaskRunnable(this, 2);
        this.modePoll = new MainTaskRunnable(this, 4);
    }

    public static String hostLabel(PiStatus status) {
        Trainer trainer = status.trainer;
        String address = status.host;
        return trainer != null ? address + " \u00b7 trainer " + trainer.version : address;
    }

    /**
     * Offers a chooser that picks an image or takes a new photo into a fresh cache file, and hands
     * the result to cb later. Any earlier pending callback first receives null so it is not left
     * waiting. Its leftover file is deleted. All throwables, checked ones included, leave through
     * sneakyThrow.
     */
    public static final void launchPhotoCapture(MainActivity activity, ValueCallback cb) {
        try {
            ActivityResultLauncher launcher = activity.activityLauncher;
            Map.Entry entry = null;
            ValueCallback prior = ConnectionState.pendingCallback;
            if (prior != null) {
                prior.onReceiveValue(null);
            }
            File previousFile = ConnectionState.pendingFile;
            if (previousFile != null) {
                ConnectionState.cacheDirs(activity);
                previousFile.delete();
            }
            FilePair dirs = ConnectionState.cacheDirs(activity);
            File photos = (File) dirs.first;
            File cacheDir = (File) dirs.second;
            // Prepares the cache directory, then creates it if it is still missing. The photo file
            // is created empty so the camera has a target.
            ConnectionState.prepareFiles(cacheDir, photos);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // The file name is the current millisecond time, so successive captures do not
            // collide, e.g. 1700000000000.jpg.
            File photo = new File(cacheDir, System.currentTimeMillis() + ".jpg");
            photo.createNewFile();
            // The content URI is built the way FileProvider maps a file. Among the configured
            // roots that contain the canonical path, the longest root wins. For example, roots /a
            // and /a/cache both contain /a/cache/p/1.jpg, and /a/cache is chosen.
            RootPaths strategy = FileProvider.getPathStrategy(activity, "org.cyviren.board.files");
            String canonicalPath;
            try {
                canonicalPath = photo.getCanonicalPath();
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + photo);
            }
            for (Map.Entry candidate : (Set<Map.Entry>) strategy.roots.entrySet()) {
                String rootPath = ((File) candidate.getValue()).getPath();
                if (RootPaths.isInside(canonicalPath, rootPath)
                        && (entry == null || rootPath.length() > ((File) entry.getValue()).getPath().length())) {
                    entry = candidate;
                }
            }
            if (entry == null) {
                throw new IllegalArgumentException("Failed to find configured root that contains " + canonicalPath);
            }
            String rootPath = ((File) entry.getValue()).getPath();
            // The relative part drops the root and its separator. With root "/a/cache" under key
            // "img", the file "/a/cache/p/1.jpg" gives "img/p/1.jpg", with "/" kept unencoded.
            String relativePath = rootPath.endsWith("/") ? canonicalPath.substring(rootPath.length()) : canonicalPath.substring(rootPath.length() + 1);
            String encodedPath = Uri.encode((String) entry.getKey()) + "/" + Uri.encode(relativePath, "/");
            Uri uri = new Uri.Builder().scheme("content").authority(strategy.authority).encodedPath(encodedPath).build();
            // The camera intent writes into the URI and gets read and write grants. ClipData
            // carries the URI so the grants reach the camera app.
            Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            cameraIntent.putExtra("output", uri);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cameraIntent.setClipData(ClipData.newRawUri("photo", uri));
            Intent picker = new Intent("android.intent.action.GET_CONTENT");
            picker.setType("image/*");
            Intent chooser = Intent.createChooser(picker, "Photo");
            chooser.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[]) new Intent[]{cameraIntent});
            // Pending state is stored before launching, so the result callback can find the
            // callback, URI and file even if the launch returns at once.
            ConnectionState.pendingCallback = cb;
            ConnectionState.pendingUri = uri;
            ConnectionState.pendingFile = photo;
            // Launches through the registry directly. An unregistered key throws
            // IllegalStateException, and the key is marked launched only while onLaunch succeeds,
            // so a failed launch leaves it unmarked.
            ActivityResultRegistry registry = launcher.registry;
            HashMap map = registry.keyToRequestCode;
            String key = launcher.key;
            Integer requestCode = (Integer) map.get(key);
            StartActivityForResult contract = launcher.contract;
            if (requestCode == null) {
                throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with contract " + contract + " and input " + chooser + ". You must ensure the ActivityResultLauncher is registered before calling launch().");
            }
            registry.launchedKeys.add(key);
            try {
                registry.onLaunch(requestCode, contract, chooser);
            } catch (Exception e) {
                registry.launchedKeys.remove(key);
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Opens a link from the page outside the app and returns true only if an activity was started.
     * "intent:" URIs are honoured only for SEND. For those a new plain-text SEND is rebuilt that
     * carries only the subject and text, inside a chooser. Other URIs open only for http or https,
     * in any case, as a browsable VIEW. A parse error, another scheme or a failed startActivity
     * gives false.
     */
    public static final boolean handleIntentUrl(MainActivity activity, String raw) {
        Intent intent;
        // Throws NullPointerException at once when activity is null.
        activity.getClass();
        if (raw.startsWith("intent:")) {
            try {
                Intent it = Intent.parseUri(raw, Intent.URI_INTENT_SCHEME);
                if (!NullChecks.areEqual(it.getAction(), "android.intent.action.SEND")) {
                    intent = null;
                } else {
                    Intent share = new Intent("android.intent.action.SEND").setType("text/plain");
                    String subject = it.getStringExtra("android.intent.extra.SUBJECT");
                    if (subject != null) {
                        share.putExtra("android.intent.extra.SUBJECT", subject);
                    }
                    String text = it.getStringExtra("android.intent.extra.TEXT");
                    if (text != null) {
                        share.putExtra("android.intent.extra.TEXT", text);
                    }
                    intent = Intent.createChooser(share, null);
                }
            } catch (Exception e) {
                intent = null;
            }
        } else {
            Uri uri = Uri.parse(raw);
            String scheme = uri.getScheme();
            if (scheme == null) {
                intent = null;
            } else {
                String lowerScheme = scheme.toLowerCase(Locale.ROOT);
                intent = !lowerScheme.equals("http") && !lowerScheme.equals("https") ? null : new Intent("android.intent.action.VIEW", uri).addCategory("android.intent.category.BROWSABLE");
            }
        }
        boolean started = false;
        if (intent != null) {
            try {
                activity.startActivity(intent);
                started = true;
            } catch (Exception ignored) {
            }
        }
        return started;
    }

    // Replaces a trainer WebView whose renderer went away with a fresh one
    public static final void attachTrainerWebView(MainActivity activity, WebView previous) {
        String url = activity.pageUrl;
        String selected = activity.host;
        previous.setId(-1);
        ActivityFunctionAdapter frameError = new ActivityFunctionAdapter(2, activity, MainActivity.class, "onTrainerMainFrameError",
                "onTrainerMainFrameError(Ljava/lang/String;I)V", 5);
        ActivityFunctionAdapter renderGone = new ActivityFunctionAdapter(1, activity, MainActivity.class, "onTrainerRenderGone",
                "onTrainerRenderGone(Landroid/webkit/WebView;)V", 6);
        ActivityFunctionAdapter fileChooser = new ActivityFunctionAdapter(1, activity, MainActivity.class, "onFileChooser",
                "onFileChooser(Landroid/webkit/ValueCallback;)Z", 7);
        ActivityFunctionAdapter intentUrl = new ActivityFunctionAdapter(1, activity, MainActivity.class, "onIntentUrl",
                "onIntentUrl(Ljava/lang/String;)Z", 8);
        ActivityFunctionAdapter pageFinished = new ActivityFunctionAdapter(1, activity, MainActivity.class, "onTrainerPageFinished",
                "onTrainerPageFinished(Ljava/lang/String;)V", 9);
        WebView candidate = new WebView(activity);
        ConnectionState.attachClients(candidate, frameError, renderGone, fileChooser, intentUrl, pageFinished);
        candidate.setId(2131231200);
        ViewGroup group = activity.root;
        if (group == null) {
            NullChecks.throwUninitialized("root");
            throw null;
        }
        // Index 0 puts the new WebView below the other children of the FrameLayout, so cards and
        // banners stay drawn on top of it.
        group.addView(candidate, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        activity.webTrainer = candidate;
        // A reload is forced only when both a host and a page URL were already known. Otherwise
        // the new view stays empty until the next loadHost.
        if (selected != null && url != null) {
            activity.loadHost(selected, true);
        }
        candidate.setVisibility(activity.mode != ViewMode.TRAINER ? View.GONE : View.VISIBLE);
    }

    public final void loadHost(String address, boolean force) {
        String url = Text.concat3("http://", address, ":8788/");
        if (!force && NullChecks.areEqual(pageUrl, url) && (loaded || pending)) {
            return;
        }
        this.host = address;
        this.pageUrl = url;
        boolean installed = true;
        // Marking pending and clearing loaded before loadUrl lets the frame-error and
        // page-finished callbacks tell this load apart from earlier ones.
        this.pending = true;
        this.loaded = false;
        WebView view = getTrainerWebView();
        if (!ConnectionState.isBoardPage(url)) {
            view.setDownloadListener(null);
            installed = false;
        } else {
            Context applicationContext = view.getContext().getApplicationContext();
            view.setDownloadListener(new DataUrlDownloadListener(applicationContext));
            boolean supported = false;
            try {
                // If the WebView cannot run document-start scripts, or the feature check throws,
                // installed stays false and onTrainerPageFinished injects the scripts after load
                // instead.
                supported = Features.isSupported("DOCUMENT_START_SCRIPT");
            } catch (Throwable e) {
            }
            if (supported) {
                Uri uri = Uri.parse(url);
                String port = uri.getPort() == -1 ? "" : Text.concatNumber(":", uri.getPort());
                String origin = uri.getScheme() + "://" + uri.getHost() + port;
                // The tag remembers the origin the start scripts were already added for
                if (!NullChecks.areEqual(view.getTag(2131231139), origin)) {
                    try {
                        Set origins = Collections.singleton(origin);
                        // FS_HIDE_SCRIPT adds one style element that hides #fs-toggle and marks a
                        // hint as seen. DOWNLOAD_SCRIPT wraps anchor clicks: a blob download is
                        // refetched and re-fired as a data URL carrying the file name. If that is
                        // longer than MAX, it is redrawn as JPEG up to six times, 0.75 smaller
                        // each time, and dropped if still too long.
                        ScriptInjector.addStartScript(view, FS_HIDE_SCRIPT, origins);
                        ScriptInjector.addStartScript(view, DOWNLOAD_SCRIPT, origins);
                        view.setTag(2131231139, origin);
                    } catch (Throwable e) {
                        installed = false;
                    }
                }
            } else {
                installed = false;
            }
        }
        this.scriptsInstalled = installed;
        getTrainerWebView().loadUrl(url);
    }

    /**
     * Runs the action inline when already on the main looper. Otherwise it is queued to the UI
     * thread, so in that case it runs later.
     */
    public final void runOnMain(BoardAction action) {
        if (NullChecks.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            action.invoke();
        } else {
            runOnUiThread(new UiRunnable(4, action));
        }
    }

    /**
     * Only a failure of the load in flight counts. An empty URL is treated as the current page,
     * and a different URL is ignored. On failure the app falls back to the mode card, with
     * trainerActive and trainerSelected both set to true.
     */
    public final void onTrainerMainFrameError(String url) {
        if (pending && !loaded) {
            if (url.length() > 0) {
                String current = pageUrl;
                if (current != null && !url.equals(current)) {
                    return;
                }
            }
            pending = false;
            trainerActive = true;
            trainerSelected = true;
            showMode(modeInfo, null);
            showView(ViewMode.MODE);
        }
    }

    /**
     * Ignores finish events for URLs other than pageUrl, e.g. an earlier load that completes late.
     */
    public final void onTrainerPageFinished(String url) {
        String current = pageUrl;
        if (current != null && !url.equals(current)) {
            return;
        }
        pending = false;
        loaded = true;
        WebView view = getTrainerWebView();
        // Without document-start scripts, inject them once the page is loaded
        if (!scriptsInstalled && ConnectionState.isBoardPage(url)) {
            view.evaluateJavascript(FS_HIDE_SCRIPT, null);
            view.evaluateJavascript(DOWNLOAD_SCRIPT, null);
        }
        // Removing before posting keeps at most one trainer poll queued. It starts 10 s after each
        // load and only while the trainer view is showing.
        if (mode == ViewMode.TRAINER) {
            Handler handler = this.uiHandler;
            MainTaskRunnable poll = this.trainerPoll;
            handler.removeCallbacks(poll);
            handler.postDelayed(poll, 10000L);
        }
    }

    /**
     * Fills the mode card's title and detail from BoardModeLabels for the given mode, and relabels
     * the trainer, autodarts and off buttons. When detail is null, the stored power message stands
     * in for it.
     */
    public final void showMode(Mode info, String detail) {
        // A power action's message expires after three minutes
        if (powerMessage != null && ((Number) clock.get()).longValue() - powerMessageAt > 180000L) {
            powerMessage = null;
        }
        if (detail == null) {
            detail = powerMessage;
        }
        LinkedHashMap labels = BoardModeLabels.LABELS;
        Tuple texts = BoardModeLabels.describe(info, trainerActive, detail, hintsEnabled);
        String title = (String) texts.first;
        String text = (String) texts.second;
        TextView view = modeTitle;
        if (view == null) {
            NullChecks.throwUninitialized("modeTitle");
            throw null;
        }
        view.setText(title);
        TextView detailView = modeDetail;
        if (detailView == null) {
            NullChecks.throwUninitialized("modeDetail");
            throw null;
        }
        detailView.setText(text);
        String[] parts = new String[2];
        Tuple again = BoardModeLabels.describe(info, trainerActive, detail, hintsEnabled);
        parts[0] = (String) again.first;
        parts[1] = (String) again.second;
        Iterable iterable = Arrays.asList(parts);
        ArrayList list = new ArrayList<>();
        for (Object part : iterable) {
            if (!StringUtils.isBlank((String) part)) {
                list.add(part);
            }
        }
        Iterables.joinToString(list, " ", null, null, null, 62);
        ((Button) findViewById(2131230817)).setText(BoardModeLabels.buttonLabel(info, "trainer"));
        ((Button) findViewById(2131230813)).setText(BoardModeLabels.buttonLabel(info, "autodarts"));
        ((Button) findViewById(2131230814)).setText(BoardModeLabels.buttonLabel(info, "off"));
    }

    /**
     * Ignores an index outside items. Otherwise it makes that board the current host and saves it
     * with its time and capabilities, then refreshes the host list.
     */
    public final void selectHost(int index) {
        List list = items;
        String title = null;
        PiStatus status = (PiStatus) (index >= 0 && index < list.size() ? list.get(index) : null);
        if (status == null) {
            return;
        }
        String address = status.host;
        host = address;
        BoardStore boardStore = store;
        if (boardStore == null) {
            NullChecks.throwUninitialized("store");
            throw null;
        }
        long now = ((Number) clock.get()).longValue();
        boolean hasSwitch = status.mode != null;
        boolean hasTrainer = status.trainer != null;
        Page page = status.page;
        // pageTitle stays null when the status reports no page, so a null string is saved under
        // that key.
        String pageTitle = page != null ? page.title : title;
        // commit writes synchronously, so the saved host is on disk before refreshHosts starts
        // reading on the executor.
        boardStore.prefs.edit().putString("host", address).putLong("savedAt", now).putBoolean("hasSwitch", hasSwitch)
                .putBoolean("hasTrainer", hasTrainer).putString("pageTitle", pageTitle).commit();
        refreshHosts();
    }

    /**
     * Requests a board mode switch for the current host and does nothing when no host is chosen.
     * The mode card shows at once, and the request itself runs on io.
     */
    public final void selectMode(String target) {
        String current = host;
        if (current == null) {
            return;
        }
        // A session is made for the board chosen now, and kept while that board stays chosen.
        if (trainerClient == null || !current.equals(trainerClient.host)) {
            JsonHttpClient client = api;
            if (client == null) {
                NullChecks.throwUninitialized("api");
                throw null;
            }
            trainerClient = new BoardSession(client, current);
        }
        // Only the exact string "trainer" counts as choosing the trainer. Any other target sets
        // trainerSelected to false.
        trainerSelected = target.equals("trainer");
        showView(ViewMode.MODE);
        Executor executor = io;
        if (executor == null) {
            NullChecks.throwUninitialized("io");
            throw null;
        }
        executor.execute(new BoardRequestRunnable(this, target, 0));
    }

    public final void refreshStatus() {
        Executor executor = io;
        if (executor == null) {
            NullChecks.throwUninitialized("io");
            throw null;
        }
        executor.execute(new MainTaskRunnable(this, 3));
    }

    public final void resetToModeView() {
        showView(ViewMode.MODE);
        showMode(modeInfo, null);
    }

    /**
     * Shows the scan screen with the connect-to-Wi-Fi message and an empty row list.
     */
    public final void showScanIdle() {
        showScan();
        TextView view = scanMessage;
        if (view == null) {
            NullChecks.throwUninitialized("scanMessage");
            throw null;
        }
        view.setText("Connect the tablet to the board's Wi-Fi first");
        ViewGroup group = scanRowsView;
        if (group == null) {
            NullChecks.throwUninitialized("scanRowsView");
            throw null;
        }
        group.removeAllViews();
    }

    /**
     * Hides the trainer, mode card and unreachable screen, then shows the scan screen. It does not
     * touch mode or the poll runnables.
     */
    public final void showScan() {
        getTrainerWebView().setVisibility(View.GONE);
        View card = this.modeCard;
        if (card == null) {
            NullChecks.throwUninitialized("modeCard");
            throw null;
        }
        card.setVisibility(View.GONE);
        View view = unreachableView;
        if (view == null) {
            NullChecks.throwUninitialized("unreachableView");
            throw null;
        }
        view.setVisibility(View.GONE);
        View scan = scanView;
        if (scan == null) {
            NullChecks.throwUninitialized("scanView");
            throw null;
        }
        scan.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves an existing scan message in place and writes a prompt only when the message is blank.
     * The prompt names the last scanned network when one is known, and otherwise is generic.
     */
    public final void showScanPrompt() {
        showScan();
        TextView view = scanMessage;
        if (view == null) {
            NullChecks.throwUninitialized("scanMessage");
            throw null;
        }
        CharSequence text = view.getText();
        if (text == null || StringUtils.isBlank(text)) {
            TextView messageView = scanMessage;
            if (messageView == null) {
                NullChecks.throwUninitialized("scanMessage");
                throw null;
            }
            String network = scanNetwork;
            String message;
            if (network == null
                    || (message = Text.concat3("No board found on ", network, " \u2014 is the Pi on this Wi-Fi? Enter address")) == null) {
                message = "Enter the board's address on this Wi-Fi";
            }
            messageView.setText(message);
        }
    }

    /**
     * Builds a bottom-sheet menu of five entries in a fixed order. Each ActivityAction number
     * selects its action. The dialog is kept in menuDialog.
     */
    public final void showMenu() {
        ArrayList list = new ArrayList<>();
        ActivityAction trainerAction = new ActivityAction(this, 0);
        list.add(new Tuple("Trainer", trainerAction));
        ActivityAction boardAction = new ActivityAction(this, 1);
        list.add(new Tuple("Board mode", boardAction));
        ActivityAction rescanAction = new ActivityAction(this, 2);
        list.add(new Tuple("Rescan", rescanAction));
        ActivityAction aboutAction = new ActivityAction(this, 3);
        list.add(new Tuple("About", aboutAction));
        ActivityAction exitAction = new ActivityAction(this, 4);
        list.add(new Tuple("Exit", exitAction));
        (menuDialog = new BottomSheetMenu(this, list).dialog).show();
    }

    /**
     * Sets the current view. The trainer WebView shows only for TRAINER and the mode card only for
     * MODE, while scan and unreachable screens are always hidden. For any other value both are
     * hidden.
     */
    public final void showView(ViewMode target) {
        mode = target;
        View view = getTrainerWebView();
        ViewMode trainer = ViewMode.TRAINER;
        view.setVisibility(target == trainer ? View.VISIBLE : View.GONE);
        View card = this.modeCard;
        if (card == null) {
            NullChecks.throwUninitialized("modeCard");
            throw null;
        }
        ViewMode modeView = ViewMode.MODE;
        card.setVisibility(target != modeView ? View.GONE : View.VISIBLE);
        View scan = scanView;
        if (scan == null) {
            NullChecks.throwUninitialized("scanView");
            throw null;
        }
        scan.setVisibility(View.GONE);
        View unreachable = unreachableView;
        if (unreachable == null) {
            NullChecks.throwUninitialized("unreachableView");
            throw null;
        }
        unreachable.setVisibility(View.GONE);
        Handler handler = this.uiHandler;
        // Leaving the trainer cancels its poll. Entering it does not start one, since
        // onTrainerPageFinished posts it after a load.
        if (target != trainer) {
            handler.removeCallbacks(trainerPoll);
        }
        // The mode poll is cancelled each time and posted again 3 s later only for MODE, so
        // showing the card repeatedly never stacks polls.
        MainTaskRunnable poll = this.modePoll;
        handler.removeCallbacks(poll);
        if (target == modeView) {
            handler.postDelayed(poll, 3000L);
        }
    }

    public final void refreshHosts() {
        Executor executor = io;
        if (executor == null) {
            NullChecks.throwUninitialized("io");
            throw null;
        }
        executor.execute(new MainTaskRunnable(this, 1));
    }

    /**
     * Sets up services, the window and all views, wires the WebView clients and buttons, may show
     * a one-time WebView version banner, and finally starts the first host refresh.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cache preparation runs only when no capture is waiting for a result. Otherwise the file
        // handed to the camera could be cleared before the result arrives.
        if (ConnectionState.pendingCallback == null) {
            FilePair cacheDirs = ConnectionState.cacheDirs(this);
            cacheDirs.first = null;
            ConnectionState.prepareFiles((File) cacheDirs.second, null);
        }
        this.api = (JsonHttpClient) apiProvider.get();
        this.store = (BoardStore) storeProvider.provide(this);
        // A cached pool grows as needed, so several scans, refreshes and requests may run at once.
        this.io = Executors.newCachedThreadPool();
        setContentView(2131427356);
        // Content is drawn edge to edge. The bars controller picked by SDK level, 35 and up, 30
        // and up, or older, then applies insets and bar appearance.
        BarsController.setFitsSystemWindows(getWindow(), false);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        DecorHelper helper = new DecorHelper(decorView);
        int sdk = Build.VERSION.SDK_INT;
        BarsController controller;
        if (sdk >= 35) {
            controller = new BarsApi35(window, helper);
        } else if (sdk >= 30) {
            controller = new BarsApi30(window, helper);
        } else {
            controller = new BarsLegacy(window, helper);
        }
        controller.applyInsets();
        controller.applyAppearance();
        // Keeps the screen on while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.root = (FrameLayout) findViewById(2131231066);
        this.webTrainer = (WebView) findViewById(2131231200);
        this.modeCard = findViewById(2131231190);
        this.scanView = findViewById(2131231192);
        this.unreachableView = findViewById(2131231197);
        this.modeTitle = (TextView) findViewById(2131230976);
        this.modeDetail = (TextView) findViewById(2131230975);
        this.scanMessage = (TextView) findViewById(2131231076);
        this.scanRowsView = (LinearLayout) findViewById(2131231077);
        this.hostInput = (EditText) findViewById(2131231073);
        this.hostHint = (TextView) findViewById(2131231075);
        this.unreachableMessage = (TextView) findViewById(2131231185);
        this.aboutView = findViewById(2131231189);
        this.floorBanner = findViewById(2131230903);
        this.handle = findViewById(2131230916);
        // The numbered adapters route WebView client events to the named methods of this activity.
        // Index 0 to 4 is the set for the view from the layout.
        ConnectionState.attachClients(getTrainerWebView(),
                new ActivityFunctionAdapter(2, this, MainActivity.class, "onTrainerMainFrameError",
                "onTrainerMainFrameError(Ljava/lang/String;I)V", 0),
                new ActivityFunctionAdapter(1, this, MainActivity.class, "onTrainerRenderGone",
                "onTrainerRenderGone(Landroid/webkit/WebView;)V", 1),
                new ActivityFunctionAdapter(1, this, MainActivity.class, "onFileChooser",
                "onFileChooser(Landroid/webkit/ValueCallback;)Z", 2),
                new ActivityFunctionAdapter(1, this, MainActivity.class, "onIntentUrl",
                "onIntentUrl(Ljava/lang/String;)Z", 3),
                new ActivityFunctionAdapter(1, this, MainActivity.class, "onTrainerPageFinished",
                "onTrainerPageFinished(Ljava/lang/String;)V", 4));
        findViewById(2131230817).setOnClickListener(new BoardClickHandler(this, 5));
        findViewById(2131230813).setOnClickListener(new BoardClickHandler(this, 7));
        findViewById(2131230814).setOnClickListener(new BoardClickHandler(this, 8));
        findViewById(2131230815).setOnClickListener(new BoardClickHandler(this, 9));
        findViewById(2131230816).setOnClickListener(new BoardClickHandler(this, 10));
        findViewById(2131231074).setOnClickListener(new BoardClickHandler(this, 0));
        findViewById(2131231186).setOnClickListener(new BoardClickHandler(this, 1));
        findViewById(2131231184).setOnClickListener(new BoardClickHandler(this, 2));
        View view = this.handle;
        if (view == null) {
            NullChecks.throwUninitialized("handle");
            throw null;
        }
        view.setOnClickListener(new BoardClickHandler(this, 3));
        findViewById(2131230735).setOnClickListener(new BoardClickHandler(this, 4));
        findViewById(2131230734).setOnClickListener(new BoardClickHandler(this, 6));
        SharedPreferences prefs = getSharedPreferences("ocd_board_notices", Context.MODE_PRIVATE);
        // The WebView version check runs only until the notice flag is true in the
        // ocd_board_notices preferences.
        if (!prefs.getBoolean("webview_floor_shown", false)) {
            // Any failure to find the WebView provider leaves it unknown
            PackageInfo webViewApk = null;
            // The provider package comes from WebView.getCurrentWebViewPackage, or, when that
            // returns null, from WebViewUpdateService through reflection. Any throwable, including
            // a missing method on older platforms, leaves it null and shows no banner.
            try {
                int level = ScriptInjector.level;
                webViewApk = WebView.getCurrentWebViewPackage();
                if (webViewApk == null) {
                    try {
                        String current = (String) Class.forName("android.webkit.WebViewUpdateService")
                                .getMethod("getCurrentWebViewPackageName", new Class[0]).invoke(null, new Object[0]);
                        if (current != null) {
                            PackageManager packageManager = getPackageManager();
                            try {
                                webViewApk = packageManager.getPackageInfo(current, 0);
                            } catch (PackageManager.NameNotFoundException e) {
                            }
                        }
                    } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                    }
                }
            } catch (Throwable th) {
                webViewApk = null;
            }
            String name = webViewApk != null ? webViewApk.packageName : null;
            String versionName = webViewApk != null ? webViewApk.versionName : null;
            String message;
            // Only the major version counts. For example "119.0.6045.193" gives "119", which is
            // below 120, so the banner shows. "120.0.1" or a non-numeric prefix shows nothing.
            if (name != null && !StringUtils.isBlank(name) && versionName != null && !StringUtils.isBlank(versionName)) {
                Integer major = parseIntOrNull(StringUtils.substringBefore(versionName, '.'));
                if (major != null && major.intValue() < 120) {
                    message = Text.concat3("Android System WebView is ", versionName,
                            "; this app was checked with 120 or newer \u2014 update it in the Play Store if the board pages misbehave.");
                } else {
                    message = null;
                }
            } else {
                message = null;
            }
            if (message != null) {
                ((TextView) findViewById(2131230905)).setText(message);
                View banner = this.floorBanner;
                if (banner == null) {
                    NullChecks.throwUninitialized("floorBanner");
                    throw null;
                }
                banner.setVisibility(View.VISIBLE);
                // The banner's close button gets a DismissOrHideClickListener holding these
                // preferences and this activity.
                findViewById(2131230904).setOnClickListener(new DismissOrHideClickListener(prefs, 0, this));
            }
        }
        // Back presses go to the ListenerRegistry callback while this activity is alive.
        backDispatcher().addCallback(this, new ListenerRegistry(this));
        refreshHosts();
    }

    // Parses a decimal int, giving null for malformed text or overflow
    private static Integer parseIntOrNull(String text) {
        // Returns null for empty text, for a sign with no digits, or for any non-digit. The value
        // is built as a negative number so that Integer.MIN_VALUE fits. Example: "120" gives -1,
        // -12, -120, and negating returns 120. "-7" stays -7.
        int length = text.length();
        if (length == 0) {
            return null;
        }
        char first = text.charAt(0);
        // limit is the lowest allowed negative total: -Integer.MAX_VALUE for positive input and
        // Integer.MIN_VALUE for input starting with '-'.
        int limit = -Integer.MAX_VALUE;
        int start;
        boolean negative;
        if (first < '0') {
            if (length == 1) {
                return null;
            }
            start = 1;
            if (first == '+') {
                negative = false;
            } else if (first == '-') {
                negative = true;
                limit = Integer.MIN_VALUE;
            } else {
                return null;
            }
        } else {
            start = 0;
            negative = false;
        }
        int limitBeforeMul = -59652323;
        int result = 0;
        for (int i = start; i < length; i++) {
            int digit = Character.digit(text.charAt(i), 10);
            if (digit < 0) {
                return null;
            }
            // The first time result drops below the initial threshold, the threshold is
            // recalculated as limit / 10. A second drop below that value means multiplying by 10
            // would overflow, so null is returned.
            if (result < limitBeforeMul) {
                if (limitBeforeMul != -59652323) {
                    return null;
                }
                limitBeforeMul = limit / 10;
                if (result < limitBeforeMul) {
                    return null;
                }
            }
            // After multiplying, the digit is subtracted only if the total stays at or above
            // limit. For example "2147483648" fails here on its last digit and gives null.
            int scaled = result * 10;
            if (scaled < limit + digit) {
                return null;
            }
            result = scaled - digit;
        }
        return negative ? result : -result;
    }

    @Override
    public final void onDestroy() {
        this.uiHandler.removeCallbacksAndMessages(null);
        ExecutorService service = this.io;
        if (service != null) {
            service.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (ConnectionState.pendingCallback == null) {
            FilePair dirs = ConnectionState.cacheDirs(this);
            dirs.first = null;
            ConnectionState.prepareFiles((File) dirs.second, null);
        }
    }

    /**
     * Applies one connection event to the screen. Every event first cancels the queued retry. Only
     * a ConnectedState queues it again, 1.5 s later. A ReachableState in trainer mode loads the
     * trainer page, while other modes, failures and pending states show the mode card. Any other
     * event only refreshes the card text.
     */
    public final void onBridgeEvent(ConnectionState state) {
        Handler handler = this.uiHandler;
        MainTaskRunnable retry = this.retryPoll;
        handler.removeCallbacks(retry);
        boolean isPending = state instanceof ConnectedState;
        if (isPending) {
            handler.postDelayed(retry, 1500L);
        }
        boolean isConnected = state instanceof ReachableState;
        ViewMode modeView = ViewMode.MODE;
        if (isConnected) {
            ReachableState connected = (ReachableState) state;
            // A trainer-mode board forces a fresh load of the current host's page. With no host
            // chosen, the method returns before any view changes.
            if (connected.mode.equals("trainer")) {
                trainerActive = false;
                modeInfo = new Mode("trainer", true, false, null);
                String current = host;
                if (current == null) {
                    return;
                }
                loadHost(current, true);
                showView(ViewMode.TRAINER);
            } else {
                Mode info = modeInfo = new Mode(connected.mode, true, false, null);
                trainerActive = false;
                showMode(info, null);
                showView(modeView);
            }
        } else if (state instanceof FailedState) {
            showMode(modeInfo, ((FailedState) state).detail);
            showView(modeView);
        } else if (isPending) {
            // The event's reason replaces the stored mode's reason, and a null reason keeps the
            // old one. If the mode card's detail is still blank after showMode, the reason is
            // written there directly.
            String message = ((ConnectedState) state).reason;
            Mode info = modeInfo;
            if (info != null) {
                String detail = message == null ? info.reason : message;
                String name = info.mode;
                info = new Mode(name, info.healthy, info.starting, detail);
            }
            showMode(info, null);
            if (message != null) {
                TextView view = modeDetail;
                if (view == null) {
                    NullChecks.throwUninitialized("modeDetail");
                    throw null;
                }
                CharSequence text = view.getText();
                if (text == null || StringUtils.isBlank(text)) {
                    TextView detailView = modeDetail;
                    if (detailView == null) {
                        NullChecks.throwUninitialized("modeDetail");
                        throw null;
                    }
                    detailView.setText(message);
                }
            }
            showView(modeView);
        } else {
            // A switch whose board settled in another mode shows that mode
            if (state instanceof BoardState) {
                modeInfo = ((BoardState) state).mode;
            }
            showMode(modeInfo, null);
        }
    }

    /**
     * Asks for confirmation before a power action on the current host and does nothing without a
     * host. Only "shutdown" gets the shutdown wording, and any other action gets the restart
     * wording. The chosen action goes to the listener unchanged, and Cancel only closes the
     * dialog.
     */
    public final void confirmPowerAction(String action) {
        if (host == null) {
            return;
        }
        boolean shutdown = action.equals("shutdown");
        DialogBuilder builder = new DialogBuilder(this);
        String title = shutdown ? "Shut down the board?" : "Restart the board?";
        AlertParams params = builder.params;
        params.title = title;
        params.message = shutdown
                ? "The Pi switches off. To start it again you have to cut its power and plug it back in. A game in progress is lost."
                : "The Pi restarts and is back in about a minute. A game in progress is lost.";
        String positive = shutdown ? "Shut down" : "Restart";
        ModeSwitchDialogListener listener = new ModeSwitchDialogListener(this, action);
        params.positiveButtonText = positive;
        params.positiveButtonListener = listener;
        params.negativeButtonText = "Cancel";
        params.negativeButtonListener = null;
        builder.create().show();
    }

    /**
     * A null network shows the scan prompt, then overwrites its message with the connect-to-Wi-Fi
     * text. Otherwise the network label is remembered, old results and rows are cleared, and a
     * ScanTask for that subnet runs on io.
     */
    public final void onScanResult(Subnet network) {
        if (network == null) {
            showScanPrompt();
            TextView view = scanMessage;
            if (view == null) {
                NullChecks.throwUninitialized("scanMessage");
                throw null;
            }
            view.setText("Connect the tablet to the board's Wi-Fi first");
            return;
        }
        scanNetwork = network.label();
        String label = network.label();
        showScan();
        TextView view = scanMessage;
        if (view == null) {
            NullChecks.throwUninitialized("scanMessage");
            throw null;
        }
        view.setText("Scanning " + label + "\u2026");
        // items is cleared together with the rows so selectHost cannot pick an entry from the
        // previous scan.
        items = EmptyList.INSTANCE;
        ViewGroup group = scanRowsView;
        if (group == null) {
            NullChecks.throwUninitialized("scanRowsView");
            throw null;
        }
        group.removeAllViews();
        Executor executor = io;
        if (executor == null) {
            NullChecks.throwUninitialized("io");
            throw null;
        }
        executor.execute(new ScanTask(network, 2, this));
    }

    /**
     * Returns the current trainer WebView. attachTrainerWebView may replace it, so callers read it
     * again each time instead of keeping it. It throws through NullChecks when unset.
     */
    public final WebView getTrainerWebView() {
        WebView webView = this.webTrainer;
        if (webView != null) {
            return webView;
        }
        NullChecks.throwUninitialized("webTrainer");
        throw null;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
