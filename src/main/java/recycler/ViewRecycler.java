package recycler;

import java.util.ArrayList;

/**
 * Holders off screen: scrap (detached during a layout pass), the cache (still bound to their
 * positions, reused as they are) and the pool (to be bound again before reuse).
 */
public final class ViewRecycler {
    public static final int CACHE_SIZE = 2;
    public final ArrayList<ItemHolder> scrap = new ArrayList<>();
    public final ArrayList<ItemHolder> cachedViews = new ArrayList<>();
    public final ArrayList<ItemHolder> pool = new ArrayList<>();

    public void unscrapView(ItemHolder holder) {
        scrap.remove(holder);
    }

    public void recycleViewHolder(ItemHolder holder) {
        // A changed, invalid or removed holder no longer shows its position, so only the pool takes it.
        if ((holder.flags & (2 | 4 | 8)) != 0) {
            pool.add(holder);
            return;
        }
        // A full cache hands its oldest holder on to the pool.
        if (cachedViews.size() == CACHE_SIZE) {
            recycleCachedViewAt(0);
        }
        cachedViews.add(holder);
    }

    public void recycleCachedViewAt(int index) {
        pool.add(cachedViews.remove(index));
    }
}
