package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An item view and what the RecyclerView knows about it. Flags: 2 changed, 4 invalid, 8 removed,
 * 16 not recyclable, 128 ignored, 256 temporarily detached, 1024 needs a full rebind.
 */
public final class ItemHolder {
    public final View itemView;
    public int position;
    // Where the item sat in the last layout, kept while positions move so animations start there.
    public int preLayoutPosition = -1;
    public int flags;
    public RecyclerView owner;
    public ItemHolder shadowedHolder;
    public ItemHolder shadowingHolder;

    public ItemHolder(View itemView, int position) {
        this.itemView = itemView;
        this.position = position;
        itemView.setLayoutParams(new ItemLayoutParams(this));
    }

    public boolean isInvalid() {
        return (flags & 4) != 0;
    }

    public boolean isRemoved() {
        return (flags & 8) != 0;
    }

    public boolean shouldIgnore() {
        return (flags & 128) != 0;
    }

    public boolean isDetachedTemporarily() {
        return (flags & 256) != 0;
    }

    public void addFlags(int flags) {
        this.flags |= flags;
    }

    /** Flag 16 keeps the view out of recycling while an animation still shows it. */
    public void setRecyclable(boolean recyclable) {
        flags = recyclable ? flags & ~16 : flags | 16;
    }

    /**
     * Cached holders pass applyToPreLayout: no pre-layout places them, so their old position moves
     * too. Attached holders keep it and animate from where they were.
     */
    public void offsetPosition(int offset, boolean applyToPreLayout) {
        if (preLayoutPosition == -1) {
            preLayoutPosition = position;
        }
        if (applyToPreLayout) {
            preLayoutPosition += offset;
        }
        position += offset;
    }
}
