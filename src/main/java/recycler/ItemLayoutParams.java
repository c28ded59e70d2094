package recycler;

import android.view.ViewGroup;

/** Layout params of an item view; they carry its holder, which RecyclerView.getChildViewHolderInt reads back. */
public final class ItemLayoutParams extends ViewGroup.LayoutParams {
    public final ItemHolder holder;
    // Set when the item changed, so its decoration insets are measured again.
    public boolean insetsDirty;

    public ItemLayoutParams(ItemHolder holder) {
        super(WRAP_CONTENT, WRAP_CONTENT);
        this.holder = holder;
    }
}
