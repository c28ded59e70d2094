// Stands in for the emoji2 library's font-provider metadata loader (androidx.emoji2.text, not a
// dependency of this build), under the obfuscated names the app calls: d is its lock, f_2 the
// executor the load runs on.
package androidx.emoji2.text;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import java.io.InputStream;
import java.util.concurrent.Executor;

/** Loads the emoji font from a font provider: it reads content://<authority>/ on the executor. */
public final class o_2 implements h_2 {
    public final Object d = new Object();
    public Executor f_2;
    public final Context context;
    public final ProviderInfo provider;

    public o_2(Context context, ProviderInfo provider) {
        this.context = context;
        this.provider = provider;
    }

    @Override
    public void w(j_2 callback) {
        Executor executor;
        synchronized (d) {
            executor = f_2;
        }
        executor.execute(() -> {
            Uri font = Uri.parse("content://" + provider.authority + "/");
            try (InputStream in = context.getContentResolver().openInputStream(font)) {
                in.readAllBytes();
                callback.onLoaded();
            } catch (Throwable e) {
                callback.onFailed(e);
            }
        });
    }
}
