package webscript;

import android.webkit.WebView;

import androidx.webkit.WebViewCompat;

import java.util.Set;

public final class ScriptInjector {
    // The oldest Android System WebView major version the page scripts were checked with
    public static final int level = 120;

    /** Runs the script at the start of every document from the given origins. */
    public static void addStartScript(WebView view, String script, Set<String> origins) {
        WebViewCompat.addDocumentStartJavaScript(view, script, origins);
    }
}
