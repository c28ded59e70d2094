package checks;

public class NullChecks extends intrinsics.NullChecks {
    public static void throwUninitialized(String name) {
        uninitialized(name);
    }

    public static void checkParameterNotNull(Object value, String name) {
        checkParameter(value, name);
    }
}
