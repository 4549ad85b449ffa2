/*
 * RecyclerView accessibility delegate that hands out an IndexedDelegate, built with a reference
 * back to this object, in place of the default item delegate.
 */
package unnamed;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate;

public final class RecyclerViewDelegate extends RecyclerViewAccessibilityDelegate {
    public final IndexedDelegate delegate;
    public final AccessibilityDelegateCompat itemDelegate;
    public final RecyclerView recyclerView;

    /**
     * The IndexedDelegate built here is what getItemDelegate returns. The itemDelegate is kept
     * alongside it.
     */
    public RecyclerViewDelegate(final RecyclerView recyclerView) {
        super(recyclerView);
        // Calling super bypasses the override below, which at this point would return the
        // still-null delegate field; this captures the library's default item delegate.
        this.itemDelegate = super.getItemDelegate();
        this.delegate = new IndexedDelegate(6, this);
        this.recyclerView = recyclerView;
    }

    @Override
    public final AccessibilityDelegateCompat getItemDelegate() {
        return this.delegate;
    }
}
