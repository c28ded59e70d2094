/*
 * Applies adapter changes to a RecyclerView. It forwards update kinds to the layout, shifts or
 * marks the positions of attached and cached holders on insert, remove and move, and hands
 * appearing or persisting holders to the DefaultAnimator. Each position method walks the raw
 * children from childTracker and then recycler.cachedViews. It finishes by setting the
 * RecyclerView's change flags and, for insert and move, requesting a layout. The animate methods
 * cast itemAnimator to DefaultAnimator, so another animator type fails with ClassCastException.
 */
package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import layout.ItemBounds;

public final class UpdateDispatcher {
    public final RecyclerView recyclerView;

    public UpdateDispatcher(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void dispatchUpdate(AdapterUpdate update) {
        // Kind 1 goes to onItemsAdded, 2 to onItemsRemoved, 4 to onItemsUpdated and 8 to
        // onItemsMoved. Every other kind, listed or not, is ignored.
        switch (update.kind) {
            case 1:
                this.recyclerView.layout.onItemsAdded(update.positionStart, update.itemCount);
                return;
            case 2:
                this.recyclerView.layout.onItemsRemoved(update.positionStart, update.itemCount);
                return;
            case 3:
            case 5:
            case 6:
            case 7:
            default:
                return;
            case 4:
                this.recyclerView.layout.onItemsUpdated(update.positionStart, update.itemCount);
                return;
            case 8:
                this.recyclerView.layout.onItemsMoved(update.positionStart, update.itemCount);
                return;
        }
    }

    /** Finds the holder at the position, skipping one whose view is hidden. */
    public ItemHolder findViewHolderAt(int position) {
        // The scan covers the raw children, hidden ones included. A matching visible holder stops
        // the loop at once. A matching hidden holder is remembered, but the scan continues in case
        // a visible one follows.
        int childCount = this.recyclerView.childTracker.rawChildCount();
        ItemHolder found = null;
        for (int i = 0; i < childCount; i++) {
            ItemHolder holder = RecyclerView.getChildViewHolderInt(this.recyclerView.childTracker.rawChildAt(i));
            if (holder != null && !holder.isRemoved() && holder.position == position) {
                if (!(this.recyclerView.childTracker.hiddenViews.contains(holder.itemView))) {
                    found = holder;
                    break;
                }
                found = holder;
            }
        }
        // If the match kept after the loop belongs to a hidden view, null is returned. So a hidden
        // holder is never returned, even when it is the only match.
        return found != null ? this.recyclerView.childTracker.hiddenViews.contains(found.itemView) ? null : found : found;
    }

    public void markItemsRemoved(int positionStart, int itemCount) {
        ItemHolder cached;
        RecyclerView recyclerView = this.recyclerView;
        int childCount = recyclerView.childTracker.rawChildCount();
        // positionEnd is exclusive: removing 2 items at 5 covers positions 5 and 6 only.
        int positionEnd = positionStart + itemCount;
        for (int i = 0; i < childCount; i++) {
            View view = recyclerView.childTracker.rawChildAt(i);
            ItemHolder holder = RecyclerView.getChildViewHolderInt(view);
            // Ignored holders and those outside the range are skipped. Matching holders keep their
            // position, get bits 2 and 1024, and have their layout params marked insetsDirty.
            if (!(holder == null || holder.shouldIgnore() || holder.position < positionStart || holder.position >= positionEnd)) {
                holder.addFlags(2);
                holder.addFlags(1024);
                ((ItemLayoutParams) view.getLayoutParams()).insetsDirty = true;
            }
        }
        ViewRecycler recycler = recyclerView.recycler;
        ArrayList cachedViews = recycler.cachedViews;
        // The walk goes from the end, so if recycleCachedViewAt takes the entry out of the list,
        // the entries not yet visited keep their indices.
        for (int index = cachedViews.size() - 1; index >= 0; index--) {
            cached = (ItemHolder) cachedViews.get(index);
            if (cached != null && cached.position >= positionStart && cached.position < positionEnd) {
                cached.addFlags(2);
                recycler.recycleCachedViewAt(index);
            }
        }
        // itemsChanged is set even when no holder fell in the range.
        recyclerView.itemsChanged = true;
    }

    public void offsetPositionsForInsert(int positionStart, int itemCount) {
        RecyclerView recyclerView = this.recyclerView;
        int count = recyclerView.childTracker.rawChildCount();
        int i = 0;
        while (i < count) {
            ItemHolder holder = RecyclerView.getChildViewHolderInt(recyclerView.childTracker.rawChildAt(i));
            // Holders at or after positionStart shift by itemCount. For example, inserting 3 items
            // at 4 moves a holder from 4 to 7 and leaves one at 3 unchanged.
            if (holder != null && !holder.shouldIgnore() && holder.position >= positionStart) {
                holder.offsetPosition(itemCount, false);
                // structureChanged is raised only when some attached holder actually shifts.
                recyclerView.state.structureChanged = true;
            }
            i++;
        }
        ArrayList cachedViews = recyclerView.recycler.cachedViews;
        count = cachedViews.size();
        i = 0;
        while (i < count) {
            ItemHolder holder = (ItemHolder) cachedViews.get(i);
            // Cached holders shift by the same rule but pass true as the second argument, unlike
            // attached holders. Unlike the first loop, no shouldIgnore check is made here.
            if (holder != null && holder.position >= positionStart) {
                holder.offsetPosition(itemCount, true);
            }
            i++;
        }
        // The layout request and the flag are set even when no holder moved.
        recyclerView.requestLayout();
        recyclerView.itemsAddedOrRemoved = true;
    }

    public void offsetPositionsForMove(int from, int to) {
        RecyclerView recyclerView = this.recyclerView;
        int childCount = recyclerView.childTracker.rawChildCount();
        int start;
        int end;
        int shift;
        // Both ends of the range are inclusive. A forward move pulls the holders in between back
        // by one, and a backward move pushes them forward by one. Example: moving 2 to 5 puts 2 at
        // 5 and moves 3, 4 and 5 to 2, 3 and 4.
        if (from < to) {
            start = from;
            end = to;
            shift = -1;
        } else {
            end = from;
            start = to;
            shift = 1;
        }
        for (int i = 0; i < childCount; i++) {
            ItemHolder holder = RecyclerView.getChildViewHolderInt(recyclerView.childTracker.rawChildAt(i));
            if (holder != null && holder.position >= start && holder.position <= end) {
                if (holder.position == from) {
                    // The moved item itself jumps by to - from instead of taking the single step.
                    holder.offsetPosition(to - from, false);
                } else {
                    holder.offsetPosition(shift, false);
                }
                recyclerView.state.structureChanged = true;
            }
        }
        // The cache pass rebuilds the same inclusive range. cachedShift starts at -1 for the
        // forward case and becomes 1 for a backward move, as shift does for attached holders.
        int cachedShift = -1;
        int cachedStart;
        int cachedEnd;
        if (from < to) {
            cachedStart = from;
            cachedEnd = to;
        } else {
            cachedEnd = from;
            cachedStart = to;
            cachedShift = 1;
        }
        ArrayList cachedViews = recyclerView.recycler.cachedViews;
        int size = cachedViews.size();
        for (int i = 0; i < size; i++) {
            ItemHolder holder = (ItemHolder) cachedViews.get(i);
            if (holder != null && holder.position >= cachedStart && holder.position <= cachedEnd) {
                // Cached holders pass false, just like attached holders do in this method, unlike
                // the insert case.
                if (holder.position == from) {
                    holder.offsetPosition(to - from, false);
                } else {
                    holder.offsetPosition(cachedShift, false);
                }
            }
        }
        // The layout request and the flag are set even when nothing was in range.
        recyclerView.requestLayout();
        recyclerView.itemsAddedOrRemoved = true;
    }

    public void animateAppearance(ItemHolder holder, ItemBounds preBounds, ItemBounds postBounds) {
        boolean scheduled;
        RecyclerView recyclerView = this.recyclerView;
        // The holder is pinned as not recyclable while it animates; ItemAnimator.endAnimation sets
        // it back to recyclable.
        holder.setRecyclable(false);
        DefaultAnimator animator = (DefaultAnimator) recyclerView.itemAnimator;
        // postBounds is read only when preBounds is present, so postBounds may be null only in the
        // no-preBounds case.
        if (preBounds == null || (preBounds.left == postBounds.left && preBounds.top == postBounds.top)) {
            // No movement: fade the item in as an addition.
            animator.resetAnimation(holder);
            holder.itemView.setAlpha(0.0f);
            animator.pendingAdditions.add(holder);
            scheduled = true;
        } else {
            // When the bounds differ, a move from the pre bounds to the post bounds is animated
            // instead.
            scheduled = animator.animateMove(holder, preBounds.left, preBounds.top, postBounds.left, postBounds.top);
        }
        // The animation runner is posted only when something was queued, since animateMove may
        // report false.
        if (scheduled) {
            recyclerView.postAnimationRunner();
        }
    }

    public void animatePersistence(ItemHolder holder, ItemBounds preBounds, ItemBounds postBounds) {
        boolean scheduled;
        RecyclerView recyclerView = this.recyclerView;
        // Before any animation is queued, the holder is taken out of scrap and added as an
        // animating view.
        recyclerView.recycler.unscrapView(holder);
        recyclerView.addAnimatingView(holder);
        holder.setRecyclable(false);
        DefaultAnimator animator = (DefaultAnimator) recyclerView.itemAnimator;
        int fromLeft = preBounds.left;
        int fromTop = preBounds.top;
        View view = holder.itemView;
        // A null postBounds means the view's current left and top become the target; preBounds
        // must not be null.
        int left = postBounds == null ? view.getLeft() : postBounds.left;
        int top = postBounds == null ? view.getTop() : postBounds.top;
        // A removed holder is always queued as unmoved, whatever its bounds. A holder that kept
        // its position is queued the same way.
        if (holder.isRemoved() || (fromLeft == left && fromTop == top)) {
            animator.resetAnimation(holder);
            animator.pendingUnmoved.add(holder);
            scheduled = true;
        } else {
            // The view is placed at its final position with its size kept; for example, width 80
            // at left 30 gives a right edge of 110. animateMove then starts from the old corner.
            view.layout(left, top, view.getWidth() + left, view.getHeight() + top);
            scheduled = animator.animateMove(holder, fromLeft, fromTop, left, top);
        }
        if (scheduled) {
            recyclerView.postAnimationRunner();
        }
    }

    public void removeChildAt(int index) {
        View childAt = this.recyclerView.getChildAt(index);
        if (childAt != null) {
            RecyclerView.getChildViewHolderInt(childAt);
            // Any view animation is cleared before removal. removeViewAt runs even when no child
            // was found at the index.
            childAt.clearAnimation();
        }
        this.recyclerView.removeViewAt(index);
    }
}
