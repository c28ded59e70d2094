/*
 * Exercises a RecyclerView whose internals the test can reach: the child tracker's
 * UpdateDispatcher, the recycler's cache, scrap and pool, and the item animator. attached adds
 * ItemHolder views as real children. settle flips the scroll state to 1 and back to 0, so an
 * attached CenterSnapHelper reacts as if a scroll had ended. Each test then calls the dispatcher
 * or the animator directly and checks positions, flags and lists.
 */
package recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import layout.ItemBounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecyclerTest {
    final RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
    final UpdateDispatcher dispatcher = rv.childTracker.callback;

    ItemHolder attached(int position) {
        ItemHolder holder = new ItemHolder(new View(rv.getContext()), position);
        rv.addView(holder.itemView);
        return holder;
    }

    void settle() {
        rv.setScrollState(1);
        rv.setScrollState(0);
    }

    @Test
    public void settlingSnapsTheChildNearestTheCenterOnEachScrolledAxis() {
        rv.setLayoutManager(new LayoutController(true, true));
        rv.layout(0, 0, 400, 300);
        rv.setPadding(40, 20, 0, 0); // content center (220, 160)
        attached(0).itemView.layout(0, 0, 100, 100);
        View middle = attached(1).itemView;
        middle.layout(150, 120, 250, 220);
        attached(2).itemView.layout(300, 200, 400, 300);
        new CenterSnapHelper().attachToRecyclerView(rv);
        settle();
        // The middle child's center (200, 170) lies 20 left of and 10 below (220, 160), so
        // snapping moves it to left 170 and top 110.
        assertEquals(List.of(170, 110), List.of(middle.getLeft(), middle.getTop()));
        // Scrolling only vertically leaves x alone.
        rv.setLayoutManager(new LayoutController(false, true));
        rv.smoothScrollBy(30, 30, false);
        settle();
        // Left 140 is 30 short of 170, so x keeps the scroll's shift, while top is back at 110
        // after the vertical snap.
        assertEquals(List.of(140, 110), List.of(middle.getLeft(), middle.getTop()));
    }

    @Test
    public void updatesReachTheLayout() {
        List<String> heard = new ArrayList<>();
        rv.setLayoutManager(new LayoutController(false, true) {
            public void onItemsAdded(int s, int c) { heard.add("add " + s); }
            public void onItemsRemoved(int s, int c) { heard.add("remove " + s); }
            public void onItemsUpdated(int s, int c) { heard.add("update " + s); }
            public void onItemsMoved(int s, int c) { heard.add("move " + s); }
        });
        // Each update starts at its own kind, so the log shows which kind reached which method;
        // kind 3 reaches none of the four.
        for (int kind : new int[] {1, 2, 3, 4, 8}) {
            dispatcher.dispatchUpdate(new AdapterUpdate(kind, kind, 1));
        }
        assertEquals(List.of("add 1", "remove 2", "update 4", "move 8"), heard);
    }

    @Test
    public void insertsRemovesAndMovesReachAttachedAndCachedHolders() {
        ItemHolder a1 = attached(1), a2 = attached(2), c4 = new ItemHolder(new View(rv.getContext()), 4);
        rv.recycler.cachedViews.add(c4);
        // Inserting 3 at position 2 shifts every position from 2 upward by 3: 2 becomes 5 and 4
        // becomes 7, while 1 stays.
        dispatcher.offsetPositionsForInsert(2, 3);
        assertEquals(List.of(1, 5, 7), List.of(a1.position, a2.position, c4.position));
        // Only the cached holder, which no pre-layout places, moves its old position too.
        assertEquals(List.of(2, 7), List.of(a2.preLayoutPosition, c4.preLayoutPosition));
        // Moving 7 to 1 puts c4 at 1 and shifts positions 1 through 6 up by one, so a1 goes from 1
        // to 2 and a2 from 5 to 6.
        dispatcher.offsetPositionsForMove(7, 1);
        assertEquals(List.of(2, 6, 1), List.of(a1.position, a2.position, c4.position));
        // Removing 2 items from position 1 covers c4 at 1 and a1 at 2: a1 gets flags 2 | 1024, a2
        // at 6 keeps 0, and the cached c4 moves from the cache to the pool.
        dispatcher.markItemsRemoved(1, 2);
        assertEquals(List.of(2 | 1024, 0), List.of(a1.flags, a2.flags));
        assertEquals(List.of(List.of(), List.of(c4)), List.of(rv.recycler.cachedViews, rv.recycler.pool));
    }

    @Test
    public void appearanceAndPersistenceAreQueued() {
        DefaultAnimator animator = (DefaultAnimator) rv.itemAnimator;
        ItemHolder added = attached(0), moved = attached(1), removed = attached(2);
        dispatcher.animateAppearance(added, null, new ItemBounds(0, 0, 10, 10));
        // Bounds moving from top 50 to top 10 start the view translated by 50 − 10 = 40; the
        // addition, which has no old bounds, starts at alpha 0.
        dispatcher.animateAppearance(moved, new ItemBounds(0, 50, 10, 60), new ItemBounds(0, 10, 10, 20));
        // The holder is flagged 8 and placed in scrap before the call, which must then take it out
        // of scrap.
        removed.addFlags(8);
        rv.recycler.scrap.add(removed);
        dispatcher.animatePersistence(removed, new ItemBounds(0, 20, 10, 30), null);
        assertEquals(List.of(List.of(added), List.of(moved), List.of(removed)),
                List.of(animator.pendingAdditions, animator.pendingMoves, animator.pendingUnmoved));
        assertEquals(List.of(0f, 40f), List.of(added.itemView.getAlpha(), moved.itemView.getTranslationY()));
        // The removed view stays only as a hidden child, out of scrap, until its animation ends.
        assertEquals(List.of(removed.itemView), rv.childTracker.hiddenViews);
        // Bit 2 of the tracker lines up with the removed view's child index 2.
        assertTrue(rv.childTracker.bits.isSet(2) && rv.recycler.scrap.isEmpty());
        // Every holder queued here also gains flag 16.
        assertTrue((added.flags & moved.flags & removed.flags & 16) != 0);
    }

    @Test
    public void endAnimationRemovesHiddenViewsAndRecyclesTheirHolders() {
        ItemHolder gone = attached(0), kept = attached(1), goneToo = attached(2);
        gone.addFlags(8);
        goneToo.addFlags(8);
        rv.addAnimatingView(gone);
        rv.addAnimatingView(goneToo);
        for (ItemHolder holder : List.of(gone, kept, goneToo)) {
            // endAnimation is called for kept as well, and it must stay attached.
            rv.itemAnimator.endAnimation(holder);
        }
        assertEquals(1, rv.getChildCount());
        assertEquals(kept.itemView, rv.getChildAt(0));
        assertEquals(List.of(), rv.childTracker.hiddenViews);
        // The pool receives the two flagged holders in the order their animations ended.
        assertEquals(List.of(gone, goneToo), rv.recycler.pool);
    }
}
