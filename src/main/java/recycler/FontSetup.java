package recycler;

/** The emoji font setup: the loader that fetches the font metadata. */
public final class FontSetup {
    public final Object metadataLoader;

    public FontSetup(Object metadataLoader) {
        this.metadataLoader = metadataLoader;
    }
}
