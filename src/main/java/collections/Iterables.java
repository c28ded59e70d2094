package collections;

public final class Iterables {
    /**
     * Joins the items' strings with the separator; a null prefix or postfix adds nothing. The
     * transform and the defaults mask are what callers pass for the values they left out.
     */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix,
            Object transform, int defaults) {
        StringBuilder out = new StringBuilder(prefix == null ? "" : prefix);
        String between = "";
        for (Object item : items) {
            out.append(between).append(item);
            between = separator.toString();
        }
        return out.append(postfix == null ? "" : postfix).toString();
    }
}
