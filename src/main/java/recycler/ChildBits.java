package recycler;

import java.util.BitSet;

/** One bit per child index; ChildTracker sets it for children that are hidden. */
public final class ChildBits {
    public final BitSet marks = new BitSet();

    public boolean isSet(int index) {
        return marks.get(index);
    }

    /** Drops the bit of a removed child; the children after it move down one index, so do their bits. */
    public void remove(int index) {
        for (int i = index; i < marks.length(); i++) {
            marks.set(i, marks.get(i + 1));
        }
    }
}
