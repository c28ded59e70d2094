/*
 * Reads the remembered board back from preferences. A missing host key means no board is saved,
 * and any other missing key falls back to 0, false or null.
 */
package state;

import android.content.SharedPreferences;

/** The remembered board in its preferences. */
public final class BoardStore {
    public final SharedPreferences prefs;

    public BoardStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public SavedBoard load() {
        String host = prefs.getString("host", null);
        if (host == null) {
            return null;
        }
        return new SavedBoard(host, prefs.getLong("savedAt", 0L), prefs.getBoolean("hasSwitch", false),
                prefs.getBoolean("hasTrainer", false), prefs.getString("pageTitle", null));
    }
}
