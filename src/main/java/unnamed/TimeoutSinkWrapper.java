/*
 * Adapts okio Sink calls in one of two ways, chosen by kind. Kind 0 forwards write, flush and
 * close to a wrapped Sink inside an AsyncTimeout enter/exit pair, turning an expired timeout into
 * a timeout exception. Any other kind writes straight to an OutputStream and checks a plain
 * Timeout before each segment. close, flush and write catch every Throwable and rethrow it
 * unchanged, so checked IOExceptions escape methods that do not declare them.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.internal.Util;
import okio.AsyncTimeout;
import okio.Buffer;
import okio.Segment;
import okio.SegmentPool;
import okio.Sink;
import okio.Timeout;

public final class TimeoutSinkWrapper implements Sink {
    public final Object delegate;
    public final int kind;
    public final Object target;

    /**
     * For kind 0, delegate is the AsyncTimeout and target the wrapped Sink. For other kinds,
     * delegate is the OutputStream and target the Timeout.
     */
    public TimeoutSinkWrapper(int i, Object obj, Object obj2) {
        this.kind = i;
        this.delegate = obj;
        this.target = obj2;
    }

    @Override
    public final void close() {
        try {
            switch (this.kind) {
                case 0:
                    AsyncTimeout asyncTimeout = (AsyncTimeout) this.delegate;
                    Sink sink = (Sink) this.target;
                    // enter starts the watchdog before the call, and exit runs on every path,
                    // including failures, so the timeout is always cancelled.
                    asyncTimeout.enter();
                    try {
                        try {
                            // the sink does not declare IOException; this lets the handler below compile
                            if (false) {
                                throw (IOException) null;
                            }
                            sink.close();
                        } catch (IOException e) {
                            // An IOException raised after the timeout expired is replaced by a
                            // timeout exception carrying it as the cause; otherwise it is rethrown
                            // as is.
                            throw asyncTimeout.exit() ? asyncTimeout.access$newTimeoutException(e) : e;
                        }
                    } catch (Throwable th) {
                        asyncTimeout.exit();
                        throw th;
                    }
                    // A call that succeeded but outlasted the timeout still fails, with a timeout
                    // exception that has no cause.
                    if (asyncTimeout.exit()) {
                        throw asyncTimeout.access$newTimeoutException(null);
                    }
                    return;
                // Other kinds close the stream directly, without consulting the Timeout.
                default:
                    ((OutputStream) this.delegate).close();
                    return;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final void flush() {
        try {
            switch (this.kind) {
                case 0:
                    AsyncTimeout asyncTimeout = (AsyncTimeout) this.delegate;
                    Sink sink = (Sink) this.target;
                    asyncTimeout.enter();
                    try {
                        try {
                            // the sink does not declare IOException; this lets the handler below compile
                            if (false) {
                                throw (IOException) null;
                            }
                            sink.flush();
                        } catch (IOException e) {
                            throw asyncTimeout.exit() ? asyncTimeout.access$newTimeoutException(e) : e;
                        }
                    } catch (Throwable th) {
                        asyncTimeout.exit();
                        throw th;
                    }
                    if (asyncTimeout.exit()) {
                        throw asyncTimeout.access$newTimeoutException(null);
                    }
                    return;
                default:
                    ((OutputStream) this.delegate).flush();
                    return;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final Timeout timeout() {
        // Returns the object each kind actually checks: the AsyncTimeout for kind 0, the plain
        // Timeout otherwise.
        switch (this.kind) {
            case 0:
                return (AsyncTimeout) this.delegate;
            default:
                return (Timeout) this.target;
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                return "AsyncTimeout.sink(" + ((Sink) this.target) + ")";
            default:
                return "sink(" + ((OutputStream) this.delegate) + ")";
        }
    }

    @Override
    public final void write(Buffer buffer, long j) {
        try {
            switch (this.kind) {
                case 0:
                    Intrinsics.checkNotNullParameter(buffer, "source");
                    // Rejects a negative count, or one larger than the buffer, before anything is
                    // written.
                    Util.checkOffsetAndCount(buffer.size(), 0L, j);
                    while (j > 0) {
                        Segment segment = buffer.head;
                        Intrinsics.checkNotNull(segment);
                        long j2 = 0;
                        // Gathers whole segments until at least 65536 bytes, or all j bytes, are
                        // covered, so one chunk may exceed 65536 by part of a segment. With
                        // 8192-byte segments and j = 100000, the first chunk is 65536 bytes and
                        // the second 34464.
                        while (true) {
                            if (j2 >= 65536) {
                                break;
                            }
                            j2 += segment.limit - segment.pos;
                            if (j2 >= j) {
                                j2 = j;
                                break;
                            } else {
                                segment = segment.next;
                                Intrinsics.checkNotNull(segment);
                            }
                        }
                        AsyncTimeout asyncTimeout = (AsyncTimeout) this.delegate;
                        Sink sink = (Sink) this.target;
                        // Each chunk gets its own enter/exit pair, so the timeout applies to each
                        // chunk and not to the whole write.
                        asyncTimeout.enter();
                        try {
                            try {
                                // the sink does not declare IOException; this lets the handler below compile
                                if (false) {
                                    throw (IOException) null;
                                }
                                sink.write(buffer, j2);
                            } catch (IOException e) {
                                throw asyncTimeout.exit() ? asyncTimeout.access$newTimeoutException(e) : e;
                            }
                        } catch (Throwable th) {
                            asyncTimeout.exit();
                            throw th;
                        }
                        if (asyncTimeout.exit()) {
                            throw asyncTimeout.access$newTimeoutException(null);
                        }
                        // The wrapped sink consumed j2 bytes from the buffer's head, so the next
                        // pass starts at the new head.
                        j -= j2;
                    }
                    return;
                default:
                    Intrinsics.checkNotNullParameter(buffer, "source");
                    Util.checkOffsetAndCount(buffer.size(), 0L, j);
                    // The timeout is checked before each segment, so an expired deadline stops the
                    // write between stream calls rather than during one.
                    while (j > 0) {
                        ((Timeout) this.target).throwIfReached();
                        Segment segment2 = buffer.head;
                        Intrinsics.checkNotNull(segment2);
                        // Writes at most the rest of the head segment: with 8192 bytes left and j
                        // = 3000, 3000 bytes are written and the segment stays at the head.
                        int min = (int) Math.min(j, segment2.limit - segment2.pos);
                        ((OutputStream) this.delegate).write(segment2.data, segment2.pos, min);
                        int i = segment2.pos + min;
                        segment2.pos = i;
                        long j3 = min;
                        j -= j3;
                        buffer.setSize$okio(buffer.size() - j3);
                        // Advancing pos and shrinking the size keep the buffer consistent; a head
                        // segment that is now empty is popped and returned to the pool.
                        if (i == segment2.limit) {
                            buffer.head = segment2.pop();
                            SegmentPool.recycle(segment2);
                        }
                    }
                    return;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // rethrows checked exceptions that the overridden methods do not declare
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
