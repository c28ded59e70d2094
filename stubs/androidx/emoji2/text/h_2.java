// Stands in for the emoji2 library's metadata loader interface (androidx.emoji2.text, not a
// dependency of this build), under the obfuscated name the app calls.
package androidx.emoji2.text;

public interface h_2 {
    /** Loads the emoji font metadata and reports the outcome to the callback. */
    void w(j_2 callback);
}
