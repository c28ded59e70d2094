// Stand-in for androidx's FragmentManager, a fragment-side owner of a back callback; the app only
// names its type.
package androidx.fragment.app;

public class FragmentManager {
}
