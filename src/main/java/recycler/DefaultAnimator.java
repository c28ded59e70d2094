package recycler;

import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;

import layout.ItemBounds;

/**
 * Queues item animations until runPendingAnimations starts them: additions fade in, moves slide
 * from the old spot to the new one, and unmoved holders finish at once. Each holder's animation
 * ends with dispatchAnimationFinished.
 */
public class DefaultAnimator extends ItemAnimator {
    public final ArrayList<ItemHolder> pendingAdditions = new ArrayList<>();
    public final ArrayList<ItemHolder> pendingUnmoved = new ArrayList<>();
    // The views already sit at their new spots, translated back to where they were.
    public final ArrayList<ItemHolder> pendingMoves = new ArrayList<>();
    public final ArrayList<ItemHolder> running = new ArrayList<>();

    /**
     * Drops the holder's earlier animation and shows the view as it ends. It does not dispatch the
     * end: the caller queues a new animation, whose end finishes the holder once.
     */
    public void resetAnimation(ItemHolder holder) {
        View view = holder.itemView;
        view.animate().cancel();
        view.setAlpha(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        pendingAdditions.remove(holder);
        pendingUnmoved.remove(holder);
        pendingMoves.remove(holder);
        running.remove(holder);
    }

    /** False when there is nothing to move; the holder is then finished right away. */
    public boolean animateMove(ItemHolder holder, int fromX, int fromY, int toX, int toY) {
        resetAnimation(holder);
        if (fromX == toX && fromY == toY) {
            dispatchAnimationFinished(holder);
            return false;
        }
        holder.itemView.setTranslationX(fromX - toX);
        holder.itemView.setTranslationY(fromY - toY);
        pendingMoves.add(holder);
        return true;
    }

    @Override
    public void animateAdd(ItemHolder holder) {
        resetAnimation(holder);
        holder.itemView.setAlpha(0f);
        pendingAdditions.add(holder);
    }

    /** No cross-fade: a replaced old holder is let go at once, the new one moves in from the old bounds. */
    @Override
    public boolean animateChange(ItemHolder oldHolder, ItemHolder newHolder, ItemBounds preBounds, ItemBounds postBounds) {
        if (oldHolder != newHolder) {
            resetAnimation(oldHolder);
            dispatchAnimationFinished(oldHolder);
        }
        return animateMove(newHolder, preBounds.left, preBounds.top, postBounds.left, postBounds.top);
    }

    @Override
    public void runPendingAnimations() {
        for (ItemHolder holder : pendingUnmoved) {
            dispatchAnimationFinished(holder);
        }
        for (ItemHolder holder : pendingMoves) {
            start(holder, holder.itemView.animate().translationX(0f).translationY(0f).setDuration(moveDuration));
        }
        for (ItemHolder holder : pendingAdditions) {
            start(holder, holder.itemView.animate().alpha(1f).setDuration(addDuration));
        }
        pendingUnmoved.clear();
        pendingMoves.clear();
        pendingAdditions.clear();
    }

    private void start(ItemHolder holder, ViewPropertyAnimator animation) {
        running.add(holder);
        // A cancelled animation skips the end action; resetAnimation has dropped the holder then.
        animation.withEndAction(() -> {
            running.remove(holder);
            dispatchAnimationFinished(holder);
        }).start();
    }

    @Override
    public boolean isRunning() {
        return !(pendingAdditions.isEmpty() && pendingUnmoved.isEmpty() && pendingMoves.isEmpty() && running.isEmpty());
    }
}
