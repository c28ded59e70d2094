// Stands in for the emoji2 library's font-provider metadata loader (androidx.emoji2.text, not a
// dependency of this build): its lock, and the executor the load runs on.
package androidx.emoji2.text;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import java.io.InputStream;
import java.util.concurrent.Executor;

/** Loads the emoji font from a font provider: it reads content://<authority>/ on the executor. */
public final class FontRequestMetadataLoader implements MetadataRepoLoader {
    public final Object lock = new Object();
    public Executor executor;
    public final Context context;
    public final ProviderInfo provider;

    public FontRequestMetadataLoader(Context context, ProviderInfo provider) {
        this.context = context;
        this.provider = provider;
    }

    @Override
    public void load(MetadataRepoLoaderCallback callback) {
        Executor executor;
        synchronized (lock) {
            executor = this.executor;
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
