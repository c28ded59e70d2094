/*
 * Turns a JSON status body into a BoardResponse. The result is a Mode when a non-empty "mode"
 * string is present; otherwise it is the shared UnknownMode.INSTANCE, which includes bodies that
 * are not valid JSON. TITLE_PATTERN is built from a case-insensitive, dot-all regex that captures
 * the text inside an HTML title element.
 */
package health;

import org.json.JSONObject;

import checks.NullChecks;
import connection.AddressValidator;

public abstract class ModeParser {
    public static final AddressValidator TITLE_PATTERN = new AddressValidator("(?is)<title>(.*?)</title>");

    /** Reads a mode status from a JSON body; anything unusable yields UnknownMode. */
    public static final BoardResponse parse(String body) {
        UnknownMode unknownMode = UnknownMode.INSTANCE;
        JSONObject json;
        try {
            // Any exception from parsing falls back to UnknownMode instead of propagating to the
            // caller.
            json = new JSONObject(body);
        } catch (Exception e) {
            return unknownMode;
        }
        if (json.has("mode") && !json.isNull("mode")) {
            String mode = json.optString("mode");
            NullChecks.checkNotNull(mode);
            // An empty mode string is treated the same as a missing one.
            if (mode.length() == 0) {
                return unknownMode;
            }
            boolean starting = false;
            // healthy defaults to false when the key is absent or cannot be read as a boolean.
            boolean healthy = json.optBoolean("healthy", false);
            // starting becomes true only when the key is present, is not JSON null, and reads as
            // true.
            if (json.has("starting") && !json.isNull("starting") && json.optBoolean("starting", false)) {
                starting = true;
            }
            JSONObject detail = json.optJSONObject("detail");
            String reason = null;
            // reason stays null unless detail is an object holding a non-empty reason, so an empty
            // string ends up the same as no reason.
            if (detail != null && detail.has("reason") && !detail.isNull("reason")) {
                String reasonText = detail.optString("reason");
                NullChecks.checkNotNull(reasonText);
                if (reasonText.length() > 0) {
                    reason = reasonText;
                }
            }
            return new Mode(mode, healthy, starting, reason);
        } else {
            return unknownMode;
        }
    }
}
