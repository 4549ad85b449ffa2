package unnamed;

/**
 * Stands for kotlinx.coroutines' Incomplete: the state of a job that has not completed.
 */
public interface Incomplete {

    /** Whether the job has started. */
    boolean isActive();

    /** The job's completion handlers, or null when it has none yet. */
    NodeList getList();
}
