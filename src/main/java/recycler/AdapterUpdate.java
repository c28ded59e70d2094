package recycler;

/** One adapter change: kind 1 add, 2 remove, 4 update, 8 move (itemCount is then the target). */
public final class AdapterUpdate {
    public final int kind;
    public final int positionStart;
    public final int itemCount;

    public AdapterUpdate(int kind, int positionStart, int itemCount) {
        this.kind = kind;
        this.positionStart = positionStart;
        this.itemCount = itemCount;
    }
}
