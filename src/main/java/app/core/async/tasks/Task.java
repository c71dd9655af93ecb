package app.core.async.tasks;

/**
 * An async operation which will complete at some point in the future.
 */
public abstract class Task<TResult> {

    /**
     * Returns true if this {@code Task} has completed without being cancelled and without an
     * exception.
     *
     * @return True if the task has completed successfully.
     */
    public abstract boolean isComplete();

    /**
     * Returns the Result of the {@code Task}.
     *
     * <p>
     * If the Task failed, its exception is thrown wrapped in a {@link RuntimeException}.
     * Use {@code Task#getException()} to avoid this.
     *
     * @return The Result of the Task.
     */
    public abstract TResult getResult();

    /**
     * Returns the Exception that caused the Task to fail. Returns {@code null} if the Task is not yet
     * complete, or completed successfully.
     *
     * @return The Exception that caused the Task to fail, or {@code null} if no Exception occurred.
     */
    public abstract Exception getException();

    /**
     * Adds a listener that will be called when the Task completes. If the Task has
     * already completed, the listener is dispatched immediately.
     *
     * @param listener a {@code OnCompleteListener} to invoke when the Task completes
     * @return this {@code Task} for call chaining
     */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    /**
     * Adds a listener that will be called if the Task completes successfully.
     *
     * @param listener a {@code OnSuccessListener} to invoke if and when the Task completes
     *                 successfully
     * @return this {@code Task} for call chaining
     */
    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener);

    /**
     * Adds a listener that will be called if the Task fails.
     *
     * @param listener a {@code OnFailureListener} to invoke if and when the Task fails
     * @return this {@code Task} for call chaining
     */
    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);

    /**
     * Returns {@code true} if this task has been cancelled before it completed.
     *
     * @return {@code true} if this task has been cancelled before it completed, {@code false}
     * otherwise.
     */
    public abstract boolean isCanceled();

}
