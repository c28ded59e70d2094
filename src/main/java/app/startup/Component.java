package app.startup;

import android.content.Context;

import java.util.List;

/** A startup component that AppInitializer creates once, after the components it depends on. */
public interface Component {
    /** The Component classes that must be created before this one. */
    List dependencies();

    Object create(Context context);
}
