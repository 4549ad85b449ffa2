/*
 * Checked exception whose message constructor rejects a null or empty detail through
 * Preconditions.checkNotEmpty.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

public final class InvalidDetailException extends Exception {
    public InvalidDetailException(String detailMessage) {
        super(Preconditions.checkNotEmpty(detailMessage, "Detail message must not be empty"));
    }

    public InvalidDetailException() {}
}
