package layout;

import android.view.View;

import java.util.ArrayList;

import recycler.ChildBits;
import recycler.UpdateDispatcher;

/**
 * Tracks the RecyclerView's children, including the hidden ones that stay attached only while
 * they animate away. A hidden child is in hiddenViews and has its bit set at its child index.
 */
public final class ChildTracker {
    public final UpdateDispatcher callback;
    public final ChildBits bits = new ChildBits();
    public final ArrayList<View> hiddenViews = new ArrayList<>();

    public ChildTracker(UpdateDispatcher callback) {
        this.callback = callback;
    }

    /** Every child, hidden ones included. */
    public int rawChildCount() {
        return callback.recyclerView.getChildCount();
    }

    public View rawChildAt(int index) {
        return callback.recyclerView.getChildAt(index);
    }

    public void unhide(View view) {
        hiddenViews.remove(view);
    }
}
