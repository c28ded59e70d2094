/*
 * Turns board mode names into display text. A fixed map gives friendly labels, buttonLabel marks
 * the mode that is current, and describe builds a title plus a one-line status from whichever
 * conditions apply.
 */
package app.board.control;

import tuples.Tuple;

import collections.MapCapacity;
import collections.Iterables;

import common.TextChecks;

import health.Mode;

import intrinsics.NullChecks;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public abstract class BoardModeLabels {
    public static final LinkedHashMap LABELS;

    static {
        Tuple[] entries = {new Tuple("trainer", "Trainer"), new Tuple("autodarts", "Autodarts"), new Tuple("off", "Off")};
        LinkedHashMap labels = new LinkedHashMap(MapCapacity.forSize(3));
        // Insertion order into the LinkedHashMap follows the array, so iterating LABELS yields
        // trainer, autodarts, off.
        for (int i = 0; i < 3; i++) {
            Tuple entry = entries[i];
            labels.put(entry.first, entry.second);
        }
        LABELS = labels;
    }

    /**
     * Null-safe comparison with mode.mode. A null mode never matches, so with "trainer" current,
     * "trainer" gives "Trainer (current)", while any name with no mode gives its plain label.
     */
    public static String buttonLabel(Mode mode, String name) {
        return NullChecks.areEqual(mode != null ? mode.mode : null, name) ? modeLabel(name).concat(" (current)") : modeLabel(name);
    }

    /**
     * The title is "Board" with no mode, a switching message when the mode is "switching", and
     * otherwise "Board mode: " plus its label.
     */
    public static Tuple describe(Mode mode, boolean trainerSilent, String note, boolean reachable) {
        String title;
        String modeTitle;
        if (mode == null) {
            title = "Board";
        } else {
            if (mode.mode.equals("switching")) {
                modeTitle = "Board is switching…";
            } else {
                modeTitle = "Board mode: ".concat(modeLabel(mode.mode));
            }
            title = modeTitle;
        }
        // Slot order fixes display order: unreachable, starting, trainer silent, reason, note.
        // Slots 1 to 3 appear only while the board is reachable.
        String[] parts = new String[5];
        parts[0] = !reachable ? "the board is not answering" : null;
        parts[1] = (reachable && mode != null && mode.starting) ? "starting…" : null;
        parts[2] = (reachable && trainerSilent) ? "not answering" : null;
        String reason = mode != null ? mode.reason : null;
        parts[3] = (reason == null || !reachable || TextChecks.isBlank(reason)) ? null : reason;
        // The note is dropped when it repeats the reason shown, so it never appears twice.
        parts[4] = (note == null || TextChecks.isBlank(note) || note.equals(parts[3])) ? null : note;
        ArrayList shown = new ArrayList();
        for (int i = 0; i < 5; i++) {
            String part = parts[i];
            if (part != null) {
                shown.add(part);
            }
        }
        // Null slots are skipped and the rest are joined with " — ". For example, a reachable
        // board with reason "busy" and note "later" gives "busy — later".
        return new Tuple(title, Iterables.joinToString(shown, " — ", null, null, null, 62));
    }

    /**
     * Names missing from LABELS pass through unchanged, so "switching" stays "switching".
     */
    public static String modeLabel(String name) {
        String label = (String) LABELS.get(name);
        return label == null ? name : label;
    }
}
