package unnamed;

/** A batch of transport log requests sent together (the shape of datatransport's BatchedLogRequest). */
public abstract class LogBatch {
}
