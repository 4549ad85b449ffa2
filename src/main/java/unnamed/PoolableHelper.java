/*
 * Holds a position and two item holder infos; obtain takes an instance from a shared pool of up to
 * 20, or creates one when the pool is empty.
 */
package unnamed;

import androidx.core.util.Pools;
import androidx.recyclerview.widget.RecyclerView;

public final class PoolableHelper {

    public RecyclerView.ItemAnimator.ItemHolderInfo horizontalHelper;

    public RecyclerView.ItemAnimator.ItemHolderInfo verticalHelper;

    public static final Pools.SimplePool POOL = new Pools.SimplePool(20);

    public int position;

    // reuses a pooled instance when one is available
    public static PoolableHelper obtain() {
        PoolableHelper USE = (PoolableHelper)POOL.acquire();
        return USE == null ? new PoolableHelper() : USE;
    }

}
