/*
 * Uses the same scheduling and cancel scheme as the completion dispatcher. It forwards only the
 * task's exception to an OnFailureListener, and schedules nothing when the task reports complete
 * or cancelled.
 */
package app.core.async.tasks.impl;

import java.util.concurrent.Executor;

import app.core.async.tasks.CancellableOnCompleteListener;
import app.core.async.tasks.OnFailureListener;
import app.core.async.tasks.Task;

/**
 * The response dispatcher for {@link Task} with a {@link OnFailureListener}
 */
public final class FailureDispatcher<TResult> implements CancellableOnCompleteListener<TResult> {

    public final Object lock = new Object();

    public OnFailureListener listener;
    public Executor executor;

    public FailureDispatcher(Executor executor, OnFailureListener listener) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        // Only a failed task schedules the callback; a cancelled one has no exception.
        if (!task.isComplete() && !task.isCanceled()) {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    // This check takes the same lock as cancel(), so once cancel returns no
                    // failure callback starts. getException is read when the runnable runs, not
                    // when it was scheduled.
                    synchronized (lock) {
                        if (listener != null) {
                            listener.onFailure(task.getException());
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void cancel() {
        synchronized (lock) {
            listener = null;
        }
    }
}
