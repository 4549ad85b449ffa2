/*
 * Collects a ProducerFlow into an androidx Consumer under a ConsumerRegistration job. The job must
 * be set before run, and run does nothing if it is missing or already cancelled. Each value is
 * checked against the job again before it is delivered, so cancelling mid-collection stops any
 * further accepts.
 */
package unnamed;

import androidx.core.util.Consumer;

/**
 * Collects a flow into a consumer for as long as its job lives (androidx.window's
 * flow.collect { consumer.accept(it) } block).
 */
public final class ConsumerTask implements Runnable {

    /** The flow collected. */
    public final ProducerFlow flow;

    /** Gets each value. */
    public final Consumer consumer;

    /** The job this task runs under; Launcher sets it before the task runs. */
    public ConsumerRegistration job;

    /**
     * Keeps the flow and the consumer. completion and label are the suspended block's resume
     * state; the task always starts from the beginning, so they are not used.
     */
    public ConsumerTask(ProducerFlow flow, Consumer consumer, Object completion, int label) {
        this.flow = flow;
        this.consumer = consumer;
    }

    /** Collects the flow, handing each value on while the job is not cancelled. */
    @Override
    public void run() {
        // Read once into a local, so the early check and the lambda both use the same job even if
        // the field is reassigned.
        ConsumerRegistration job = this.job;
        if (job == null || !job.isActive()) {
            return;
        }
        flow.collect(value -> {
            if (job.isActive()) {
                consumer.accept(value);
            }
        }, job);
    }
}
