package appbase;

import androidx.webkit.WebViewFeature;

public final class Features {
    public static boolean isSupported(String feature) {
        return WebViewFeature.isFeatureSupported(feature);
    }
}
