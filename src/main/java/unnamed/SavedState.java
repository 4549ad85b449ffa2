/*
 * Saved view state holding progress, position, speed, an enabled flag and a list of items, written
 * to and restored from a Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;

public final class SavedState extends View.BaseSavedState {

    public static final Parcelable.Creator<SavedState> CREATOR = new ParcelableCreator(6);
    public float progress;
    public float position;
    public ArrayList items;
    public float speed;
    public boolean enabled;

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeFloat(this.progress);
        parcel.writeFloat(this.position);
        parcel.writeList(this.items);
        parcel.writeFloat(this.speed);
        // Fields are written in a fixed order that the Parcel constructor reads back identically,
        // so both must change together. The boolean goes through a one-element array.
        parcel.writeBooleanArray(new boolean[]{this.enabled});
    }

    public SavedState(Parcel parcel) {
        super(parcel);
        this.progress = parcel.readFloat();
        this.position = parcel.readFloat();
        this.items = new ArrayList();
        // List elements are read with this class's class loader.
        parcel.readList(this.items, SavedState.class.getClassLoader());
        this.speed = parcel.readFloat();
        boolean[] flags = new boolean[1];
        parcel.readBooleanArray(flags);
        this.enabled = flags[0];
    }

    /**
     * Wraps the superclass state only. The fields keep their defaults of 0, null and false until
     * the caller sets them.
     */
    public SavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
