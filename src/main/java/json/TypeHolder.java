package json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Gson-style type token: a subclass `X extends TypeHolder<List<Item>>` keeps List<Item> in `type`.
 */
public abstract class TypeHolder<T> {
    public final Type type;

    protected TypeHolder() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
