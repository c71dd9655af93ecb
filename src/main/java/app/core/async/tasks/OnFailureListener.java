package app.core.async.tasks;

/**
 * An interface for handling failure when a {@link Task} is done.
 */
public interface OnFailureListener {

    /**
     * Called when a {@code Task} fails.
     *
     * @param e The exception thrown by the {@code Task}
     */
    public void onFailure(Exception e);
}
