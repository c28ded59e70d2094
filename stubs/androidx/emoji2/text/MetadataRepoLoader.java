// Stands in for the emoji2 library's metadata loader interface (androidx.emoji2.text, not a
// dependency of this build), under its own name.
package androidx.emoji2.text;

public interface MetadataRepoLoader {
    /** Loads the emoji font metadata and reports the outcome to the callback. */
    void load(MetadataRepoLoaderCallback callback);
}
