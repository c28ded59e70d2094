package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The layout manager: which way its RecyclerView scrolls, and its children and content area. */
public class LayoutController {
    public final boolean horizontal;
    public final boolean vertical;
    // Set by RecyclerView.setLayoutManager.
    public RecyclerView recyclerView;

    public LayoutController(boolean horizontal, boolean vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    public int childCount() {
        return recyclerView.getChildCount();
    }

    public View childAt(int index) {
        return recyclerView.getChildAt(index);
    }

    public boolean scrollsHorizontally() {
        return horizontal;
    }

    public boolean scrollsVertically() {
        return vertical;
    }

    public int width() {
        return recyclerView.getWidth();
    }

    public int height() {
        return recyclerView.getHeight();
    }

    public int paddingLeft() {
        return recyclerView.getPaddingLeft();
    }

    public int paddingTop() {
        return recyclerView.getPaddingTop();
    }

    public int paddingRight() {
        return recyclerView.getPaddingRight();
    }

    public int paddingBottom() {
        return recyclerView.getPaddingBottom();
    }

    // Adapter updates reach the layout here. This layout keeps nothing per position and places
    // every child again on its next pass, so it has nothing to do; layouts that cache per-position
    // state override these.
    public void onItemsAdded(int positionStart, int itemCount) {
    }

    public void onItemsRemoved(int positionStart, int itemCount) {
    }

    public void onItemsUpdated(int positionStart, int itemCount) {
    }

    public void onItemsMoved(int from, int to) {
    }
}
