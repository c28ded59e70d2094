/*
 * Adapts MainActivity operations to the one-argument Callback and two-argument ErrorCallback
 * interfaces, so the activity can be handed to code that expects those function types. The
 * constructor passes arity, receiver, owner, name and signature to CallableRef and keeps only the
 * variant. Each invoke casts its argument, rejects null under the name "p0", and forwards to the
 * receiver cast as MainActivity. Results are Done.INSTANCE for plain side effects, Boolean.TRUE
 * after photo capture starts, or whatever handleIntentUrl returns.
 */
package app.board.control;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import base.Done;

import functions.Callback;
import functions.ErrorCallback;

import intrinsics.CallableRef;
import intrinsics.NullChecks;

import java.io.Serializable;

import org.cyviren.board.ui.MainActivity;

/**
 * A bound reference to a MainActivity method, chosen by variant. With one argument: 1 and 6 attach
 * a WebView, 2 and 7 launch photo capture, 3 and 8 handle an intent URL, and the rest report a
 * finished page. With two arguments, every variant calls onTrainerMainFrameError.
 */
public final class ActivityFunctionAdapter extends CallableRef implements ErrorCallback, Callback {
    /**
     * Fixed at construction. It selects the forwarding target in both invoke methods, and the
     * arity given to CallableRef decides which of the two a caller uses.
     */
    public final int variant;

    public ActivityFunctionAdapter(int arity, Object receiver, Class owner, String name, String signature, int variant) {
        super(arity, receiver, owner, name, signature);
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object arg) {
        // Variants 6, 7 and 8 do exactly what 1, 2 and 3 do. Case 4 and default run the same code,
        // so variant 0 or 5 with one argument also reaches onTrainerPageFinished.
        switch (this.variant) {
            case 1: {
                WebView webView = (WebView) arg;
                NullChecks.checkParameter(webView, "p0");
                MainActivity.attachTrainerWebView((MainActivity) this.receiver, webView);
                return Done.INSTANCE;
            }
            case 2: {
                ValueCallback valueCallback = (ValueCallback) arg;
                NullChecks.checkParameter(valueCallback, "p0");
                MainActivity.launchPhotoCapture((MainActivity) this.receiver, valueCallback);
                // TRUE is returned no matter what launchPhotoCapture does with the callback.
                return Boolean.TRUE;
            }
            case 3: {
                String url = (String) arg;
                NullChecks.checkParameter(url, "p0");
                // Unlike the other cases, the result of handleIntentUrl goes back to the caller
                // unchanged.
                return MainActivity.handleIntentUrl((MainActivity) this.receiver, url);
            }
            case 4: {
                String url = (String) arg;
                NullChecks.checkParameter(url, "p0");
                ((MainActivity) this.receiver).onTrainerPageFinished(url);
                return Done.INSTANCE;
            }
            case 6: {
                WebView webView = (WebView) arg;
                NullChecks.checkParameter(webView, "p0");
                MainActivity.attachTrainerWebView((MainActivity) this.receiver, webView);
                return Done.INSTANCE;
            }
            case 7: {
                ValueCallback valueCallback = (ValueCallback) arg;
                NullChecks.checkParameter(valueCallback, "p0");
                MainActivity.launchPhotoCapture((MainActivity) this.receiver, valueCallback);
                return Boolean.TRUE;
            }
            case 8: {
                String url = (String) arg;
                NullChecks.checkParameter(url, "p0");
                return MainActivity.handleIntentUrl((MainActivity) this.receiver, url);
            }
            default: {
                String url = (String) arg;
                NullChecks.checkParameter(url, "p0");
                ((MainActivity) this.receiver).onTrainerPageFinished(url);
                return Done.INSTANCE;
            }
        }
    }

    /**
     * Both branches are identical, so the variant has no effect here.
     */
    @Override
    public final Object invoke(Object arg, Serializable code) {
        switch (this.variant) {
            case 0: {
                String url = (String) arg;
                ((Number) code).intValue();
                NullChecks.checkParameter(url, "p0");
                ((MainActivity) this.receiver).onTrainerMainFrameError(url);
                return Done.INSTANCE;
            }
            default: {
                String url = (String) arg;
                ((Number) code).intValue();
                NullChecks.checkParameter(url, "p0");
                ((MainActivity) this.receiver).onTrainerMainFrameError(url);
                return Done.INSTANCE;
            }
        }
    }
}
