/*
 * Adapts a plain Executor to the dispatcher interface, with dispatch handing each block to the
 * executor. If the executor rejects a block, the job in the task context is cancelled with a
 * CancellationException that carries the rejection as its cause, and the block then goes to the
 * default fallback policy. Construction also tries to switch on remove-on-cancel for scheduled
 * thread pools through a reflectively looked-up method. close shuts the executor down only when it
 * is an ExecutorService. Equality and hashing use executor identity, so two dispatchers over the
 * same executor are equal.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class ExecutorDispatcher extends DispatcherBase implements DispatcherInterface {
    public final Executor executor;

    @Override // AutoCloseable
    public void close() {
        Object executor = this.executor;
        // A plain Executor has no shutdown method, so close does nothing for it.
        ExecutorService service = executor instanceof ExecutorService ? (ExecutorService) executor : null;
        if (service != null) {
            service.shutdown();
        }
    }

    public String toString() {
        return this.executor.toString();
    }

    @Override
    public void dispatch(TaskContext context, Runnable block) {
        try {
            this.executor.execute(block);
        }
        catch (RejectedExecutionException e) {
            CancellationException e1 = new CancellationException("The task was rejected");
            e1.initCause(e);
            // The job is optional; without one in the context, only the fallback dispatch happens.
            Cancellable job = (Cancellable) context.get(ContextKeys.JOB);
            if (job != null) {
                job.cancel(e1);
            }
            // The block is still handed to the fallback policy after the job has been cancelled.
            DefaultSettings.defaultPolicy.dispatch(context, block);
        }
    }

    @Override
    public int hashCode() {
        // Uses the identity hash to stay consistent with equals, which compares executors with ==.
        return System.identityHashCode(this.executor);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ExecutorDispatcher && ((ExecutorDispatcher)other).executor == this.executor;
    }

    public ExecutorDispatcher(Executor executor) {
        super();
        this.executor = executor;
        removeFutureOnCancel(this.executor);
    }

    // Invokes the reflectively found policy setter on scheduled executors; any failure is ignored
    private static void removeFutureOnCancel(Executor executor) {
        Method removeOnCancelPolicyMethod = ExecutorBase.removeOnCancelMethod;
        try {
            ScheduledThreadPoolExecutor scheduled;
            if (executor instanceof ScheduledThreadPoolExecutor) {
                scheduled = (ScheduledThreadPoolExecutor)executor;
            } else {
                scheduled = null;
            }

            if (scheduled != null) {
                Method method = ExecutorBase.removeOnCancelMethod;
                if (method != null) {
                    // Passes TRUE to the method; for executors that are not scheduled pools, or
                    // when no method was found, nothing is invoked.
                    method.invoke(scheduled, Boolean.TRUE);
                }
            }
        } catch (Throwable ignored) {
        }
    }
}
