package util;

import android.os.Build;
import android.os.Trace;

public final class ConnectionState {
    // Pages that stay in the WebView: the board's own
    public static boolean isInternalUrl(String url) {
        return core.ConnectionState.isBoardPage(url);
    }

    public static boolean isTraceEnabled() {
        return Build.VERSION.SDK_INT >= 29 && Trace.isEnabled();
    }

    public static void beginSection(String name) {
        Trace.beginSection(name);
    }
}
