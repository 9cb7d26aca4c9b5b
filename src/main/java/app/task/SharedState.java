/*
 * Holds one shared instance with an empty item set and an insertion-ordered map of entries that
 * starts out empty.
 */
package app.task;

import java.util.LinkedHashMap;
import java.util.Set;

import app.sets.EmptyObjectSet;

public final class SharedState {
    public static final SharedState instance = new SharedState();
    public final Set emptyItems;
    public final LinkedHashMap entries;

    public SharedState() {
        EmptyObjectSet set = EmptyObjectSet.INSTANCE;
        this.emptyItems = set;
        this.entries = new LinkedHashMap<>();
    }
}
