package paths;

import java.util.HashMap;

/** The folders a file provider shares, by the name that stands first in their content URIs. */
public final class RootPaths {
    public final String authority;
    public final HashMap roots = new HashMap();

    public RootPaths(String authority) {
        this.authority = authority;
    }

    // Inside when the path is the root itself or lies below it, not just shares its prefix
    public static boolean isInside(String path, String rootPath) {
        return path.equals(rootPath) || path.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/");
    }
}
