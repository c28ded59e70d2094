package common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

import androidx.emoji2.text.FontRequestMetadataLoader;

import recycler.FontSetup;

/** States that callers hear about; also the emoji font setup. */
public abstract class ConnectionState extends connection.ConnectionState {
    /** The font loader of the system's emoji font provider, or null where none is installed. */
    public static FontSetup createFontSetup(Context context) {
        Intent query = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        for (ResolveInfo info : context.getPackageManager().queryIntentContentProviders(query, 0)) {
            ProviderInfo provider = info.providerInfo;
            if (provider != null && (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return new FontSetup(new FontRequestMetadataLoader(context, provider));
            }
        }
        return null;
    }

    // A caller that waits for a load overrides this to hear that it failed
    public void onFailed(Throwable error) {
    }
}
