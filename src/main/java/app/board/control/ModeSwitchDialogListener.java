/*
 * Dialog button handler that runs PowerRequestTask kind 0 on the io executor for the current host,
 * passing the stored mode string. With no host the click does nothing; a missing executor goes to
 * throwUninit.
 */
package app.board.control;

import android.content.DialogInterface;

import util.NullChecks;

import java.util.concurrent.Executor;

import org.cyviren.board.ui.MainActivity;

public final class ModeSwitchDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public final String mode;

    public ModeSwitchDialogListener(MainActivity activity, String mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity mainActivity = this.activity;
        String mode = this.mode;
        String host = mainActivity.host;
        // The host is read when the button is clicked, not when the listener is built.
        if (host != null) {
            Executor executor = mainActivity.io;
            if (executor != null) {
                executor.execute(new PowerRequestTask(mainActivity, host, mode, 0));
                return;
            }
            NullChecks.throwUninit("io");
            throw null;
        }
    }
}
