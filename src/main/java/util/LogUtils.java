package util;

/** Name some callers use for util.Logger. */
public final class LogUtils extends Logger {
}
