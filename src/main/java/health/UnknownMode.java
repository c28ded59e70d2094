/*
 * A single BoardResponse instance used whenever a mode status cannot be read.
 */
package health;

public final class UnknownMode extends BoardResponse {
    public static final UnknownMode INSTANCE = new UnknownMode();
}
