/*
 * Keeps one MessageDigest, fixed at construction.
 */
package unnamed;

import java.security.MessageDigest;

/** Wraps a message digest. */
public final class DigestHolder {
    public final MessageDigest digest;

    public DigestHolder(MessageDigest digest) {
        this.digest = digest;
    }
}
