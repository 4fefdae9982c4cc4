package com.calroto.utils.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PausableExecutorTest {

    @Test
    public void pausedExecutorHoldsWorkUntilResumed() throws Exception {
        PausableExecutor executor = new NamedPausableExecutor("Test", 1000L, TimeUnit.MILLISECONDS);
        executor.pause();
        assertTrue(executor.isPaused());
        CountDownLatch ran = new CountDownLatch(1);
        executor.execute(ran::countDown);

        assertFalse(ran.await(200, TimeUnit.MILLISECONDS));

        executor.resume();
        assertTrue(ran.await(2, TimeUnit.SECONDS));
        assertFalse(executor.isPaused());
        executor.shutdown();
    }

    @Test(expected = RejectedExecutionException.class)
    public void boundedExecutorRejectsWorkBeyondItsCapacity() throws Exception {
        BoundedPausableExecutor executor = new BoundedPausableExecutor("Bounded", 1, 1000L, TimeUnit.MILLISECONDS);
        executor.pause();
        CountDownLatch started = new CountDownLatch(1);
        executor.execute(started::countDown); // taken by the worker, held by the pause
        Thread.sleep(100);
        executor.execute(() -> { });          // fills the queue
        assertEquals(1, executor.getQueue().size());
        executor.execute(() -> { });          // over capacity
    }
}
