/*
 * Parcelable wrapper around a Bundle read through the keys 'currency' and 'value'. writeToParcel
 * writes a copy of the bundle as SafeParcel field 2, and iteration walks the bundle's key set
 * through BundleIterator.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Iterator;

public final class MoneyBundle extends AbstractSafeParcelable implements Iterable {
    private static final int FIELD_ID = 2;
    public static final Parcelable.Creator<MoneyBundle> CREATOR = new BundleCreator(29);
    public final Bundle bundle;

    public final Bundle copyBundle() {
        // A shallow copy: adding or removing keys on it leaves this bundle's own keys unchanged.
        return new Bundle(this.bundle);
    }

    public final String getCurrency() {
        return this.bundle.getString("currency");
    }

    public final Double getValue() {
        // getDouble yields 0.0 for a missing or non-double key, so this never returns null.
        return Double.valueOf(this.bundle.getDouble("value"));
    }

    @Override
    public final String toString() {
        return this.bundle.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int objectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBundle(parcel, FIELD_ID, copyBundle(), false);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
    }

    public MoneyBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public final Iterator iterator() {
        BundleIterator sparseIntArrayIterator = new BundleIterator(2);
        sparseIntArrayIterator.keys = this.bundle.keySet().iterator();
        return sparseIntArrayIterator;
    }
}
