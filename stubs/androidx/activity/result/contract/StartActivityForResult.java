// Stand-in for androidx's start-activity-for-result contract (ActivityResultContracts'
// StartActivityForResult): the input intent is started as it is, and a result reads as its data
// (an empty intent when OK came without data), or null when cancelled.
package androidx.activity.result.contract;

import android.app.Activity;
import android.content.Intent;

public class StartActivityForResult {
    public final int kind;

    public StartActivityForResult(int kind) {
        this.kind = kind;
    }

    public Intent createIntent(Object input) {
        return (Intent) input;
    }

    public Intent parseResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        return data != null ? data : new Intent();
    }
}
