/*
 * After a Binder call is read, verifies that no bytes of its Parcel are left over.
 */
package unnamed;

import android.os.BadParcelableException;
import android.os.Parcel;

/** Checks on the Parcels that Binder stubs read. */
public final class ParcelUtils {
    private ParcelUtils() {
    }

    /** Throws when parcel still has unread data: the call carried more than was read. */
    public static void checkConsumed(Parcel parcel) {
        // dataAvail is the data size less the read position, so 0 means everything was read.
        int left = parcel.dataAvail();
        if (left > 0) throw new BadParcelableException("Parcel data not fully consumed, unread size: " + left);
    }
}
