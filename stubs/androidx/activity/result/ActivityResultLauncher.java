// Stand-in for androidx's activity-result launcher: its registry, key and contract.
package androidx.activity.result;

import androidx.activity.result.contract.StartActivityForResult;

/**
 * It only holds its registry, key and contract; androidx's launcher also has launch().
 */
public class ActivityResultLauncher {
    public final ActivityResultRegistry registry;
    public final String key;
    public final StartActivityForResult contract;

    public ActivityResultLauncher(ActivityResultRegistry registry, String key, StartActivityForResult contract) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }
}
