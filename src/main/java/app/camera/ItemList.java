/*
 * Holds a list whose element type depends on the caller. Each lookup casts elements to its own
 * type (`x0_2`, `s3.d_2`, `q3.b_2` or `b3.a_2`), so a given instance only suits the methods
 * matching what it holds. The int constructor always starts empty. The (int, List) constructor
 * either copies, shares or null-fills the given list, depending on the kind.
 */
package app.camera;

import a.e_2;

import e3.p_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import r2.j_2;
import r2.n_2;

import u.x0_2;

public final class ItemList implements u2.d_2 {

    public final List items;

    public ItemList(int i) {
        // Every kind, listed or not, gets a new empty ArrayList.
        switch (i) {
            case 0:
                this.items = new ArrayList();
                return;
            case 3:
                this.items = new ArrayList();
                return;
            case 4:
                this.items = new ArrayList();
                return;
            case 5:
                this.items = new ArrayList();
                return;
            case 6:
                this.items = new ArrayList();
                return;
            default:
                this.items = new ArrayList();
                return;
        }
    }

    public final boolean hasAssignableItem(Class type) {
        for (x0_2 item : (List<x0_2>) this.items) {
            // Matches the item's runtime class or any subclass of `type`, so asking for a
            // supertype finds subclass items.
            if (type.isAssignableFrom(item.getClass())) {
                return true;
            }
        }
        return false;
    }

    public final synchronized p_2 findFactory(Class type) {
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            s3.d_2 entry = (s3.d_2) this.items.get(i);
            // Returns the `b` of the first entry whose key class `a` is `type` or a supertype of
            // it. List order decides ties; null means no entry matched.
            if (entry.a.isAssignableFrom(type)) {
                return entry.b;
            }
        }
        return null;
    }

    public final x0_2 findExact(Class type) {
        for (x0_2 item : (List<x0_2>) this.items) {
            // Exact class equality: a subclass instance does not match.
            if (item.getClass() == type) {
                return item;
            }
        }
        return null;
    }

    public final synchronized ArrayList findAssignable(Class type, Class type2) {
        ArrayList arrayList = new ArrayList();
        // If `type` already is a `type2`, the result is just `[type2]` and the entries are not
        // scanned.
        if (type2.isAssignableFrom(type)) {
            arrayList.add(type2);
            return arrayList;
        }
        for (q3.b_2 entry : (List<q3.b_2>) this.items) {
            boolean matches = false;
            if (entry.a.isAssignableFrom(type) && type2.isAssignableFrom(entry.b)) {
                matches = true;
            }
            // Keeps each distinct `b` once, in list order. For example, two entries mapping to the
            // same class add it a single time.
            if (matches && !arrayList.contains(entry.b)) {
                arrayList.add(entry.b);
            }
        }
        return arrayList;
    }

    public final ArrayList collectEmpty() {
        ArrayList arrayList = new ArrayList();
        Iterator it = this.items.iterator();
        // An empty list yields a new empty list.
        if (it.hasNext()) {
            e_2.r(it.next());
            throw null;
        }
        return arrayList;
    }

    @Override
    public final List g() {
        return this.items;
    }

    @Override
    public final r2.e_2 f() {
        // Only the first item's `c()` picks the result type. An empty list throws
        // `IndexOutOfBoundsException` here.
        if (((b3.a_2) this.items.get(0)).c()) {
            return new j_2(1, (List) this.items);
        }
        return new n_2((List) this.items);
    }

    @Override
    public final boolean i() {
        // True only for exactly one item whose `c()` is true; two items give false even if both
        // qualify.
        return this.items.size() == 1 && ((b3.a_2) this.items.get(0)).c();
    }

    public ItemList(int i, List list) {
        switch (i) {
            case 1:
                // Kind 1 copies the list, so later changes to the caller's list are not seen.
                this.items = new ArrayList(list);
                return;
            case 2:
            default:
                this.items = new ArrayList();
                for (Object obj : list) {
                    // Each element is passed to `e_2.r` and a null is stored in its place, so the
                    // size matches the input.
                    e_2.r(obj);
                    this.items.add(null);
                }
                return;
            case 3:
                // Kind 3 shares the caller's list, so changes on either side show in both.
                this.items = list;
                return;
        }
    }

}
