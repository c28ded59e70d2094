package base;

/** The result of an action that has nothing to give back. */
public final class Done {
    public static final Done INSTANCE = new Done();
}
