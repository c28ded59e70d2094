package functions;

import internal.Listener;

import java.io.Serializable;

/** A callback with an argument and a code. */
public interface ErrorCallback extends Listener {
    Object invoke(Object arg, Serializable code);
}
