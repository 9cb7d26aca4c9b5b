package log;

/** Name some callers use for util.Logger (logCode). */
public final class CodeLogger extends util.Logger {
}
