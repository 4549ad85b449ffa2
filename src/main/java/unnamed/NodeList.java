package unnamed;

/**
 * Stands for kotlinx.coroutines' NodeList: the completion handlers of a job.
 */
public class NodeList {
}
