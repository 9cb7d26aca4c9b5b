package collections;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

/**
 * The shared empty map.
 */
public final class ListTypeToken3 extends AbstractMap<Object, Object> {
    public static final ListTypeToken3 INSTANCE = new ListTypeToken3();

    @Override
    public Set<Entry<Object, Object>> entrySet() {
        return Collections.emptySet();
    }
}
