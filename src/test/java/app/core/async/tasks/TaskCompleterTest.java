/*
 * Robolectric tests of how TaskCompleter delivers a task's outcome: listeners run only when the
 * main looper is idled, the first outcome wins, a pending task can be cancelled through the
 * handler, and late listeners still run. Each listener appends a string to calls, so one list
 * assertion checks which listeners ran and in what order.
 */
package app.core.async.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A task completed through TaskCompleter reaches its listeners on the main looper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskCompleterTest {

    /**
     * JUnit builds a new test instance for each test, so this list starts empty in each one.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Registers success, failure and complete listeners; the expected lists put the complete entry
     * after the success or failure one.
     */
    private Task<String> listen(TaskCompleter<String> completer) {
        return completer.getTask()
                .addOnSuccessListener(result -> calls.add("success:" + result))
                .addOnFailureListener(e -> calls.add("failure:" + e.getMessage()))
                .addOnCompleteListener(task -> calls.add("complete"));
    }

    @Test
    public void resultReachesSuccessAndCompleteListenersOnTheMainThread() {
        TaskCompleter<String> completer = new TaskCompleter<>();
        Task<String> task = listen(completer);
        completer.setResult("done");
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("success:done", "complete"), calls);
        assertTrue(task.isComplete());
        assertEquals("done", task.getResult());
    }

    @Test
    public void failureReachesFailureListenerAndOnlyTheFirstOutcomeCounts() {
        TaskCompleter<String> completer = new TaskCompleter<>();
        Task<String> task = listen(completer);
        IllegalStateException error = new IllegalStateException("boom");
        completer.setException(error);
        // Too late: the exception set first stays the outcome.
        completer.setResult("late");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failure:boom", "complete"), calls);
        // A failed task reports isComplete() false even though its complete listener ran.
        assertFalse(task.isComplete());
        assertSame(error, task.getException());
    }

    @Test
    public void handlerCancelsATaskThatIsNotDoneYet() {
        List<Runnable> posted = new ArrayList<>();
        // This handler says every thread is the main thread and only queues what is posted, so
        // nothing it receives runs until the test runs it.
        TaskCompleter<String> completer = new TaskCompleter<>(new MainThreadHandler() {
            @Override
            public boolean isMainThread() {
                return true;
            }

            @Override
            public MainThreadHandler post(Runnable runnable) {
                posted.add(runnable);
                return this;
            }
        });
        Task<String> task = listen(completer);
        // Running the first queued runnable before any outcome cancels the task: only the complete
        // listener fires and the result is null.
        posted.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(task.isCanceled());
        assertNull(task.getResult());
        assertEquals(List.of("complete"), calls);
    }

    @Test
    public void listenerAddedAfterCompletionStillRuns() {
        TaskCompleter<String> completer = new TaskCompleter<>();
        completer.setResult("early");
        listen(completer);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("success:early", "complete"), calls);
    }
}
