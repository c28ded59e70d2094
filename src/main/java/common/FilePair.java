package common;

/** The pending photo to keep and the capture folder. */
public final class FilePair {
    public Object first;
    public Object second;

    public FilePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
