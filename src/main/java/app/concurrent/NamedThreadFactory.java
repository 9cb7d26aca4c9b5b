/*
 * Creates threads through a delegate factory. The delegate gets a k_2 wrapper built from this
 * factory and the runnable, not the bare runnable, and the new thread is then given a numbered
 * name.
 */
package app.concurrent;

import androidx.appcompat.widget.k_2;

import app.executor.BaseThreadFactory;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A {@link ThreadFactory} that names the threads it creates and keeps an error handler for them.
 */
public final class NamedThreadFactory implements ThreadFactory {

    public final ThreadFactory delegate;
    public final ErrorHandler errorHandler;
    public final String name;
    public final boolean daemon;
    public final AtomicInteger threadCounter = new AtomicInteger();

    public NamedThreadFactory(BaseThreadFactory delegate, String name, boolean daemon) {
        this.delegate = delegate;
        this.name = name;
        this.errorHandler = ErrorHandler.DEFAULT_HANDLER;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        Runnable toRun =
                new k_2(this, 7, runnable);
        final Thread result = delegate.newThread(toRun);
        // The counter starts at 0 and is atomic, so concurrent calls get distinct numbers; for
        // example, name "disk" yields glide-disk-thread-0, then glide-disk-thread-1.
        result.setName("glide-" + name + "-thread-" + threadCounter.getAndIncrement());
        return result;
    }
}
