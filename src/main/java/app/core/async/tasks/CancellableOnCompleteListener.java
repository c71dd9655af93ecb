/*
 * Completion callback that can also be told to stop further delivery.
 */
package app.core.async.tasks;

public interface CancellableOnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);

    void cancel();
}
