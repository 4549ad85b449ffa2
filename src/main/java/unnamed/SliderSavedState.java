/*
 * Stores a slider's float value and int count on top of the superclass state. writeToParcel writes
 * value then count after the parent's data, and the Parcel constructor must read them back in that
 * same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

public final class SliderSavedState extends AbsSavedState {
  public static final Parcelable.Creator<SliderSavedState> CREATOR;
  public int count;
  public float value;

  static {
    CREATOR = new ParcelableCreator(4);
  }

  public SliderSavedState(SavedState parcel) {
    super(parcel);
  }

  @Override
  public final void writeToParcel(Parcel out, int flags) {
    super.writeToParcel(out, flags);
    out.writeFloat(this.value);
    out.writeInt(this.count);
  }

  public SliderSavedState(Parcel in) {
    super((Parcelable) in.readParcelable(SliderSavedState.class.getClassLoader()));
    value = in.readFloat();
    count = in.readInt();
  }
}
