/*
 * A set with no elements, shared through INSTANCE; AbstractSet builds contains, equality and
 * hashing on iterator() and size().
 */
package collections;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;

/**
 * The shared empty set.
 */
public final class EmptyObjectSet extends AbstractSet<Object> {
    public static final EmptyObjectSet INSTANCE = new EmptyObjectSet();

    @Override
    public Iterator<Object> iterator() {
        return Collections.emptyIterator();
    }

    @Override
    public int size() {
        return 0;
    }
}
