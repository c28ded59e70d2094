package functions;

/**
 * An action with no argument. Implementations write perform or invoke; the other names reach it.
 */
public interface BoardAction {
    default Object perform() {
        return invoke();
    }

    default Object invoke() {
        return perform();
    }

    default Object get() {
        return perform();
    }
}
