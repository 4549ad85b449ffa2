package unnamed;

/**
 * Instances come from obtain(), which creates a new object when the pool yields null.
 */
public final class PoolableHelper {

    public androidx.recyclerview.widget.t horizontalHelper;

    public androidx.recyclerview.widget.t verticalHelper;

    public static final ObjectPool POOL = new ObjectPool(20);

    public int position;

    // reuses a pooled instance when one is available
    public static PoolableHelper obtain() {
        PoolableHelper USE = (PoolableHelper)POOL.acquire();
        return USE == null ? new PoolableHelper() : USE;
    }

}
