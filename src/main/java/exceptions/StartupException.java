package exceptions;

/** Any failure while discovering or creating startup components. */
public final class StartupException extends RuntimeException {
    public StartupException(Throwable cause) {
        super(cause);
    }
}
