/*
 * Source of shorts, ints and byte runs that can also skip ahead; every call may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface BinaryReader {
    short readShort() throws IOException;

    int readInt() throws IOException;

    int readBytes(int length, byte[] buffer) throws IOException;

    long skip(long count) throws IOException;
}
