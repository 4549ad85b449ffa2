/*
 * Maps kind to a saved-state class and builds instances of it and arrays of it. Kind 4 makes
 * SliderSavedState and kind 6 makes SavedState. Every other kind makes SideSheetSavedState, which
 * is the only one given the class loader.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Stands for R8's merged Parcelable.Creator of Material's saved states; the kind says which state it makes (4 range slider, 6 slider, 16 side sheet). */
public final class ParcelableCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        // Without a loader, the side-sheet state gets null.
        return createFromParcel(source, null);
    }

    @Override
    public Object createFromParcel(Parcel source, ClassLoader loader) {
        switch (kind) {
            case 4:
                return new SliderSavedState(source);
            case 6:
                return new SavedState(source);
            default:
                // Every kind except 4 and 6 lands here, kind 16 among them.
                return new SideSheetSavedState(source, loader);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 4:
                return new SliderSavedState[size];
            case 6:
                return new SavedState[size];
            default:
                // The array's element type matches what createFromParcel builds for the same kind.
                return new SideSheetSavedState[size];
        }
    }
}
