package unnamed;

import android.database.DataSetObserver;

import androidx.appcompat.widget.ActivityChooserView;

public final class ActivityChooserObserver extends DataSetObserver {
    public final int mode;
    public final ActivityChooserView chooserView;

    public ActivityChooserObserver(ActivityChooserView chooserView, int mode) {
        this.mode = mode;
        this.chooserView = chooserView;
    }

    @Override
    public final void onChanged() {
        // In mode 0, changes are forwarded to k after the base callback runs.
        switch (mode) {
            case 0: {
                super.onChanged();
                chooserView.k.notifyDataSetChanged();
                break;
            }
            default: {
                super.onChanged();
                chooserView.k.getClass();
                throw null;
            }
        }
    }

    @Override
    public void onInvalidated() {
        switch (mode) {
            case 0: {
                // In mode 0, invalidation is forwarded to k; in other modes only the base callback
                // runs.
                super.onInvalidated();
                chooserView.k.notifyDataSetInvalidated();
                break;
            }
            default: {
                super.onInvalidated();
                break;
            }
        }
    }
}
