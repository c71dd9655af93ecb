package app.core.async.tasks;

/**
 * Schedules {@link Runnable}s for later execution.
 */
public abstract class MainThreadHandler {

    public abstract boolean isMainThread();

    /**
     * TaskCompleter posts its task cancellation through this method.
     */
    public abstract MainThreadHandler post(Runnable runnable);

}
