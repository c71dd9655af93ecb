/*
 * Holds one shared pair of executors, built once in INSTANCE, whose main executor TaskImpl uses as
 * the default for listener callbacks.
 */
package app.core.async.tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import app.core.async.tasks.impl.DefaultExecutors;

/**
 * The executors for {@link Task}
 */
public final class TaskExecutors {

    public static final TaskExecutors INSTANCE = new TaskExecutors();

    public final ExecutorService backgroundExecutor;
    public final Executor mainExecutor;

    /**
     * Each new instance asks DefaultExecutors for executors again, while static callers only see
     * the ones in INSTANCE.
     */
    public TaskExecutors() {
        this.backgroundExecutor = DefaultExecutors.backgroundExecutor();
        this.mainExecutor = DefaultExecutors.mainThreadExecutor();
    }

    public static Executor getMainExecutor() {
        return INSTANCE.mainExecutor;
    }
}
