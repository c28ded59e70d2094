// Stand-in for androidx's ComponentActivity, which the app builds on: written from the app's
// calls, it keeps the saved-state registry, the context listeners, the activity-result registry
// with its request-code counter, and the back dispatcher.
package androidx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultRegistry;

import app.board.control.ListenerRegistry;

import appbase.ContextListener;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import state.StateRegistry;

/**
 * onCreate restores the registry and runs the listeners before the platform's onCreate; results
 * that the result registry cannot match go on to the platform.
 */
public class ComponentActivity extends Activity {
    private static final String SAVED_STATE = "androidx.lifecycle.BundlableSavedStateRegistry.key";

    public final SavedStateController savedStateController = new SavedStateController();
    public final AtomicInteger nextRequestCode = new AtomicInteger();
    public final ActivityResultRegistry resultRegistry = new ActivityResultRegistry(this);
    private final ArrayList<ContextListener> contextListeners = new ArrayList<>();
    private final BackDispatcher dispatcher = new BackDispatcher();

    public final void addContextListener(ContextListener listener) {
        // Unlike androidx, this does not call the listener at once when the context is already
        // available.
        contextListeners.add(listener);
    }

    public final BackDispatcher backDispatcher() {
        return dispatcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        savedStateController.registry.restore(savedInstanceState == null ? null : savedInstanceState.getBundle(SAVED_STATE));
        for (ContextListener listener : contextListeners) {
            listener.onContextAvailable(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(SAVED_STATE, savedStateController.registry.saveState());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!resultRegistry.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // The last enabled callback handles back; without one, back does what it does by default
    @Override
    public void onBackPressed() {
        for (int i = dispatcher.callbacks.size() - 1; i >= 0; i--) {
            ListenerRegistry callback = dispatcher.callbacks.get(i);
            if (callback.enabled) {
                callback.handleOnBackPressed();
                return;
            }
        }
        super.onBackPressed();
    }

    public static final class SavedStateController {
        public final StateRegistry registry = new StateRegistry();
    }

    public static final class BackDispatcher {
        public final ArrayList<ListenerRegistry> callbacks = new ArrayList<>();

        public void addCallback(Object owner, ListenerRegistry callback) {
            // The owner is ignored here; androidx ties the callback to the owner's lifecycle.
            callbacks.add(callback);
        }
    }
}
