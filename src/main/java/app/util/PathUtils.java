package app.util;

/** String joins as the code calls them: a directory and a file name, or a label and a value. */
public final class PathUtils {
    private PathUtils() {
    }

    public static String resolve(String dir, String name) {
        return dir + name;
    }

    public static String concat(String first, Object second) {
        return first + second;
    }
}
