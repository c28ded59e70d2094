// Stand-in for androidx's activity-result registry: launchers registered by key get a request
// code, launch through the activity, and their callback hears the contract's reading of the result.
package androidx.activity.result;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.B_2;

import java.util.ArrayList;
import java.util.HashMap;

import providers.Provider;

public class g {
    public final Activity activity;
    // Request code by key, and the keys launched and still waiting for their result
    public final HashMap b = new HashMap();
    public final ArrayList d = new ArrayList();
    private final HashMap<Integer, c_2> launchers = new HashMap<>();
    private final HashMap<Integer, Provider> callbacks = new HashMap<>();

    public g(Activity activity) {
        this.activity = activity;
    }

    public c_2 c(String key, Object owner, B_2 contract, Provider callback) {
        int requestCode = 0x10000 + b.size();
        b.put(key, requestCode);
        c_2 launcher = new c_2(this, key, contract);
        launchers.put(requestCode, launcher);
        callbacks.put(requestCode, callback);
        return launcher;
    }

    public void b(int requestCode, B_2 contract, Object input) {
        activity.startActivityForResult(contract.createIntent(input), requestCode);
    }

    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        c_2 launcher = launchers.get(requestCode);
        if (launcher == null) {
            return false;
        }
        d.remove(launcher.k);
        callbacks.get(requestCode).provide(launcher.l.parseResult(resultCode, data));
        return true;
    }
}
