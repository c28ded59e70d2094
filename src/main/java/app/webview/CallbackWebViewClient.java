/*
 * Turns WebView client events into calls on the four handlers passed to the constructor. Both URL
 * overloads pass their URL to handleUrl, which lets data: and internal URLs load and hands intent:
 * and external URLs to the URL handler while blocking the load. Finished pages report their URL,
 * and main-frame load errors report the URL with the WebView error code. When the renderer process
 * dies, the WebView is detached from its parent and passed to the last handler.
 */
package app.webview;

import functions.Callback;
import functions.ErrorCallback;

import internal.Listener;

import internal.NullChecks;

import util.ConnectionState;

import android.net.Uri;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Routes WebView navigation, page load, main frame error and renderer loss events to callbacks.
 */
public final class CallbackWebViewClient extends WebViewClient {
    /**
     * Each constructor argument is held as a Listener and later invoked as Callback or
     * ErrorCallback, so it must implement both.
     */
    public final Listener urlHandler;
    public final Listener errorHandler;
    public final Listener pageFinishedHandler;
    public final Listener renderGoneHandler;

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        NullChecks.checkNotNullParameter(webView, "view");
        NullChecks.checkNotNullParameter(webResourceRequest, "request");
        String url = null;
        Uri uri = webResourceRequest.getUrl();
        if (uri != null) {
            url = uri.toString();
        }
        if (url == null) {
            url = "";
        }
        return handleUrl(url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        NullChecks.checkNotNullParameter(webView, "view");
        NullChecks.checkNotNullParameter(url, "url");
        return handleUrl(url);
    }

    public CallbackWebViewClient(Callback urlHandler, ErrorCallback errorHandler, Callback pageFinishedHandler, Callback renderGoneHandler) {
        this.urlHandler = urlHandler;
        this.errorHandler = errorHandler;
        this.pageFinishedHandler = pageFinishedHandler;
        this.renderGoneHandler = renderGoneHandler;
    }

    // data: URLs load in place; intent: and external URLs go to the URL callback instead
    public final boolean handleUrl(String url) {
        // Returning true stops the WebView loading the URL; false lets it load.
        NullChecks.checkNotNullParameter(url, "<this>");
        boolean startsWith = url.startsWith("data:");
        Listener listener = this.urlHandler;
        if (startsWith) {
            return false;
        }
        // intent: is checked before the internal test, so such URLs always reach the handler
        // whatever isInternalUrl would return.
        if (url.startsWith("intent:")) {
            ((Callback) listener).invoke(url);
            return true;
        } else if (!ConnectionState.isInternalUrl(url)) {
            ((Callback) listener).invoke(url);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        NullChecks.checkNotNullParameter(webView, "view");
        NullChecks.checkNotNullParameter(url, "url");
        ((Callback) this.pageFinishedHandler).invoke(url);
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        NullChecks.checkNotNullParameter(webView, "view");
        NullChecks.checkNotNullParameter(webResourceRequest, "request");
        NullChecks.checkNotNullParameter(webResourceError, "error");
        if (webResourceRequest.isForMainFrame()) {
            String url = null;
            Uri uri = webResourceRequest.getUrl();
            if (uri != null) {
                url = uri.toString();
            }
            if (url == null) {
                url = "";
            }
            String failedUrl = url;
            // The WebView error code is boxed so the two-argument callback receives the URL and
            // the code as objects.
            Integer errorCode = Integer.valueOf(webResourceError.getErrorCode());
            ((ErrorCallback) this.errorHandler).invoke(failedUrl, errorCode);
        }
    }

    @Override
    public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        NullChecks.checkNotNullParameter(webView, "view");
        NullChecks.checkNotNullParameter(renderProcessGoneDetail, "detail");
        ViewParent parent = webView.getParent();
        ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (viewGroup != null) {
            viewGroup.removeView(webView);
        }
        ((Callback) this.renderGoneHandler).invoke(webView);
        return true;
    }
}
