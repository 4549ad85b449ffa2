/*
 * Keeps the one charset used for string bytes, UTF-8, in a single shared constant.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charsets protobuf reads and writes strings in. */
public final class Encodings {
    private Encodings() {
    }

    public static final Charset UTF_8 = StandardCharsets.UTF_8;
}
