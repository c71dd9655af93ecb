/*
 * Bridges a task's completion to an OnCompleteListener on a chosen executor. onComplete only
 * schedules work. The scheduled runnable checks the listener under lock, so cancel() clears it and
 * stops any callback that has not yet started.
 */
package app.core.async.tasks.impl;

import java.util.concurrent.Executor;

import app.core.async.tasks.CancellableOnCompleteListener;
import app.core.async.tasks.OnCompleteListener;
import app.core.async.tasks.Task;

/**
 * The response dispatcher for {@link Task} with a {@link OnCompleteListener}
 */
public final class CompleteDispatcher<TResult> implements CancellableOnCompleteListener<TResult> {

    public final Object lock = new Object();

    public OnCompleteListener<TResult> listener;
    public Executor executor;

    public CompleteDispatcher(Executor executor, OnCompleteListener<TResult> listener) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        // Every outcome (result, failure or cancellation) schedules the callback.
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                // Both this block and cancel hold lock. A cancel that returns before this block
                // runs drops the callback, and a cancel made during the callback waits for it to
                // finish.
                synchronized (lock) {
                    if (listener != null) {
                        listener.onComplete(task);
                    }
                }
            }
        });
    }

    @Override
    public final void cancel() {
        synchronized (lock) {
            listener = null;
        }
    }
}
