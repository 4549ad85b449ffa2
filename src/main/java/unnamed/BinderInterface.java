package unnamed;

import android.os.IInterface;

/** The interface that a Play services Binder stub (AbstractBinderStub) serves. */
public interface BinderInterface extends IInterface {
}
