package collections;

public final class MapCapacity {
    // A capacity that holds size entries without rehashing at the default load factor
    public static int forSize(int size) {
        return size < 3 ? size + 1 : (int) (size / 0.75f + 1.0f);
    }
}
