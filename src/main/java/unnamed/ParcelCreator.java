/*
 * Picks behaviour by kind, but no kind can be read back from a Parcel. Only newArray works, and it
 * gives a plain Object array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcelable.Creator of several libraries' classes merged into one, chosen by kind (16 SideSheetSavedState, 26 ParcelableState). */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    /** No kind is read back from a Parcel in the app: its classes are only written. */
    @Override
    public Object createFromParcel(Parcel in) {
        // Throws for every kind, naming the kind in the message.
        throw new UnsupportedOperationException("Reading kind " + kind + " from a Parcel");
    }

    @Override
    public Object[] newArray(int size) {
        return new Object[size];
    }
}
