/*
 * Tests the order in which components are created during startup. Each test component adds its
 * class name to a shared list when created and returns the list's size, so the list shows the
 * creation order and each result shows its place in that order. Discovery must take only metadata
 * entries marked as startup entries, and components that need each other must fail.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.os.Bundle;

import exceptions.StartupException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {
    static final List<String> created = new ArrayList<>();

    static class Named implements Component {
        final List deps;
        Named(Class... deps) { this.deps = List.of(deps); }
        public List dependencies() { return deps; }
        public Object create(Context c) { created.add(getClass().getSimpleName()); return created.size(); }
    }

    public static class A extends Named { public A() { super(B.class); } }
    public static class B extends Named { }
    // X and Y need each other.
    public static class X extends Named { public X() { super(Y.class); } }
    public static class Y extends Named { public Y() { super(X.class); } }

    final AppInitializer initializer = new AppInitializer(RuntimeEnvironment.getApplication());

    @Test
    public void discoveredComponentsAreCreatedAfterTheirDependenciesOnce() {
        Bundle metadata = new Bundle();
        metadata.putString(A.class.getName(), "androidx.startup");
        metadata.putString(B.class.getName(), "androidx.startup");
        metadata.putString(X.class.getName(), "not a startup entry");
        initializer.discoverInitializers(metadata);
        // A needs B, so B is created first. X is skipped because its metadata value does not mark
        // it as a startup entry.
        assertEquals(List.of("B", "A"), created);
        // A's result is 2 because it was the second component created.
        assertEquals(2, initializer.initialized.get(A.class));
    }

    @Test
    public void cycleFails() {
        assertThrows(StartupException.class, () -> initializer.initializeComponent(X.class, new HashSet()));
    }
}
