/*
 * Reports child positions, child sizes and content bounds along one axis of a layout controller,
 * chosen by orientation. Orientation 0 reads left, width and the horizontal paddings, and any
 * other value reads top, height and the vertical paddings. contentSize subtracts both paddings
 * from the layout's size: a width of 400 with paddings of 16 and 16 gives 368.
 */
package recycler;

import android.view.View;

/** Measures along the layout's horizontal (orientation 0) or vertical (1) axis. */
public final class LayoutAxisMeasurer implements AxisMeasurer {
    public final LayoutController layoutManager;
    public final int orientation;

    public LayoutAxisMeasurer(LayoutController layoutManager, int orientation) {
        this.layoutManager = layoutManager;
        this.orientation = orientation;
    }

    @Override
    public int childStart(View view) {
        return orientation == 0 ? view.getLeft() : view.getTop();
    }

    @Override
    public int childSize(View view) {
        return orientation == 0 ? view.getWidth() : view.getHeight();
    }

    @Override
    public int contentStart() {
        return orientation == 0 ? layoutManager.paddingLeft() : layoutManager.paddingTop();
    }

    @Override
    public int contentSize() {
        LayoutController layout = layoutManager;
        return orientation == 0
                ? layout.width() - layout.paddingLeft() - layout.paddingRight()
                : layout.height() - layout.paddingTop() - layout.paddingBottom();
    }
}
