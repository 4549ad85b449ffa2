/*
 * Abstract Binder base that also takes on BinderInterface and exposes a zero flag.
 */
package unnamed;

import android.os.Binder;

public abstract class AbstractBinderStub extends Binder implements BinderInterface {
    public static final int FLAG_NONE = 0;
}
