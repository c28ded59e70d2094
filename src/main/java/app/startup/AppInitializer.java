/*
 * Finds startup component classes listed in a metadata Bundle and creates each one after the
 * components it depends on. discoverInitializers collects every key whose string value equals a
 * string resource and whose class implements Component, then passes each class to
 * initializeComponent. That method recurses depth-first through dependencies(), keeps the classes
 * still being built in a set shared by one pass to catch cycles, and caches every created object
 * in initialized so each class is created once. getInstance lazily builds one shared instance, and
 * failures surface as StartupException.
 */
package app.startup;

import exceptions.StartupException;

import util.ConnectionState;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Discovers startup components declared in metadata and initializes them after their dependencies.
 */
public final class AppInitializer {
    public static final Object lock = new Object();
    /**
     * volatile, so a thread that sees a non-null value in getInstance's unlocked first check also
     * sees a fully constructed object.
     */
    public static volatile AppInitializer instance;
    public final Context appContext;
    /**
     * Kept for the life of the instance, so a later discoverInitializers call walks earlier
     * classes again; those return their cached objects.
     */
    public final HashSet discoveredComponents;

    /**
     * Maps each finished component class to the object its create returned, and is the cache
     * checked before anything is built.
     */
    public final HashMap initialized;

    public AppInitializer(Context context) {
        this.appContext = context.getApplicationContext();
        this.discoveredComponents = new HashSet();
        this.initialized = new HashMap();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from each constructing one. Only the first caller's
     * context is used.
     */
    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public final void discoverInitializers(Bundle bundle) {
        // Metadata entries whose value equals this string resource name startup components
        String startupValue = this.appContext.getString(2131689499);
        if (bundle != null) {
            try {
                HashSet initializing = new HashSet();
                Iterator keys = bundle.keySet().iterator();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    // getString(key, null) yields null for missing or non-string values, so those
                    // keys never match. Classes that do not implement Component are skipped
                    // silently.
                    if (startupValue.equals(bundle.getString(key, null))) {
                        Class cls = Class.forName(key);
                        if (Component.class.isAssignableFrom(cls)) {
                            this.discoveredComponents.add(cls);
                        }
                    }
                }
                // Order does not matter: if A depends on B and A is visited first, B is built
                // during A's call and later returns from the cache.
                Iterator components = this.discoveredComponents.iterator();
                while (components.hasNext()) {
                    initializeComponent((Class) components.next(), initializing);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    public final Object initializeComponent(Class cls, HashSet initializing) {
        Object component;
        boolean tracing = ConnectionState.isTraceEnabled();
        try {
            if (tracing) {
                ConnectionState.beginSection(cls.getSimpleName());
            }
            // Example: A depends on B and B on A; A and B both enter initializing, so B's request
            // for A arrives here.
            if (initializing.contains(cls)) {
                throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", new Object[]{cls.getName()}));
            } else if (this.initialized.containsKey(cls)) {
                component = this.initialized.get(cls);
                return component;
            } else {
                initializing.add(cls);
                try {
                    // Each component needs a no-argument constructor; any reflection failure is
                    // caught below and wrapped.
                    Component initializer = (Component) cls.getDeclaredConstructor((Class[]) null).newInstance((Object[]) null);
                    List dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        Iterator it = dependencies.iterator();
                        while (it.hasNext()) {
                            Class dependency = (Class) it.next();
                            if (!this.initialized.containsKey(dependency)) {
                                initializeComponent(dependency, initializing);
                            }
                        }
                    }
                    component = initializer.create(this.appContext);
                    // Removed before caching, so a later path reaching this class hits the cache
                    // rather than the cycle check.
                    initializing.remove(cls);
                    this.initialized.put(cls, component);
                    return component;
                } catch (Throwable e) {
                    // Catches everything, including a cycle error or StartupException from a
                    // nested call, so deep failures arrive wrapped once per level.
                    throw new StartupException(e);
                }
            }
        } finally {
            Trace.endSection();
        }
    }
}
