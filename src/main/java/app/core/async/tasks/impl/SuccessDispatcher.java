/*
 * Adapts an OnSuccessListener to task completion: for a successful task it hands the result to the
 * listener through the given executor, and cancel detaches the listener so a callback still
 * waiting to run does nothing.
 */
package app.core.async.tasks.impl;

import java.util.concurrent.Executor;

import app.core.async.tasks.CancellableOnCompleteListener;
import app.core.async.tasks.OnSuccessListener;
import app.core.async.tasks.Task;

/**
 * The response dispatcher for {@link Task} with a {@link OnSuccessListener}
 */
public final class SuccessDispatcher<TResult> implements CancellableOnCompleteListener<TResult> {

    public final Object lock = new Object();

    public OnSuccessListener<TResult> listener;
    public Executor executor;

    public SuccessDispatcher(Executor executor, OnSuccessListener<TResult> listener) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        // Failed or cancelled tasks schedule nothing, so the listener never runs for them.
        if (task.isComplete() && !task.isCanceled()) {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    // Because the lock is held during onSuccess, cancel blocks until a running
                    // callback returns.
                    synchronized (lock) {
                        if (listener != null) {
                            listener.onSuccess(task.getResult());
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
