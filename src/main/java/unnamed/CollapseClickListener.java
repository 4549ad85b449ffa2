package unnamed;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

/** Collapses the toolbar's expanded action view on click. */
public final class CollapseClickListener implements View.OnClickListener {
    public final Toolbar toolbar;
    public CollapseClickListener(Toolbar toolbar) { this.toolbar = toolbar; }
    @Override
    public void onClick(View v) {
        // Collapses the expanded item, if any; with none the click does nothing.
        toolbar.collapseActionView();
    }
}
