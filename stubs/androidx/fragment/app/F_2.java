// Stand-in for an androidx fragment-side owner of a back callback; the app only names its type.
package androidx.fragment.app;

public class F_2 {
}
