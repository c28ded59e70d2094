/*
 * Short names that forward to the parent class's uninitialized and parameter null checks.
 */
package util;

public class NullChecks extends intrinsics.NullChecks {
    public static void throwUninit(String name) {
        uninitialized(name);
    }

    public static void checkParam(Object value, String name) {
        checkParameter(value, name);
    }
}
