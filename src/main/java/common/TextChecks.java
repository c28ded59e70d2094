package common;

/** Text checks: the string helpers under the name common's callers use. */
public abstract class TextChecks extends util.StringUtils {
}
