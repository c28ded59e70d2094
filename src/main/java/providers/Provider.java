package providers;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.webkit.ValueCallback;

import app.board.control.NetworkFacts;

import base.Done;

import core.ConnectionState;

import java.io.File;
import java.net.Inet4Address;

import net.Subnet;

import state.BoardStore;

/**
 * Gives a value for its input, by kind: 3 delivers the photo chooser's result to the page, 4 makes
 * the board store for a context, 5 reads the network snapshot of a context.
 */
public final class Provider {
    public final int kind;

    public Provider(int kind) {
        this.kind = kind;
    }

    public final Object get(Object input) {
        return provide(input);
    }

    public final Object provide(Object input) {
        switch (kind) {
            case 3: {
                // input is the chooser's answer: null when cancelled, else its data (no URI when
                // the camera wrote the photo)
                Intent data = (Intent) input;
                File photo = ConnectionState.pendingFile;
                Uri[] result = null;
                if (data != null && data.getData() != null) {
                    result = new Uri[]{data.getData()};
                } else if (data != null && photo != null && photo.length() > 0) {
                    result = new Uri[]{ConnectionState.pendingUri};
                }
                ValueCallback callback = ConnectionState.pendingCallback;
                ConnectionState.pendingCallback = null;
                ConnectionState.pendingUri = null;
                ConnectionState.pendingFile = null;
                if (callback != null) {
                    callback.onReceiveValue(result);
                }
                return Done.INSTANCE;
            }
            case 4:
                return new BoardStore(((Context) input).getSharedPreferences("ocd_board", Context.MODE_PRIVATE));
            default: {
                ConnectivityManager connectivity = ((Context) input).getSystemService(ConnectivityManager.class);
                Network network = connectivity.getActiveNetwork();
                NetworkCapabilities capabilities = network == null ? null : connectivity.getNetworkCapabilities(network);
                boolean onWifi = capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                LinkProperties link = onWifi ? connectivity.getLinkProperties(network) : null;
                Subnet subnet = null;
                if (link != null) {
                    for (LinkAddress address : link.getLinkAddresses()) {
                        if (address.getAddress() instanceof Inet4Address) {
                            String host = address.getAddress().getHostAddress();
                            subnet = new Subnet(host.substring(0, host.lastIndexOf('.')));
                            break;
                        }
                    }
                }
                return new NetworkFacts(onWifi, subnet);
            }
        }
    }
}
