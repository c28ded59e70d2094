/*
 * An immutable record of the remembered board: its host, its savedAt time, which services it had
 * and its page title, as BoardStore loads them.
 */
package state;

/** The remembered board. */
public final class SavedBoard {
    public final String host;
    public final long savedAt;
    public final boolean hasSwitch;
    public final boolean hasTrainer;
    public final String pageTitle;

    public SavedBoard(String host, long savedAt, boolean hasSwitch, boolean hasTrainer, String pageTitle) {
        this.host = host;
        this.savedAt = savedAt;
        this.hasSwitch = hasSwitch;
        this.hasTrainer = hasTrainer;
        this.pageTitle = pageTitle;
    }
}
