/*
 * Connects a WebView's page-level UI requests to app code. JavaScript alert and confirm calls
 * become dialogs whose button and cancel listeners complete the JsResult. onShowCustomView and
 * onHideCustomView work as a pair through the customView and customViewCallback fields: show
 * stores both and attaches the view to the WebView's FrameLayout parent, and hide detaches it,
 * notifies the callback and clears both fields. File chooser requests go straight to the handler
 * passed to the constructor, whose Boolean result is returned to the WebView.
 */
package app.webview;

import functions.Callback;

import internal.Listener;

import internal.NullChecks;

import dialog.DialogBuilder;

import alert.AlertParams;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Shows JavaScript alerts and confirms as dialogs, hosts full-screen custom views in the
 * WebView's parent and hands file choosing to a callback.
 */
public final class CallbackWebChromeClient extends WebChromeClient {
    public final WebView webView;
    /**
     * The view currently shown full screen; set in onShowCustomView and null again after
     * onHideCustomView.
     */
    public View customView;
    /**
     * Told once the custom view is hidden, then cleared so it is never told twice.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Stored as a Listener but invoked as a Callback, so the constructor argument must implement
     * both; the cast below fails otherwise.
     */
    public final Listener fileChooserHandler;

    public CallbackWebChromeClient(WebView webView, Callback callback) {
        this.webView = webView;
        this.fileChooserHandler = (Listener) callback;
    }

    /**
     * With no custom view this only notifies a stored callback. Because both fields are cleared at
     * the end, a second call does nothing.
     */
    @Override
    public final void onHideCustomView() {
        ViewParent parent;
        View view = this.customView;
        if (view != null) {
            parent = view.getParent();
        } else {
            parent = null;
        }
        // A view that was never attached, because the WebView's parent was not a FrameLayout, is
        // not removed; the callback still runs.
        ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (viewGroup != null) {
            viewGroup.removeView(this.customView);
        }
        WebChromeClient.CustomViewCallback callback = this.customViewCallback;
        if (callback != null) {
            callback.onCustomViewHidden();
        }
        this.customView = null;
        this.customViewCallback = null;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        NullChecks.checkNotNullParameter(view, "view");
        NullChecks.checkNotNullParameter(url, "url");
        NullChecks.checkNotNullParameter(message, "message");
        NullChecks.checkNotNullParameter(result, "result");
        DialogBuilder builder = new DialogBuilder(view.getContext());
        AlertParams params = builder.params;
        params.message = message;
        // Action 2 confirms on OK, and dismissing the dialog without a button cancels through the
        // cancel listener with action 1.
        JsDialogClickListener jsDialogClickListener = new JsDialogClickListener(result, 2);
        params.positiveButtonText = params.context.getText(android.R.string.ok);
        params.positiveButtonListener = jsDialogClickListener;
        params.onCancelListener = new JsDialogCancelListener(result, 1);
        builder.create().show();
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        NullChecks.checkNotNullParameter(view, "view");
        NullChecks.checkNotNullParameter(url, "url");
        NullChecks.checkNotNullParameter(message, "message");
        NullChecks.checkNotNullParameter(result, "result");
        DialogBuilder builder = new DialogBuilder(view.getContext());
        AlertParams params = builder.params;
        params.message = message;
        // OK confirms with action 0, Cancel cancels with action 1, and dismissing without a button
        // cancels.
        JsDialogClickListener jsDialogClickListener = new JsDialogClickListener(result, 0);
        params.positiveButtonText = params.context.getText(android.R.string.ok);
        params.positiveButtonListener = jsDialogClickListener;
        JsDialogClickListener cancelListener = new JsDialogClickListener(result, 1);
        params.negativeButtonText = params.context.getText(android.R.string.cancel);
        params.negativeButtonListener = cancelListener;
        params.onCancelListener = new JsDialogCancelListener(result, 0);
        builder.create().show();
        return true;
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        NullChecks.checkNotNullParameter(view, "view");
        NullChecks.checkNotNullParameter(callback, "callback");
        // Stored before the parent check, so onHideCustomView can still notify the callback when
        // nothing was attached.
        this.customView = view;
        this.customViewCallback = callback;
        ViewParent parent = this.webView.getParent();
        // Only a FrameLayout parent shows the custom view, stretched to fill it. With any other
        // parent the view and callback are still stored.
        ViewGroup viewGroup = parent instanceof FrameLayout ? (FrameLayout) parent : null;
        if (viewGroup != null) {
            viewGroup.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public final boolean onShowFileChooser(WebView view, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        NullChecks.checkNotNullParameter(view, "webView");
        NullChecks.checkNotNullParameter(valueCallback, "filePathCallback");
        NullChecks.checkNotNullParameter(fileChooserParams, "fileChooserParams");
        // The handler receives only the ValueCallback; a true result means it takes charge of
        // delivering the chosen files to that callback.
        return (Boolean) ((Callback) this.fileChooserHandler).invoke(valueCallback);
    }
}
