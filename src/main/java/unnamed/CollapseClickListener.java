package unnamed;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

/** Collapses the toolbar's expanded action view on click. */
public final class CollapseClickListener implements View.OnClickListener {
    public final Toolbar toolbar;
    public CollapseClickListener(Toolbar toolbar) { this.toolbar = toolbar; }
    @Override
    public void onClick(View v) {
        // W and its item may each be null, and the click then does nothing.
        ExpandState state = toolbar.W;
        ExpandableItem tag = state == null ? null : state.expandedItem;
        if (tag != null) tag.collapseActionView();
    }
}
