package com.calroto.sdk.internal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExecutorValidatorTest {
    final List<Runnable> queued = new ArrayList<>();
    final ExecutorValidator validator = new ExecutorValidator(queued::add);
    final List<String> calls = new ArrayList<>();

    class Work implements ExecutorValidator$ForegroundValidatorCallback {
        final RuntimeException invalid;
        final Object foreground;
        final RuntimeException failure;
        Throwable error;

        Work(RuntimeException invalid, Object foreground, RuntimeException failure) {
            this.invalid = invalid;
            this.foreground = foreground;
            this.failure = failure;
        }

        @Override
        public void validate() {
            calls.add("validate");
            if (invalid != null) throw invalid;
        }

        @Override
        public Object runInForeground() {
            calls.add("foreground");
            return foreground;
        }

        @Override
        public void execute(Object value) {
            calls.add("execute " + value);
            if (failure != null) throw failure;
        }

        @Override
        public void onError(Object value, Throwable t) {
            calls.add("error " + value);
            error = t;
        }
    }

    @Test
    public void failedValidationThrowsToCallerAndQueuesNothing() {
        IllegalStateException invalid = new IllegalStateException("not authenticated");
        try {
            validator.execute(new Work(invalid, "v", null));
            fail();
        } catch (IllegalStateException e) {
            assertSame(invalid, e);
        }
        assertEquals(List.of("validate"), calls);
        assertTrue(queued.isEmpty());
    }

    @Test
    public void nullForegroundResultEndsTheCall() {
        validator.execute(new Work(null, null, null));
        assertEquals(List.of("validate", "foreground"), calls);
        assertTrue(queued.isEmpty());
    }

    @Test
    public void foregroundResultIsExecutedOnTheExecutor() {
        validator.execute(new Work(null, "v", null));
        assertEquals(List.of("validate", "foreground"), calls);
        queued.get(0).run();
        assertEquals(List.of("validate", "foreground", "execute v"), calls);
    }

    @Test
    public void executeFailureGoesToOnError() {
        RuntimeException boom = new RuntimeException("boom");
        Work work = new Work(null, "v", boom);
        validator.execute(work);
        queued.get(0).run();
        assertEquals(List.of("validate", "foreground", "execute v", "error v"), calls);
        assertSame(boom, work.error);
    }

    @Test
    public void plainCallbackRunsWithNullValue() {
        List<Object> seen = new ArrayList<>();
        validator.execute(new ExecutorValidator$Callback() {
            @Override
            public void execute(Object value) {
                seen.add("ran");
                assertNull(value);
            }

            @Override
            public void onError(Object value, Throwable t) {
                seen.add(t);
            }
        });
        queued.get(0).run();
        assertEquals(List.of("ran"), seen);
    }
}
