/*
 * Checks PipelineRunner.run. The step runs at once with a TaskState, and its return value becomes
 * the state's tag. The returned PipelineTask completes only when the state is set; it fails with
 * the exception the step throws, and when cancelled it tells the listeners the step registered.
 * Each test keeps the state in a one-element array so the lambda can hand it out.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.pipeline.PipelineTask;
import app.pipeline.TaskState;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

public class PipelineRunnerTest {

    @Test
    public void stepCompletesTheTaskLater() throws Exception {
        TaskState[] held = new TaskState[1];
        PipelineTask task = PipelineRunner.run(state -> {
            held[0] = state;
            return "encoder";
        });

        assertEquals("encoder", held[0].tag);
        assertFalse(task.isDone());
        // set returns true only for the first completion; a later set returns false and the task's
        // value stays ready.
        assertTrue(held[0].set("ready"));
        assertEquals("ready", task.get());
        assertFalse(held[0].set("again"));
    }

    @Test
    public void stepThatThrowsFailsTheTask() throws InterruptedException {
        IllegalStateException boom = new IllegalStateException("configure() failed");
        PipelineTask task = PipelineRunner.run(state -> {
            throw boom;
        });

        try {
            task.get();
            fail();
        } catch (ExecutionException e) {
            // The cause is the step's own exception object, not a wrapped copy.
            assertSame(boom, e.getCause());
        }
    }

    @Test
    public void cancellingTheTaskTellsTheStep() {
        AtomicBoolean told = new AtomicBoolean();
        TaskState[] held = new TaskState[1];
        PipelineTask task = PipelineRunner.run(state -> {
            held[0] = state;
            // With Runnable::run as the executor, the listener runs on the cancelling thread, so
            // told is already true when cancel returns.
            state.addCancellationListener(() -> told.set(true), Runnable::run);
            return null;
        });

        assertTrue(task.cancel(false));
        assertTrue(told.get());
        assertTrue(task.isCancelled());
        // Once the task is cancelled, the state can no longer be set.
        assertFalse(held[0].set("late"));
    }
}
