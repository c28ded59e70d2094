/*
 * The base for item animators. Subclasses schedule add and change animations, run pending
 * animations, and report whether they are running. endAnimation does the shared cleanup after a
 * holder's animation: it makes the holder recyclable again, clears its shadow links, and, unless
 * bit 16 of its flags is set, takes the view out of the parent if it was held as a marked child,
 * then recycles its holder. endAnimation needs adapterHelper to be set.
 */
package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import layout.ChildTracker;
import layout.ItemBounds;

public abstract class ItemAnimator {
    public UpdateDispatcher adapterHelper;
    public ArrayList listeners;
    public long addDuration;
    public long removeDuration;
    public long moveDuration;
    public long changeDuration;

    public static void dispatchAnimationFinished(ItemHolder holder) {
        int flags = holder.flags;
        // An invalid holder gets no callback. Otherwise the owner is told only when bit 4 is clear
        // and the owner is still set.
        if (holder.isInvalid()) {
            return;
        }
        if ((flags & 4) == 0) {
            RecyclerView owner = holder.owner;
            if (owner != null) {
                owner.onAnimationFinished(holder);
            }
        }
    }

    public abstract void animateAdd(ItemHolder holder);

    public abstract boolean animateChange(ItemHolder oldHolder, ItemHolder newHolder, ItemBounds preBounds, ItemBounds postBounds);

    /** Detaches the holder's view if it was only kept for the animation and recycles it. */
    public final void endAnimation(ItemHolder holder) {
        // With no dispatcher attached, the holder is left exactly as it is.
        UpdateDispatcher updateDispatcher = this.adapterHelper;
        if (updateDispatcher != null) {
            holder.setRecyclable(true);
            // shadowedHolder is cleared only when there is no shadowingHolder; shadowingHolder is
            // cleared in every case.
            if (!(holder.shadowedHolder == null || holder.shadowingHolder != null)) {
                holder.shadowedHolder = null;
            }
            holder.shadowingHolder = null;
            if ((holder.flags & 16) == 0) {
                boolean remove = false;
                RecyclerView recyclerView = updateDispatcher.recyclerView;
                // startInterceptRequestLayout is paired with the stopInterceptRequestLayout call
                // below, so it must be balanced on both paths.
                recyclerView.startInterceptRequestLayout();
                ChildTracker childTracker = recyclerView.childTracker;
                UpdateDispatcher callback = childTracker.callback;
                View view = holder.itemView;
                int indexOfChild = callback.recyclerView.indexOfChild(view);
                // An index of -1 means the view is not a child of the RecyclerView. It is only
                // unhidden, but it still counts as removed so its holder is recycled.
                if (indexOfChild == -1) {
                    childTracker.unhide(view);
                    remove = true;
                } else {
                    ChildBits bits = childTracker.bits;
                    // A child is taken out only if its bit is set in the tracker's bits; that bit
                    // is cleared before removeChildAt. If the bit is clear, the view stays
                    // attached and remove stays false.
                    if (bits.isSet(indexOfChild)) {
                        bits.remove(indexOfChild);
                        childTracker.unhide(view);
                        callback.removeChildAt(indexOfChild);
                        remove = true;
                    }
                }
                if (remove) {
                    // The holder is looked up again from the view before it is unscrapped and
                    // recycled.
                    ItemHolder removed = RecyclerView.getChildViewHolderInt(view);
                    ViewRecycler recycler = recyclerView.recycler;
                    recycler.unscrapView(removed);
                    recycler.recycleViewHolder(removed);
                }
                recyclerView.stopInterceptRequestLayout(!remove);
                // When the view was not removed but is temporarily detached, it is dropped from
                // the parent's detached views without animation.
                if (!remove && holder.isDetachedTemporarily()) {
                    recyclerView.removeDetachedView(view, false);
                }
            }
        }
    }

    public abstract void runPendingAnimations();

    public abstract boolean isRunning();
}
