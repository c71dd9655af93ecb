// Stand-in for Huawei HMS tasks (not served on Maven Central): a finished task with a result or an exception.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

/** Listeners run on the main thread, after the call that adds them has returned. */
public final class Task<TResult> {

    private final TResult result;
    private final Exception exception;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** A task that has failed with the exception. */
    public static <TResult> Task<TResult> fromException(Exception exception) {
        return new Task<>(null, exception);
    }

    /** Whether the task succeeded. */
    public boolean IgqkHċIgqkHൎċ() {
        return exception == null;
    }

    /** The result; a failed task has none and throws. */
    public TResult getResult() {
        if (exception != null) {
            throw new IllegalStateException("The task failed", exception);
        }
        return result;
    }

    /** The exception of a failed task, or null. */
    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        if (exception == null) {
            mainHandler.post(() -> listener.onSuccess(result));
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            mainHandler.post(() -> listener.onFailure(exception));
        }
        return this;
    }
}
