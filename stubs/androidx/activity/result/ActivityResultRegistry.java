// Stand-in for androidx's activity-result registry: launchers registered by key get a request
// code, launch through the activity, and their callback hears the contract's reading of the result.
package androidx.activity.result;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.contract.StartActivityForResult;

import java.util.ArrayList;
import java.util.HashMap;

import providers.Provider;

public class ActivityResultRegistry {
    public final Activity activity;
    // Request code by key, and the keys launched and still waiting for their result
    public final HashMap keyToRequestCode = new HashMap();
    public final ArrayList launchedKeys = new ArrayList();
    private final HashMap<Integer, ActivityResultLauncher> launchers = new HashMap<>();
    private final HashMap<Integer, Provider> callbacks = new HashMap<>();

    public ActivityResultRegistry(Activity activity) {
        this.activity = activity;
    }

    public ActivityResultLauncher register(String key, Object owner, StartActivityForResult contract, Provider callback) {
        int requestCode = 0x10000 + keyToRequestCode.size();
        keyToRequestCode.put(key, requestCode);
        ActivityResultLauncher launcher = new ActivityResultLauncher(this, key, contract);
        launchers.put(requestCode, launcher);
        callbacks.put(requestCode, callback);
        return launcher;
    }

    public void onLaunch(int requestCode, StartActivityForResult contract, Object input) {
        activity.startActivityForResult(contract.createIntent(input), requestCode);
    }

    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        ActivityResultLauncher launcher = launchers.get(requestCode);
        if (launcher == null) {
            return false;
        }
        launchedKeys.remove(launcher.key);
        callbacks.get(requestCode).provide(launcher.contract.parseResult(resultCode, data));
        return true;
    }
}
