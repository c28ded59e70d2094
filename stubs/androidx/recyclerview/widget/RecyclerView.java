// Stands in for androidx.recyclerview.widget.RecyclerView (not a dependency of this build): a plain
// ViewGroup holding the item views, their holders, the recycler's cache and the layout state, under
// the member names the app's recycler classes call.
package androidx.recyclerview.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import layout.ChildTracker;
import recycler.DefaultAnimator;
import recycler.ItemAnimator;
import recycler.ItemHolder;
import recycler.ItemLayoutParams;
import recycler.LayoutController;
import recycler.SnapScrollListener;
import recycler.UpdateDispatcher;
import recycler.ViewRecycler;

public class RecyclerView extends ViewGroup {
    /** What the last layout pass is known to be out of date about. */
    public static final class State {
        public boolean structureChanged;
    }

    public final ChildTracker childTracker = new ChildTracker(new UpdateDispatcher(this));
    public final ViewRecycler recycler = new ViewRecycler();
    public final ItemAnimator itemAnimator = new DefaultAnimator();
    public final State state = new State();
    // Item positions moved since the last layout.
    public boolean itemsAddedOrRemoved;
    // Item contents changed since the last layout.
    public boolean itemsChanged;
    public LayoutController layout;
    public final ArrayList<SnapScrollListener> scrollListeners = new ArrayList<>();
    public int scrollState;
    private int interceptDepth;
    private boolean layoutDeferred;

    public RecyclerView(Context context) {
        super(context);
        itemAnimator.adapterHelper = childTracker.callback;
    }

    public static ItemHolder getChildViewHolderInt(View view) {
        return ((ItemLayoutParams) view.getLayoutParams()).holder;
    }

    public LayoutController getLayoutManager() {
        return layout;
    }

    public void setLayoutManager(LayoutController layout) {
        this.layout = layout;
        layout.recyclerView = this;
    }

    /** 0 idle, 1 dragged, 2 settling; listeners hear each change. */
    public void setScrollState(int state) {
        if (state != scrollState) {
            scrollState = state;
            for (SnapScrollListener listener : new ArrayList<>(scrollListeners)) {
                listener.onScrollStateChanged(state);
            }
        }
    }

    /** Scrolls by dx, dy at once; the stand-in does not animate, so the flag changes nothing. */
    public void smoothScrollBy(int dx, int dy, boolean withNestedScrolling) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(-dx);
            getChildAt(i).offsetTopAndBottom(-dy);
        }
    }

    /** Starts holding back layout requests; they may nest. */
    public void startInterceptRequestLayout() {
        interceptDepth++;
    }

    /**
     * Ends one startInterceptRequestLayout(); at the outermost end a held-back request is made only
     * if performLayout.
     */
    public void stopInterceptRequestLayout(boolean performLayout) {
        if (--interceptDepth == 0) {
            if (performLayout && layoutDeferred) {
                super.requestLayout();
            }
            layoutDeferred = false;
        }
    }

    @Override
    public void requestLayout() {
        if (interceptDepth > 0) {
            layoutDeferred = true;
        } else {
            super.requestLayout();
        }
    }

    /** A holder's animation ended. */
    public void onAnimationFinished(ItemHolder holder) {
        itemAnimator.endAnimation(holder);
    }

    /** Runs the queued animations on the main thread, after the current layout work. */
    public void postAnimationRunner() {
        new Handler(Looper.getMainLooper()).post(itemAnimator::runPendingAnimations);
    }

    /** Keeps the holder's view as a hidden child while it animates; endAnimation takes it away. */
    public void addAnimatingView(ItemHolder holder) {
        View view = holder.itemView;
        if (view.getParent() != this) {
            addView(view);
        }
        childTracker.hiddenViews.add(view);
        childTracker.bits.marks.set(indexOfChild(view));
    }

    /** A view added as a child makes this its holder's owner. */
    @Override
    public void onViewAdded(View child) {
        getChildViewHolderInt(child).owner = this;
    }

    @Override
    public void removeDetachedView(View child, boolean animate) {
        super.removeDetachedView(child, animate);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children stay where the layout placed them.
    }
}
