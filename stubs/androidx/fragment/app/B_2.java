// Stand-in for androidx's start-activity-for-result contract: the input intent is started as it
// is, and a result reads as its data (an empty intent when OK came without data), or null when
// cancelled.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;

public class B_2 {
    public final int kind;

    public B_2(int kind) {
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
