/*
 * Carries a version, two flags, a count and a mode across a Parcel in the SafeParcelable format.
 * CREATOR, a ParcelCreator built with 26, is its Parcelable factory.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ParcelableState extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableState> CREATOR = new ParcelCreator(26);
    public final int count;
    public final boolean enabled;
    public final boolean flag;
    public final int mode;
    public final int version;

    public ParcelableState(int version, boolean enabled, boolean flag, int count, int mode) {
        this.version = version;
        this.enabled = enabled;
        this.flag = flag;
        this.count = count;
        this.mode = mode;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Writes each field under its own id, 1 to 5, inside an object header whose length
        // finishObjectHeader fills in, so a reader can find fields by id.
        int p = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, this.version);
        SafeParcelWriter.writeBoolean(out, 2, this.enabled);
        SafeParcelWriter.writeBoolean(out, 3, this.flag);
        SafeParcelWriter.writeInt(out, 4, this.count);
        SafeParcelWriter.writeInt(out, 5, this.mode);
        SafeParcelWriter.finishObjectHeader(out, p);
    }
}
