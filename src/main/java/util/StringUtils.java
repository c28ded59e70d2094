package util;

import java.util.ArrayList;
import java.util.List;

/** String helpers; core, connection and common callers reach them under their own imports. */
public class StringUtils {
    public static boolean isBlank(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static CharSequence trim(CharSequence text) {
        return text.toString().strip();
    }

    // The text before the first delimiter, or the whole text without one
    public static String substringBefore(String text, char delimiter) {
        int index = text.indexOf(delimiter);
        return index < 0 ? text : text.substring(0, index);
    }

    // The text after the last delimiter, or the whole text without one
    public static String substringAfterLast(String text, char delimiter) {
        return text.substring(text.lastIndexOf(delimiter) + 1);
    }

    public static int lastIndexOf(String text, char c) {
        return text.lastIndexOf(c);
    }

    // Splits at any of the delimiters, keeping empty parts
    public static List split(String text, char[] delimiters) {
        List parts = new ArrayList();
        String separators = new String(delimiters);
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            if (separators.indexOf(text.charAt(i)) >= 0) {
                parts.add(text.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(text.substring(start));
        return parts;
    }
}
