/*
 * Result sink for DatabaseTask: a SimulInterpInfo or null for lookups, and Boolean.TRUE for
 * inserts.
 */
package app.speech;

public interface ValueCallback {
    void onResult(Object result);
}
