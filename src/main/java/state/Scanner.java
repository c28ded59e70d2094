package state;

import connection.AddressValidator;

public final class Scanner {
    // A dotted IPv4 address, each part 0 to 255
    public static final AddressValidator validator =
            new AddressValidator("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
}
