package core;

/** The one record store. */
public final class TaskExecutorHolder {
    public static final TaskExecutor INSTANCE = new TaskExecutor();
}
