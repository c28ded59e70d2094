package layout;

/** Where an item's view sat, before or after a layout pass. */
public final class ItemBounds {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public ItemBounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
