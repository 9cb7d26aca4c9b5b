/*
 * Keeps a set of `g_2` elements, with duplicates dropped by their `equals`. It copies the elements
 * into a new ItemSet or an ItemList; iteration order follows the HashSet.
 */
package app.camera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import w.g_2;

public final class ItemSet {
    public final HashSet entries = new HashSet();

    public ItemSet(g_2... elements) {
        this.entries.addAll(Arrays.asList(elements));
    }

    @Override
    public final Object clone() {
        // The copy gets its own HashSet, but the elements themselves are shared with this set.
        ItemSet copy = new ItemSet();
        List<g_2> unmodifiableList = Collections.unmodifiableList(new ArrayList(this.entries));
        copy.entries.addAll(unmodifiableList);
        return copy;
    }

    public final ItemList snapshot() {
        // Uses kind 0, which the (int, List) ItemList constructor handles in its default branch.
        return new ItemList(0, Collections.unmodifiableList(new ArrayList(this.entries)));
    }
}
