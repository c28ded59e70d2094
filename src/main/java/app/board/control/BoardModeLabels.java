package app.board.control;

import base.LabeledAction;

import collections.MapCapacity;
import collections.TextJoining;

import common.TextChecks;

import health.Mode;

import intrinsics.NullChecks;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public abstract class BoardModeLabels {
    public static final LinkedHashMap LABELS;

    static {
        // LinkedHashMap keeps the order trainer, autodarts, off.
        LabeledAction[] entries = {new LabeledAction("trainer", "Trainer"), new LabeledAction("autodarts", "Autodarts"), new LabeledAction("off", "Off")};
        LinkedHashMap labels = new LinkedHashMap(MapCapacity.forSize(3));
        for (int i = 0; i < 3; i++) {
            LabeledAction entry = entries[i];
            labels.put(entry.first, entry.second);
        }
        LABELS = labels;
    }

    public static String labelWithCurrent(Mode mode, String name) {
        // The current mode gets a suffix, e.g. "trainer" becomes "Trainer (current)".
        return NullChecks.areEqual(mode != null ? mode.name : null, name) ? modeLabel(name).concat(" (current)") : modeLabel(name);
    }

    public static LabeledAction statusFor(Mode mode, boolean trainerSilent, String note, boolean reachable) {
        String title;
        String modeTitle;
        if (mode == null) {
            title = "Board";
        } else {
            if (mode.name.equals("switching")) {
                modeTitle = "Board is switching…";
            } else {
                modeTitle = "Board mode: ".concat(modeLabel(mode.name));
            }
            title = modeTitle;
        }
        // Subtitle parts appear in a fixed order, joined with " — ". When unreachable, only "the
        // board is not answering" and the note can show.
        String[] parts = new String[5];
        parts[0] = !reachable ? "the board is not answering" : null;
        parts[1] = (reachable && mode != null && mode.starting) ? "starting…" : null;
        parts[2] = (reachable && trainerSilent) ? "not answering" : null;
        String reason = mode != null ? mode.reason : null;
        parts[3] = (reason == null || !reachable || TextChecks.isBlank(reason)) ? null : reason;
        // The note is dropped when it repeats the mode's reason, so it never appears twice.
        parts[4] = (note == null || TextChecks.isBlank(note) || note.equals(mode != null ? mode.reason : null)) ? null : note;
        ArrayList shown = new ArrayList();
        for (int i = 0; i < 5; i++) {
            String part = parts[i];
            if (part != null) {
                shown.add(part);
            }
        }
        return new LabeledAction(title, TextJoining.joinToString(shown, " — ", null, null, null, 62));
    }

    public static String modeLabel(String name) {
        String label = (String) LABELS.get(name);
        // Names without a label are shown as they are, e.g. "foo" stays "foo".
        return label == null ? name : label;
    }
}
