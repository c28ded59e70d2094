package recycler;

import androidx.recyclerview.widget.RecyclerView;

/** Attaches a snap helper to the RecyclerView whose children it snaps. */
public abstract class SnapBase {
    public final void attachToRecyclerView(RecyclerView recyclerView) {
        // The helper's state is kept on its one subclass.
        CenterSnapHelper helper = (CenterSnapHelper) this;
        helper.recyclerView = recyclerView;
        recyclerView.scrollListeners.add(helper.scrollListener);
    }
}
