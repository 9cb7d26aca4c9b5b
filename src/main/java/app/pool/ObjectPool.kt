/*
 * Keeps up to maxPoolSize released instances on an array-backed stack, so acquire hands back the
 * most recently released one. The first size slots hold pooled items: acquire pops the top slot
 * and nulls it, and release pushes onto the next free slot or returns false when full. Mode 0
 * skips any duplicate check, while every other mode scans the stack and throws
 * IllegalStateException if that exact instance is already pooled.
 */
package app.pool

import pools.Pool

class ObjectPool<T : Any>(
    maxPoolSize: Int,
    @JvmField val mode: Int
) : Pool<T> {

    @JvmField
    val items : Array<Any?>
    @JvmField
    var size = 0

    init {
        when (mode) {
            // Both branches apply the same rule, so a zero or negative size fails with
            // IllegalArgumentException in every mode.
            1 -> require(maxPoolSize > 0) { "The max pool size must be > 0" }
            else -> require(maxPoolSize > 0) { "The max pool size must be > 0" }
        }
        items = arrayOfNulls(maxPoolSize)
    }

    override fun acquire(): T? {
        return when (mode) {
            0 -> {
                if (size > 0) {
                    size--
                    val item = items[size]
                    items[size] = null
                    item
                } else {
                    null
                }
            }
            else -> {
                if (size > 0) {
                    val item = items[size - 1] as T
                    items[size - 1] = null
                    size--
                    item
                } else {
                    null
                }
            }
        } as T?
    }

    override fun release(instance: T): Boolean {
        when (mode) {
            0 -> {
                if (size < items.size) {
                    items[size] = instance
                    size++
                    return true
                }
                return false
            }
            else -> {
                // The scan compares by identity, so an equal but distinct object is still
                // accepted.
                for (i in 0 until size) {
                    check(items[i] !== instance) { "Already in the pool!" }
                }
                if (size < items.size) {
                    items[size] = instance
                    size++
                    return true
                }
                return false
            }
        }
    }
}
