/*
 * Exercises two retry paths of the task library. A TaskMaster subclass adds a task that throws
 * once and then succeeds, plus a task that reports an error, and submits each task again whenever
 * it turns READY. That test waits for the master's DONE state, then checks states, attempts and
 * the collected error. A QueuedTask subclass throws on every run and turns off retrying on its
 * second run. Its test expects the callback to receive that second exception.
 */
package com.calroto.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calroto.core.tasks.QueuedTask;
import com.calroto.core.tasks.Task$Callback;
import com.calroto.tasks.queue.TaskQueue;
import com.calroto.tasks.task.BaseTask;
import com.calroto.tasks.task.Task;
import com.calroto.tasks.task.TaskError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaskQueueTest {

    /** Fails its first run by throwing, then succeeds. */
    static class FlakyTask extends BaseTask<String, String> {
        /**
         * Counts calls across attempts. It is atomic because the pool runs the task on worker
         * threads.
         */
        final AtomicInteger runs = new AtomicInteger();

        FlakyTask(String input) {
            super(input);
        }

        @Override
        protected String run(String arg) throws Exception {
            // Only the first call throws. The retry returns the upper-cased input, so two attempts
            // give HELLO.
            if (runs.incrementAndGet() == 1) throw new IllegalStateException("first try");
            return arg.toUpperCase();
        }
    }

    /** Reports an error for its argument instead of a result. */
    static class ErrorTask extends BaseTask<String, String> {
        ErrorTask(String input) {
            super(input);
        }

        @Override
        protected String run(String arg) {
            // The error is reported and null returned without throwing. The test expects this to
            // leave the task FAILED, with one error carrying arg x at the master.
            reportError(new TaskError(this, arg, "bad " + arg, null));
            return null;
        }
    }

    static class TwoTaskMaster extends TaskMaster {
        final BaseTask<?, ?>[] tasks;

        TwoTaskMaster(TaskQueue queue, BaseTask<?, ?>... tasks) {
            super(queue);
            this.tasks = tasks;
        }

        @Override
        public boolean execute() {
            // Each task is wrapped by toTask and registered with the master before any task is
            // submitted.
            for (BaseTask<?, ?> task : tasks) addTasks(new Task[]{task.toTask()});
            for (Task task : getTasks()) submitTask(task);
            return true;
        }

        @Override
        protected void onTaskStateChanged(Task task, int state) {
            // A task that returns to READY is submitted again; this is the master's retry step.
            if (state == Task.READY) submitTask(task);
        }
    }

    @Test
    public void masterRetriesThrownTaskAndCollectsReportedError() throws Exception {
        // Two threads let both tasks run at the same time.
        TaskQueue queue = new TaskQueue(Executors.newFixedThreadPool(2));
        FlakyTask flaky = new FlakyTask("hello");
        ErrorTask failing = new ErrorTask("x");
        TwoTaskMaster master = new TwoTaskMaster(queue, flaky, failing);
        CountDownLatch done = new CountDownLatch(1);
        // The latch carries the DONE event to the test thread, which waits up to 5 seconds below.
        master.setListener((m, state) -> {
            if (state == TaskMaster.DONE) done.countDown();
        });

        assertTrue(master.execute());
        assertTrue(done.await(5, TimeUnit.SECONDS));

        assertEquals(Task.DONE, flaky.getState());
        // Two attempts: the failed first run and the successful retry.
        assertEquals(2, flaky.getAttempts());
        assertEquals("HELLO", flaky.getResults());
        assertEquals(Task.FAILED, failing.getState());
        List<TaskError> errors = master.getErrors();
        assertEquals(1, errors.size());
        assertEquals("x", errors.get(0).getArg());
    }

    /** Throws on every run; marks itself not retryable on the second. */
    static class GiveUpTask extends QueuedTask {
        final AtomicInteger runs = new AtomicInteger();

        GiveUpTask(TaskQueue queue, Task$Callback callback) {
            super(queue, callback, null);
        }

        @Override
        protected Object execute(Object args) throws Exception {
            // Retrying is switched off before the second throw, so that exception is the one
            // reported as the failure.
            if (runs.incrementAndGet() == 2) setRetryable(false);
            throw new java.io.IOException("down " + runs.get());
        }
    }

    @Test
    public void queuedTaskRetriesOnItsQueueUntilNotRetryableThenReportsFailure() throws Exception {
        TaskQueue queue = new TaskQueue("test", 1, TimeUnit.SECONDS);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        CountDownLatch ended = new CountDownLatch(1);
        GiveUpTask task = new GiveUpTask(queue, new Task$Callback() {
            @Override
            public void onSuccess() {
                ended.countDown();
            }

            @Override
            public void onFailure(Throwable t) {
                failure.set(t);
                ended.countDown();
            }
        });

        queue.submit(task);
        assertTrue(ended.await(5, TimeUnit.SECONDS));

        // Exactly two runs shows that the queue retried once and stopped after
        // setRetryable(false).
        assertEquals(2, task.runs.get());
        assertEquals("down 2", failure.get().getMessage());
        assertEquals(Task.FAILED, task.getState());
    }
}
