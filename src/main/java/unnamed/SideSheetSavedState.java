/*
 * Carries a side sheet's state through a Parcel. One constructor takes it from the behavior, the
 * other reads it back after the superclass data, and writeToParcel writes it in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetSavedState extends AbsSavedState {

    public static final Parcelable.Creator<SideSheetSavedState> CREATOR = new ParcelableCreator(16);

    public final int sheetState;

    public SideSheetSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        // Read after super so the order matches writeToParcel, which writes the superclass data
        // first.
        this.sheetState = parcel.readInt();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.sheetState);
    }

    public SideSheetSavedState(SideSheetBehavior behavior) {
        // EMPTY_STATE is passed because only the sheet state is stored here.
        super(AbsSavedState.EMPTY_STATE);
        this.sheetState = behavior.getState();
    }
}
