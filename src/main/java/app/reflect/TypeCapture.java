package app.reflect;

/** Name the country-code list token uses for json.TypeHolder. */
public abstract class TypeCapture<T> extends json.TypeHolder<T> {
}
