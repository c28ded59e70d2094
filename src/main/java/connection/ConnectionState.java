package connection;

import health.BoardResponse;
import health.JsonHttpClient;
import health.ModeParser;
import health.Page;
import health.Trainer;
import health.UnknownMode;

import java.net.InetAddress;
import java.util.regex.Matcher;

import org.json.JSONObject;

/** The board's answers, each null when the board does not answer. */
public abstract class ConnectionState extends core.ConnectionState {
    public static BoardResponse fetchMode(JsonHttpClient api, String host) {
        String body = api.getJson(host, 8090, "/api/mode", api.shortTimeout);
        return body == null ? null : ModeParser.parse(body);
    }

    public static BoardResponse fetchTrainer(JsonHttpClient api, String host) {
        String body = api.getJson(host, 8788, "/api/version", api.shortTimeout);
        if (body == null) {
            return null;
        }
        try {
            return new Trainer(new JSONObject(body).getString("version"));
        } catch (Exception e) {
            return UnknownMode.INSTANCE;
        }
    }

    public static BoardResponse fetchPage(JsonHttpClient api, String host) {
        String body = api.getJson(host, 8788, "/", api.shortTimeout);
        if (body == null) {
            return null;
        }
        Matcher matcher = ModeParser.TITLE_PATTERN.pattern.matcher(body);
        return matcher.find() ? new Page(matcher.group(1).trim()) : UnknownMode.INSTANCE;
    }

    /**
     * Runs on the UI thread, so it only judges the address: a local-network or loopback IPv4
     * address passes. A literal address is parsed without a lookup.
     */
    public static boolean isReachable(String address) throws java.net.UnknownHostException {
        InetAddress parsed = InetAddress.getByName(address);
        return parsed.isSiteLocalAddress() || parsed.isLoopbackAddress() || parsed.isLinkLocalAddress();
    }
}
