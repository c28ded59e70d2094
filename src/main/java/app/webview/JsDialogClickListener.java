package app.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Completes a JavaScript dialog's result when one of its buttons is clicked.
 */
public final class JsDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Action 0 is the confirm dialog's OK, 1 its Cancel, 2 the alert's OK. The clicked button
     * index is ignored.
     */
    public final int action;
    public final JsResult result;

    public JsDialogClickListener(JsResult result, int action) {
        this.action = action;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // 1 cancels the result, every other action confirms it
        switch (this.action) {
            case 0:
                this.result.confirm();
                return;
            case 1:
                this.result.cancel();
                return;
            default:
                this.result.confirm();
                return;
        }
    }
}
