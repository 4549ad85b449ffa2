/*
 * When an AutoCompleteTextView dropdown closes, marks the owning AutoCompleteController as
 * dismissed, stamps the wall-clock time of the dismissal and tells it the popup is no longer
 * showing.
 */
package unnamed;

import android.widget.AutoCompleteTextView;

public final class AutoCompleteDismissListener implements AutoCompleteTextView.OnDismissListener {
    public final AutoCompleteController owner;

    public AutoCompleteDismissListener(AutoCompleteController owner) {
        this.owner = owner;
    }
    @Override
    public void onDismiss() {
        final AutoCompleteController ct = owner;
        ct.dismissed   = true;
        ct.dismissedAt = System.currentTimeMillis();
        ct.setPopupShowing(false);
    }
}
