/*
 * Sets up the Robolectric state that every UI test starts from, then reads the resulting screen.
 * wifi gives the active network Wi-Fi capabilities and a /24 address, and saveBoard writes a host
 * into the ocd_board preferences. Both must run before start, which builds MainActivity through
 * its full setup and so reads them as it comes up. waitFor then pumps the main looper while work
 * on other threads makes real progress. text, shown and pageLoaded read the views or play the
 * page's part.
 */
package org.cyviren.board.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.net.InetAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Points the tablet's Wi-Fi at a loopback /24, starts the app and reads its screen. */
final class Harness {
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The Wi-Fi's address, such as 127.0.0.2, or null for no Wi-Fi. */
    static void wifi(String address) throws Exception {
        ConnectivityManager connectivity = context().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        LinkProperties link = new LinkProperties();
        // With a null address the capabilities lack the Wi-Fi transport and the link holds no
        // address, so the network is seen as having no Wi-Fi.
        if (address != null) {
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            link.addLinkAddress(new LinkAddress(InetAddress.getByName(address), 24));
        }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        shadowOf(connectivity).setLinkProperties(connectivity.getActiveNetwork(), link);
    }

    static void saveBoard(String host) {
        // commit, not apply, writes before returning, so the host is already stored when start
        // runs.
        context().getSharedPreferences("ocd_board", 0).edit().putString("host", host).commit();
    }

    static MainActivity start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // setup drives create, start, resume and visible, so the views exist when this returns.
        return controller.setup().get();
    }

    /** Runs the main thread's work, moving its clock by step each round, until the check holds. */
    static void waitFor(BooleanSupplier check, Duration step) throws InterruptedException {
        // Runs at most 800 rounds, and each 25 ms sleep lets work on other threads advance between
        // them, capping the sleeping at about 20 s on top of the clock steps.
        for (int i = 0; i < 800 && !check.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(25);
        }
        // One last idle runs whatever other threads posted after the final round, before the check
        // is tried a last time.
        shadowOf(Looper.getMainLooper()).idle();
        if (!check.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    static void waitFor(BooleanSupplier check) throws InterruptedException {
        // A zero step runs only the tasks already due and never moves the clock.
        waitFor(check, Duration.ZERO);
    }

    /** The trainer page reports that it has loaded. */
    static void pageLoaded(MainActivity activity) {
        shadowOf(activity.webTrainer).getWebViewClient().onPageFinished(activity.webTrainer, activity.pageUrl);
    }

    static String text(MainActivity activity, int id) {
        // Throws ClassCastException if the id belongs to a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(View view) {
        // INVISIBLE and GONE both count as not shown.
        return view.getVisibility() == View.VISIBLE;
    }
}
