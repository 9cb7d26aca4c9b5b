package app.text;

/** Starts a log message: prefix + number + suffix, to append more to. */
public final class TextConcat {
    private TextConcat() {
    }

    public static StringBuilder buildMessage(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }
}
