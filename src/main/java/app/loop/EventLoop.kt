package app.loop

import buffer.RingBuffer

/**
 * Dispatcher that runs its queued tasks as an event loop.
 */
abstract class EventLoop : Dispatcher() {
    @JvmField
    var useCount: Long = 0
    @JvmField
    var daemon = false
    @JvmField
    var queue: RingBuffer? = null

    abstract val thread : Thread?

    /**
     * Shuts this event loop down. What it means depends on the actual implementation.
     */
    abstract fun shutdown()

    fun decrementUseCount() {
        // Subtracts one from the count held in the upper 32 bits; the low 32 bits stay as they
        // are.
        useCount -= (1L shl 32)
        if (useCount <= 0) {
            if (daemon)
                shutdown()
        }
    }

    fun enqueue(task: Task) {
        val queue = queue
            ?: RingBuffer(2).also { queue = it }
        val elements = queue.elements as Array<Any?>
        val tail = queue.tail
        elements[tail] = task
        // The mask wraps the index only because capacity is a power of two: it starts at 2 and
        // only doubles. With 4 slots, tail 3 becomes 0.
        queue.tail = (tail + 1) and (elements.size - 1)
        val head = queue.head
        if (queue.tail == head) {
            // Buffer is full: double its capacity, moving the oldest element to index 0
            val size = elements.size
            val newElements = arrayOfNulls<Any>(size shl 1)
            // Example with 4 slots and head 2: old slots 2..3 land at 0..1, old 0..1 at 2..3, and
            // tail becomes 4.
            elements.copyInto(newElements, startIndex = head)
            elements.copyInto(newElements, destinationOffset = elements.size - head, endIndex = head)
            queue.elements = newElements
            queue.head = 0
            queue.tail = size
        }
    }

    /** Runs the next queued task; returns `true` if there was one. */
    fun runNextTask() : Boolean {
        val queue = queue ?: return false
        val head = queue.head
        if (head == queue.tail) return false
        val elements = queue.elements as Array<Any?>
        val task = elements[head]
        elements[head] = null
        queue.head = (head + 1) and (elements.size - 1)
        (task as Task).run()
        return true
    }
}
