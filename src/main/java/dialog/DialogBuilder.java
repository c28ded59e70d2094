package dialog;

import alert.AlertParams;

import android.app.AlertDialog;
import android.content.Context;

/** Builds an alert dialog from its params; a button without text is left out. */
public final class DialogBuilder {
    public final AlertParams params;

    public DialogBuilder(Context context) {
        this.params = new AlertParams(context);
    }

    public AlertDialog create() {
        return new AlertDialog.Builder(params.context)
                .setTitle(params.title)
                .setMessage(params.message)
                .setPositiveButton(params.positiveButtonText, params.positiveButtonListener)
                .setNegativeButton(params.negativeButtonText, params.negativeButtonListener)
                .setOnCancelListener(params.onCancelListener)
                .create();
    }
}
