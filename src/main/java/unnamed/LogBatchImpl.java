/*
 * A LogBatch that keeps the very list of log requests it was built with, not a copy.
 */
package unnamed;

import java.util.ArrayList;

/** A batch of transport log requests, kept in a list. */
public final class LogBatchImpl extends LogBatch {
    public final ArrayList logRequests;

    public LogBatchImpl(ArrayList logRequests) {
        this.logRequests = logRequests;
    }
}
