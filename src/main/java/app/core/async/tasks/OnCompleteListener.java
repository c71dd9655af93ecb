package app.core.async.tasks;

/**
 * Completion listener for a {@link Task}.
 */
public interface OnCompleteListener<TResult> {

    /**
     * Called when the asynchronous operation completes.
     *
     * @param task the asynchronous operation as a whole
     */
    public void onComplete(Task<TResult> task);
}
