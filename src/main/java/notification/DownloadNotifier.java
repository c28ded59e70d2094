package notification;

import android.content.Context;
import android.widget.Toast;

/** Tells the user where a download was saved. Runs on the main thread. */
public final class DownloadNotifier implements Runnable {
    public final Context context;
    public final String name;

    public DownloadNotifier(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    @Override
    public final void run() {
        Toast.makeText(context, "Saved " + name + " to Downloads", Toast.LENGTH_LONG).show();
    }
}
