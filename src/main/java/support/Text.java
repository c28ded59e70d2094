/*
 * Concatenation helpers; a null argument is written as "null", as Java's + does.
 */
package support;

public final class Text {
    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    public static String concatNumber(String text, int number) {
        return text + number;
    }
}
