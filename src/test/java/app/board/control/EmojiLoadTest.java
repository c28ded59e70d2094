/*
 * Checks that a PowerRequestTask run with an emoji loader, in an environment without a font
 * provider, reports a failure to the callback and shuts down the executor it was given. The
 * executor keeps no core threads and allows at most one thread.
 */
package app.board.control;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import common.ConnectionState;

import compat.EmojiLoader;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojiLoadTest {
    @Test
    public void withoutAFontProviderTheCallbackHearsAndTheExecutorStops() {
        Throwable[] heard = new Throwable[1];
        ConnectionState callback = new ConnectionState() {
            @Override
            public void onFailed(Throwable error) {
                heard[0] = error;
            }
        };
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        new PowerRequestTask(new EmojiLoader(RuntimeEnvironment.getApplication()), callback, executor, 1).run();
        assertNotNull(heard[0]);
        assertTrue(executor.isShutdown());
    }
}
