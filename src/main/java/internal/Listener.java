package internal;

/** What the WebView clients hold their callbacks as. */
public interface Listener {
}
