/*
 * Cancels the stored JsResult when its dialog is dismissed without a button, so the page's alert
 * or confirm call returns; both action values lead to cancel.
 */
package app.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Cancels a JavaScript dialog's result when the dialog is dismissed.
 */
public final class JsDialogCancelListener implements DialogInterface.OnCancelListener {
    public final int action;
    public final JsResult result;

    public JsDialogCancelListener(JsResult result, int action) {
        this.action = action;
        this.result = result;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.action) {
            case 0:
                this.result.cancel();
                return;
            default:
                this.result.cancel();
                return;
        }
    }
}
