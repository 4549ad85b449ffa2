package unnamed;

/**
 * Stands for kotlin.Result: the outcome of a call, a value or a Failure.
 */
public abstract class Outcome {
}
