/*
 * Handles taps on the main screen, choosing the action from the int given at construction. Action
 * 0 reads the typed board address, checks it against the scanner's pattern and reachability, and
 * saves it to the store's SharedPreferences before refreshing the host list. Action 4 hides the
 * about panel, clears those preferences and resets the activity's session fields. The other
 * actions call a single MainActivity method or hide the about panel. Any value above 9 asks for a
 * shutdown confirmation.
 */
package app.board.control;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import connection.AddressValidator;
import connection.ConnectionState;
import util.StringUtils;
import state.BoardStore;
import state.Scanner;
import util.NullChecks;

import org.cyviren.board.ui.MainActivity;

public final class BoardClickHandler implements View.OnClickListener {

    public final int action;
    public final MainActivity activity;

    public BoardClickHandler(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        switch (action) {
            case 0: {
                EditText editText = activity.hostInput;
                if (editText == null) {
                    NullChecks.throwUninit("scanAddress");
                    throw null;
                }
                Editable text = editText.getText();
                // A null Editable becomes the empty string. After trimming, an empty field leaves
                // hostOrNull null and brings up the hint.
                String raw = text != null ? text.toString() : null;
                String input = (raw == null ? "" : raw);
                String trimmed = StringUtils.trim(input).toString();
                String hostOrNull = null;
                if (trimmed.length() != 0) {
                    // Drop any ":port" suffix before validating the address
                    String candidate = StringUtils.trim(StringUtils.substringBefore(trimmed, ':')).toString();
                    AddressValidator validator = Scanner.validator;
                    NullChecks.checkParam(candidate, "input");
                    if (validator.pattern.matcher(candidate).matches()) {
                        // An exception from isReachable is swallowed and leaves hostOrNull null.
                        // That is the same outcome as an address that fails the pattern or is not
                        // reachable.
                        try {
                            String valid = ConnectionState.isReachable(candidate) ? candidate : null;
                            if (valid != null) {
                                hostOrNull = valid;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
                // Every failure, whether empty, malformed or unreachable, shows the same example
                // hint.
                if (hostOrNull == null) {
                    TextView textView = activity.hostHint;
                    if (textView != null) {
                        textView.setText("Enter the board's address on this Wi-Fi, e.g. 192.168.1.119");
                    } else {
                        NullChecks.throwUninit("scanErrorView");
                        throw null;
                    }
                } else {
                    TextView errorView = activity.hostHint;
                    if (errorView == null) {
                        NullChecks.throwUninit("scanErrorView");
                        throw null;
                    }
                    errorView.setText("");
                    BoardStore boardStore = activity.store;
                    if (boardStore == null) {
                        NullChecks.throwUninit("store");
                        throw null;
                    }
                    // savedAt is whatever MainActivity.clock returns, read as a long through a
                    // Number cast.
                    long savedAt = ((Number) MainActivity.clock.perform()).longValue();
                    // Saving a new host also resets hasSwitch, hasTrainer and pageTitle, so facts
                    // stored for an earlier board do not carry over. commit writes synchronously
                    // before refreshHosts is called.
                    android.content.SharedPreferences.Editor editor = boardStore.prefs.edit();
                    editor.putString("host", hostOrNull);
                    editor.putLong("savedAt", savedAt);
                    editor.putBoolean("hasSwitch", false);
                    editor.putBoolean("hasTrainer", false);
                    editor.putString("pageTitle", null);
                    editor.commit();
                    activity.refreshHosts();
                }
                return;
            }
            case 1:
                activity.refreshStatus();
                return;
            case 2:
                activity.showScanPrompt();
                return;
            case 3:
                activity.showMenu();
                return;
            case 4: {
                View aboutView = activity.aboutView;
                if (aboutView == null) {
                    NullChecks.throwUninit("aboutView");
                    throw null;
                }
                aboutView.setVisibility(View.GONE);
                BoardStore boardStore = activity.store;
                if (boardStore == null) {
                    NullChecks.throwUninit("store");
                    throw null;
                }
                // Forget the remembered board and reset the session state
                android.content.SharedPreferences.Editor editor = boardStore.prefs.edit();
                // clear removes every key in these preferences, not only the board keys.
                editor.clear();
                editor.commit();
                // With host and trainerClient null, the mode poll and the session task in
                // MainTaskRunnable skip their requests until a board is chosen again.
                // refreshStatus then runs with this cleared state.
                activity.host = null;
                activity.trainerClient = null;
                activity.trainerSelected = true;
                activity.hintsEnabled = true;
                activity.pageUrl = null;
                activity.pending = false;
                activity.loaded = false;
                activity.trainerActive = false;
                activity.refreshStatus();
                return;
            }
            case 5:
                // Actions 5, 7 and 8 request the modes trainer, autodarts and off.
                activity.selectMode("trainer");
                return;
            // Action 6 only hides the about panel. Action 4 hides the same panel and also forgets
            // the board.
            case 6: {
                View aboutView = activity.aboutView;
                if (aboutView != null) {
                    aboutView.setVisibility(View.GONE);
                    return;
                } else {
                    NullChecks.throwUninit("aboutView");
                    throw null;
                }
            }
            case 7:
                activity.selectMode("autodarts");
                return;
            case 8:
                activity.selectMode("off");
                return;
            case 9:
                // Actions 9 and above do not act at once; they go through confirmPowerAction with
                // restart or shutdown.
                activity.confirmPowerAction("restart");
                return;
            default:
                activity.confirmPowerAction("shutdown");
                return;
        }
    }
}
