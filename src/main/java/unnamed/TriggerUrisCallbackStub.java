/*
 * Binder stub for a callback that receives trigger URIs. Transaction code 2 unpacks a typed list
 * from the parcel and stores it in a shared AtomicReference. A thread waiting on that reference's
 * monitor is then woken; other codes are not handled.
 */
package unnamed;

import android.os.Parcel;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class TriggerUrisCallbackStub extends BaseBinder implements TriggerUrisCallback {

    public final AtomicReference resultHolder;

    public TriggerUrisCallbackStub(AtomicReference atomicReference) {
        super("com.google.android.gms.measurement.internal.ITriggerUrisCallback");
        this.resultHolder = atomicReference;
    }

    @Override // unnamed.BaseBinder
    public final boolean onTransact(int code, Parcel parcel, Parcel reply) {
        if (code == 2) {
            List uris = parcel.createTypedArrayList(TriggerUri.CREATOR);
            // Checks that the parcel has been fully read before the list is delivered.
            ParcelUtils.checkConsumed(parcel);
            onTriggerUrisReceived(uris);
            return true;
        }
        return false;
    }

    @Override // unnamed.TriggerUrisCallback
    public final void onTriggerUrisReceived(List list) {
        AtomicReference atomicReference = this.resultHolder;
        // Setting the value and calling notifyAll inside the same monitor lets a waiting thread
        // see the list as soon as it wakes.
        synchronized (atomicReference) {
            atomicReference.set(list);
            atomicReference.notifyAll();
        }
    }
}
