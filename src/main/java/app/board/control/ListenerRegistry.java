package app.board.control;

import android.webkit.WebView;

import androidx.fragment.app.FragmentManager;

import intrinsics.CallableRef;

import java.util.concurrent.CopyOnWriteArrayList;

import org.cyviren.board.ui.MainActivity;

/**
 * The copy-on-write list lets iteration see a stable snapshot while listeners are added or
 * removed. Activity-owned registries start enabled with kind 0; FragmentManager-owned ones start
 * disabled with kind 1.
 */
public final class ListenerRegistry {
    public final CopyOnWriteArrayList listeners;
    public boolean enabled;
    public int kind;
    public Object owner;
    public CallableRef callback;

    public ListenerRegistry(boolean enabled) {
        this.enabled = enabled;
        this.listeners = new CopyOnWriteArrayList();
    }

    public ListenerRegistry(MainActivity activity) {
        this(true);
        this.kind = 0;
        this.owner = activity;
    }

    public ListenerRegistry(FragmentManager owner) {
        this(false);
        this.kind = 1;
        this.owner = owner;
    }

    /**
     * Back goes back in the trainer page's history when it has one. Otherwise this callback steps
     * aside for one press, so back does what it does by default.
     */
    public final void handleOnBackPressed() {
        MainActivity activity = (MainActivity) owner;
        WebView page = activity.webTrainer;
        if (page != null && page.canGoBack()) {
            page.goBack();
            return;
        }
        enabled = false;
        activity.onBackPressed();
        enabled = true;
    }
}
