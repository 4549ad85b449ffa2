/*
 * Serves Binder calls for one interface descriptor: it registers itself as the local interface,
 * lets Binder's own transactions pass through, checks the descriptor on every app call and then
 * forwards the call to the subclass's three-argument onTransact.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Base of a Play services Binder stub: checks the interface descriptor, then hands the call to onTransact(code, data, reply). */
public abstract class BaseBinder extends Binder implements IInterface {
    public final String descriptor;

    public BaseBinder(String descriptor) {
        this.descriptor = descriptor;
        // Registering the descriptor lets callers in the same process get this object back from
        // queryLocalInterface instead of a proxy.
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** Handles one call of the interface; false when code is none of its calls. */
    public abstract boolean onTransact(int code, Parcel data, Parcel reply) throws RemoteException;

    @Override
    protected final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION belong to Binder itself, such as interface or ping
        // queries, so they skip the descriptor check.
        if (code > IBinder.LAST_CALL_TRANSACTION) return super.onTransact(code, data, reply, flags);
        // enforceInterface throws a SecurityException when the caller wrote another descriptor, so
        // the subclass never reads a Parcel meant for a different interface.
        data.enforceInterface(descriptor);
        return onTransact(code, data, reply);
    }
}
