/*
 * Gathers each registered provider's state under its key, in registration order, and hands
 * restored parts back by key. restore must run before consumeRestoredState. Each key's part is
 * removed once it is read, so a second read of the same key returns null.
 */
package state;

import android.os.Bundle;

import java.util.LinkedHashMap;

/** Saved state by key: each provider's part is saved with the activity and given back once. */
public final class StateRegistry {
    public final LinkedHashMap<String, StateProvider> providers = new LinkedHashMap<>();
    public Bundle restored;

    public void registerProvider(String key, StateProvider provider) {
        providers.put(key, provider);
    }

    public void restore(Bundle saved) {
        restored = saved;
    }

    public Bundle consumeRestoredState(String key) {
        if (restored == null) {
            return null;
        }
        Bundle state = restored.getBundle(key);
        restored.remove(key);
        return state;
    }

    public Bundle saveState() {
        Bundle out = new Bundle();
        for (String key : providers.keySet()) {
            out.putBundle(key, providers.get(key).saveState());
        }
        return out;
    }
}
