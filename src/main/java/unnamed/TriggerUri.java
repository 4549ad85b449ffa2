/*
 * Carries a URI and the time it was made across a Parcel. writeToParcel writes the string and then
 * the long, and CREATOR must read them back in exactly that order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** A trigger URI that the measurement service sends back, with the time it was made. */
public final class TriggerUri implements Parcelable {
    public static final Creator<TriggerUri> CREATOR = new Creator<TriggerUri>() {
        @Override
        public TriggerUri createFromParcel(Parcel in) {
            // Reads in the same order as writeToParcel: string first, then long. Swapping either
            // side makes both values read the wrong bytes.
            return new TriggerUri(in.readString(), in.readLong());
        }

        @Override
        public TriggerUri[] newArray(int size) {
            return new TriggerUri[size];
        }
    };

    public final String uri;
    public final long createdAtMillis;

    public TriggerUri(String uri, long createdAtMillis) {
        this.uri = uri;
        this.createdAtMillis = createdAtMillis;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uri);
        out.writeLong(createdAtMillis);
    }
}
