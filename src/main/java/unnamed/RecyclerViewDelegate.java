package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewDelegate extends RecyclerAccessibilitySupport {
    public final IndexedDelegate delegate;
    public final ItemDelegate itemDelegate;
    public final RecyclerView recyclerView;

    /**
     * The IndexedDelegate built here is what getDelegate returns. The itemDelegate is kept
     * alongside it.
     */
    public RecyclerViewDelegate(final RecyclerView recyclerView) {
        super(recyclerView);
        this.itemDelegate = defaultItemDelegate;
        this.delegate = new IndexedDelegate(6, this);
        this.recyclerView = recyclerView;
    }

    @Override
    public final AccessibilityDelegateBase getDelegate() {
        return this.delegate;
    }
}
