/*
 * Scrolls a RecyclerView so that the child nearest the middle of the content area ends up exactly
 * centered. snapToTargetExistingView picks an axis, finds the closest child with findCenterView,
 * measures its offset on each axis with calculateDistance, and smooth-scrolls by that offset. The
 * per-axis LayoutAxisMeasurer objects are cached in fields and rebuilt whenever the layout manager
 * changes. scrollListener is built with this helper as its argument.
 */
package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class CenterSnapHelper extends SnapBase {
    public RecyclerView recyclerView;
    public LayoutAxisMeasurer verticalHelper;
    public LayoutAxisMeasurer horizontalHelper;
    public final SnapScrollListener scrollListener = new SnapScrollListener(this);

    /** Offset of the child's center from the center of the content area. */
    public static int distanceToCenter(View view, AxisMeasurer helper) {
        // Example: a child starting at 100 with size 50 has its center at 125. With content
        // starting at 0 and size 200, the content center is 100, so the result is 25. Odd sizes
        // are halved with integer division.
        int childCenter = helper.childStart(view) + (helper.childSize(view) / 2);
        return childCenter - (helper.contentStart() + (helper.contentSize() / 2));
    }

    public static View findCenterView(LayoutController layout, AxisMeasurer helper) {
        int childCount = layout.childCount();
        View closest = null;
        // With no children there is nothing to snap to, and returning null makes the caller skip
        // the scroll.
        if (childCount == 0) {
            return null;
        }
        int center = helper.contentStart() + (helper.contentSize() / 2);
        // Starting at MAX_VALUE makes the first child the initial pick. Because the comparison is
        // strictly less-than, a tie keeps the earlier child in layout order.
        int closestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < childCount; i++) {
            View child = layout.childAt(i);
            int childStart = helper.childStart(child);
            int distance = Math.abs(helper.childSize(child) / 2 + childStart - center);
            if (distance < closestDistance) {
                closest = child;
                closestDistance = distance;
            }
        }
        return closest;
    }

    public final int[] calculateDistance(LayoutController layout, View view) {
        AxisMeasurer horizontalHelper;
        AxisMeasurer verticalHelper;
        int[] distances = new int[2];
        // An axis that the layout does not scroll gets 0, so smoothScrollBy leaves that axis
        // alone.
        if (layout.scrollsHorizontally()) {
            horizontalHelper = getHorizontalHelper(layout);
            distances[0] = distanceToCenter(view, horizontalHelper);
        } else {
            distances[0] = 0;
        }
        if (layout.scrollsVertically()) {
            verticalHelper = getVerticalHelper(layout);
            distances[1] = distanceToCenter(view, verticalHelper);
        } else {
            distances[1] = 0;
        }
        return distances;
    }

    public final AxisMeasurer getHorizontalHelper(LayoutController layout) {
        // A measurer is tied to one layout manager; when the RecyclerView has a different one, the
        // cached measurer is replaced.
        if (this.horizontalHelper == null || this.horizontalHelper.layoutManager != layout) {
            this.horizontalHelper = new LayoutAxisMeasurer(layout, 0);
        }
        return this.horizontalHelper;
    }

    public final AxisMeasurer getVerticalHelper(LayoutController layout) {
        // The same rebuild rule applies to the vertical cache.
        if (this.verticalHelper == null || this.verticalHelper.layoutManager != layout) {
            this.verticalHelper = new LayoutAxisMeasurer(layout, 1);
        }
        return this.verticalHelper;
    }

    public final void snapToTargetExistingView() {
        RecyclerView recyclerView = this.recyclerView;
        // Without a RecyclerView or a layout manager there is nothing to measure, so the method
        // returns quietly.
        if (recyclerView == null) {
            return;
        }
        LayoutController layout = recyclerView.getLayoutManager();
        if (layout == null) {
            return;
        }
        View view = null;
        // Vertical scrolling takes precedence when choosing the center child. calculateDistance
        // still corrects every axis the layout scrolls.
        if (layout.scrollsVertically()) {
            view = findCenterView(layout, getVerticalHelper(layout));
        } else if (layout.scrollsHorizontally()) {
            view = findCenterView(layout, getHorizontalHelper(layout));
        }
        if (view == null) {
            return;
        }
        int[] distances = calculateDistance(layout, view);
        int dx = distances[0];
        // The scroll is skipped when the child is already centered on both axes.
        if (dx != 0 || distances[1] != 0) {
            this.recyclerView.smoothScrollBy(dx, distances[1], false);
        }
    }
}
