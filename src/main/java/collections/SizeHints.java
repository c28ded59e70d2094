package collections;

import java.util.Collection;

public final class SizeHints {
    public static int sizeOrDefault(Iterable items) {
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }
}
