package core;

import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.webview.CallbackWebChromeClient;
import app.webview.CallbackWebViewClient;

import common.FilePair;

import functions.Callback;
import functions.ErrorCallback;

import java.io.File;

/**
 * Base of the app's states. It also keeps the photo capture that waits for its result and sets up
 * the trainer WebView.
 */
public abstract class ConnectionState {
    public static ValueCallback pendingCallback;
    public static Uri pendingUri;
    public static File pendingFile;

    public static void attachClients(WebView webView, ErrorCallback frameError, Callback renderGone, Callback fileChooser,
            Callback intentUrl, Callback pageFinished) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new CallbackWebViewClient(intentUrl, frameError, pageFinished, renderGone));
        webView.setWebChromeClient(new CallbackWebChromeClient(webView, fileChooser));
    }

    // The board's trainer page is served over http on port 8788
    public static boolean isBoardPage(String url) {
        Uri uri = Uri.parse(url);
        return "http".equals(uri.getScheme()) && uri.getPort() == 8788;
    }

    public static FilePair cacheDirs(Context context) {
        return new FilePair(pendingFile, new File(context.getCacheDir(), "photos"));
    }

    // Deletes the folder's files except the one to keep
    public static void prepareFiles(File folder, File keep) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.equals(keep)) {
                file.delete();
            }
        }
    }
}
