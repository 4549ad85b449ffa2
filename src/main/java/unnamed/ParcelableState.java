package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableState extends BaseParcelable {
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

    /**
     * Fields go out under ids 1 to 5, each with a 4-byte header, and booleans are written as int 1
     * or 0. Changing an id or an encoding changes the parcel format.
     */
    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int p = Checks.beginObjectHeader(out, 20293);
        Checks.writeHeader(out, 1, 4);
        out.writeInt(this.version);
        Checks.writeHeader(out, 2, 4);
        out.writeInt(this.enabled ? 1 : 0);
        Checks.writeHeader(out, 3, 4);
        out.writeInt(this.flag ? 1 : 0);
        Checks.writeHeader(out, 4, 4);
        out.writeInt(this.count);
        Checks.writeHeader(out, 5, 4);
        out.writeInt(this.mode);
        // p from beginObjectHeader is handed back here, so every field must be written before this
        // call.
        Checks.finishObjectHeader(out, p);
    }
}
