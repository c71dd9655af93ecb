package app.core.async.tasks.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import app.core.async.tasks.CancellableOnCompleteListener;
import app.core.async.tasks.OnCompleteListener;
import app.core.async.tasks.OnFailureListener;
import app.core.async.tasks.OnSuccessListener;
import app.core.async.tasks.Task;
import app.core.async.tasks.TaskExecutors;

/**
 * The internal implementation of {@link Task}
 */
public final class TaskImpl<TResult> extends Task<TResult> {

    // Lock for internal state
    public final Object lock = new Object();

    // Cancelled is volatile and read outside the lock
    public volatile boolean cancelled;

    // All following variables should only be accessed inside of a synchronized block
    // Is set to true once the Task has been completed
    public boolean completed;

    // The result value if it succeeded
    public TResult result;

    // The exception from the task
    public Exception exception;

    // Listeners for completion
    public List<CancellableOnCompleteListener<TResult>> listeners = new ArrayList<>();

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            // Only success counts here. Cancelled or failed tasks return false, unlike
            // isCompleted. A success with a null result still returns true.
            return completed && !isCanceled() && exception == null;
        }
    }

    @Override
    public TResult getResult() {
        // Before completion, and after cancellation, this returns null rather than blocking or
        // throwing.
        synchronized (lock) {
            if (exception != null) {
                throw new RuntimeException(exception);
            }

            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public final Task<TResult> addListener(CancellableOnCompleteListener<TResult> stateChangeListener) {
        boolean completed;
        // The check and the add share one lock, so a listener is either stored before notification
        // or run below, never lost.
        synchronized (lock) {
            completed = isCompleted();
            if (!completed) {
                listeners.add(stateChangeListener);
            }
        }

        // For an already completed task, the listener is called on the caller's thread, outside
        // the lock.
        if (completed) {
            stateChangeListener.onComplete(this);
        }

        return this;
    }

    @Override
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> onCompleteListener) {
        return addOnCompleteListener(TaskExecutors.getMainExecutor(), onCompleteListener);
    }

    public final Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> onCompleteListener) {
        return addListener(new CompleteDispatcher<>(executor, onCompleteListener));
    }

    @Override
    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> onSuccessListener) {
        return addOnSuccessListener(TaskExecutors.getMainExecutor(), onSuccessListener);
    }

    public final Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<TResult> onSuccessListener) {
        return addListener(new SuccessDispatcher<>(executor, onSuccessListener));
    }

    @Override
    public Task<TResult> addOnFailureListener(OnFailureListener onFailureListener) {
        return addOnFailureListener(TaskExecutors.getMainExecutor(), onFailureListener);
    }

    public final Task<TResult> addOnFailureListener(Executor executor, OnFailureListener onFailureListener) {
        return addListener(new FailureDispatcher<>(executor, onFailureListener));
    }

    @Override
    public boolean isCanceled() {
        return cancelled;
    }

    /**
     * Has the {@code Task} completed, failed or been cancelled?
     *
     * @return {@code true} when the {@code Task} has completed
     */
    public boolean isCompleted() {
        synchronized (lock) {
            return completed;
        }
    }

    /**
     * Attempts to start cancellation of this {@link Task} and returns {@code true} if the cancellation
     * was successful.
     */
    public boolean trySetCancelled() {
        synchronized (lock) {
            // Only the first of cancel, exception or result takes effect; later calls are ignored.
            if (completed) {
                return false;
            }

            // State is set before notifying so listeners see the final outcome.
            completed = true;
            cancelled = true;
            lock.notifyAll();
            notifyListeners();
            return true;
        }
    }

    /**
     * Sets the exception of this {@code Task}. Does nothing if the {@code Task} is already completed.
     *
     * @param exception the error that caused this {@code Task} to fail
     */
    public void setException(Exception exception) {
        synchronized (lock) {
            if (completed) {
                return;
            }

            // A null exception leaves the task looking successful to isComplete and
            // SuccessDispatcher.
            completed = true;
            this.exception = exception;
            lock.notifyAll();
            notifyListeners();
        }
    }

    public void setResult(TResult result) {
        synchronized (lock) {
            if (completed) {
                return;
            }

            completed = true;
            this.result = result;
            lock.notifyAll();
            notifyListeners();
        }
    }

    public final void notifyListeners() {
        // The caller already holds lock and it is reentrant, so every onComplete runs inside it.
        synchronized (lock) {
            for (CancellableOnCompleteListener<TResult> stateChangeListener : listeners) {
                try {
                    stateChangeListener.onComplete(TaskImpl.this);
                } catch (RuntimeException re) {
                    // A throwing listener stops the loop. Later listeners are skipped, listeners
                    // stays non-null, and the exception leaves the setter after state was already
                    // set.
                    throw re;
                } catch (Exception e) {
                    // This will never happen.
                    throw new RuntimeException(e);
                }
            }
            // addListener only adds while completed is false, so the list is not used again.
            listeners = null;
        }
    }
}
