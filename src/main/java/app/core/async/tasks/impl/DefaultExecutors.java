package app.core.async.tasks.impl;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The executors that {@link app.core.async.tasks.TaskExecutors} starts with: a cached thread pool
 * for background work and the main looper for callbacks.
 */
public final class DefaultExecutors {

    private DefaultExecutors() {
    }

    public static ExecutorService backgroundExecutor() {
        return Executors.newCachedThreadPool();
    }

    public static Executor mainThreadExecutor() {
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }
}
