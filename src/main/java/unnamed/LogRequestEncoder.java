/*
 * Encodes a log batch by adding its list of log requests under the single field named logRequest.
 * One stateless shared INSTANCE serves every call.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

public final class LogRequestEncoder implements EncoderConfig {
    public static final LogRequestEncoder INSTANCE = new LogRequestEncoder();
    public static final FieldDescriptor LOG_REQUEST_DESCRIPTOR = FieldDescriptor.named("logRequest");

    @Override // unnamed.EncoderConfig
    public final void encode(Object obj, Object obj2) throws IOException {
        LogBatch batch = (LogBatch) obj;
        EncoderContext context = (EncoderContext) obj2;
        // The batch must be a LogBatchImpl, or the cast fails.
        ArrayList logRequests = ((LogBatchImpl) batch).logRequests;
        context.add(LOG_REQUEST_DESCRIPTOR, logRequests);
    }
}
