package functions;

import internal.Listener;

/** A callback with one argument. */
public interface Callback extends Listener {
    Object invoke(Object arg);
}
