package connection;

import java.util.regex.Pattern;

/** A compiled regular expression. */
public final class AddressValidator {
    public final Pattern pattern;

    public AddressValidator(String regex) {
        this.pattern = Pattern.compile(regex);
    }
}
