package recycler;

/** Snaps once scrolling settles. */
public final class SnapScrollListener {
    public final CenterSnapHelper helper;

    public SnapScrollListener(CenterSnapHelper helper) {
        this.helper = helper;
    }

    public void onScrollStateChanged(int newState) {
        // State 0 is idle: the drag or fling is over and the children stand still.
        if (newState == 0) {
            helper.snapToTargetExistingView();
        }
    }
}
