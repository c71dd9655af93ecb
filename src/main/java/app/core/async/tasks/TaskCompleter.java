/*
 * Producer side of a task: it owns a TaskImpl, completes it with a result or an exception, and
 * hands consumers the Task view of it.
 */
package app.core.async.tasks;

import app.core.async.tasks.impl.TaskImpl;

/**
 * Completes a {@link Task}
 */
public class TaskCompleter<TResult> {

    public final TaskImpl<TResult> source = new TaskImpl<>();

    public TaskCompleter() {
    }

    /**
     * The posted runnable cancels the task unless it has already completed by the time the handler
     * runs it.
     */
    public TaskCompleter(MainThreadHandler mainThreadHandler) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                TaskCompleter.this.source.trySetCancelled();
            }
        });
    }

    public void setResult(TResult result) {
        this.source.setResult(result);
    }

    public void setException(Exception e) {
        this.source.setException(e);
    }

    public Task<TResult> getTask() {
        return this.source;
    }
}
