package app.lazy;

import fallback.FallbackInstance;

import instance.Instance;
import instance.InstanceFactory;

import java.util.concurrent.CopyOnWriteArraySet;

import provider.ValueProvider;

import util.Checks;

/// A value that is computed once on first access and cached for later calls.
///
/// The source is either an [InstanceFactory], used by [#getLazyInstance()], or a
/// [ValueProvider], used by [#get()]. If the factory yields `null`, a fallback
/// instance is cached instead.
public final class LazyValue implements ValueProvider {
    public final Object                      supplier;
    /**
     * Volatile is needed for the double-checked locking below: a thread that reads a non-null
     * value without the lock also sees the fully built object.
     */
    public volatile /* Nullable */ Object    cachedValue;

    public /* implicit */ LazyValue(
        final /* Nullable */ Object              supplier
    ) { this.supplier = supplier; }

    /// Initializes a lazy value whose source is an empty copy-on-write set.
    public LazyValue() { this.supplier = new CopyOnWriteArraySet<>(); }

    /**
     * Requires the supplier to be an InstanceFactory. Never returns null, because a null result is
     * replaced by a fallback.
     */
    public final Instance getLazyInstance() {
        if ((Instance) cachedValue == null) {
            synchronized (this) {
                if ((Instance) cachedValue == null) {
                    this.cachedValue = ((InstanceFactory) supplier).create();
                }
                // This check stays inside the lock so that only one fallback is created, and only
                // after the factory has yielded null.
                if ((Instance) cachedValue == null) {
                    this.cachedValue = new FallbackInstance(5);
                }
            }
        }
        return (Instance) cachedValue;
    }

    @Override
    public /* Nullable */ final Object get() {
        // A null result is never cached, so the provider is called again on every call until it
        // yields a value.
        if (cachedValue == null) { // Double-checked locking
            synchronized (this) {
                if (cachedValue == null) {
                    Object value = ((ValueProvider) supplier).get();
                    // The value is stored only after verify returns. If verify throws, nothing is
                    // cached and the next call retries.
                    Checks.verify(value);
                    cachedValue = value;
                }
            }
        }
        return cachedValue;
    }
}
