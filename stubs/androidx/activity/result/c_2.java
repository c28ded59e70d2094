// Stand-in for androidx's activity-result launcher: its registry, key and contract.
package androidx.activity.result;

import androidx.fragment.app.B_2;

public class c_2 {
    public final g m;
    public final String k;
    public final B_2 l;

    public c_2(g registry, String key, B_2 contract) {
        this.m = registry;
        this.k = key;
        this.l = contract;
    }
}
