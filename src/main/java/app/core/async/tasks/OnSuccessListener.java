package app.core.async.tasks;

/**
 * An interface for handling successful completion when a {@link Task} is done.
 */
public interface OnSuccessListener<TResult> {

    /**
     * Called when a {@code Task} completes successfully.
     *
     * @param result The result of the {@code Task}
     */
    public abstract void onSuccess(TResult result);
}
