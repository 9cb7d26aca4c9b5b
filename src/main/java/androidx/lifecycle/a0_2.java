package androidx.lifecycle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * App-own registry (kind 3 = LifecycleHolder.registry): `a` maps an AuthPayActivity's tag to its pending
 * AuthPayEvent. Concurrent, so WXPayEntryActivity may remove entries while it walks the values.
 */
public final class a0_2 {
    public final int kind;
    public final Map a = new ConcurrentHashMap();

    public a0_2(int kind) {
        this.kind = kind;
    }
}
