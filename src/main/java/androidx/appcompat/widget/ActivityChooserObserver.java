package androidx.appcompat.widget;

import android.database.DataSetObserver;

public final class ActivityChooserObserver extends DataSetObserver {
    public final int mode;
    public final ActivityChooserView chooserView;

    public ActivityChooserObserver(ActivityChooserView chooserView, int mode) {
        this.mode = mode;
        this.chooserView = chooserView;
    }

    @Override
    public final void onChanged() {
        // In mode 0, changes are forwarded to mAdapter after the base callback runs.
        switch (mode) {
            case 0: {
                super.onChanged();
                chooserView.mAdapter.notifyDataSetChanged();
                break;
            }
            default: {
                super.onChanged();
                chooserView.mAdapter.getClass();
                throw null;
            }
        }
    }

    @Override
    public void onInvalidated() {
        switch (mode) {
            case 0: {
                // In mode 0, invalidation is forwarded to mAdapter; in other modes only the base callback
                // runs.
                super.onInvalidated();
                chooserView.mAdapter.notifyDataSetInvalidated();
                break;
            }
            default: {
                super.onInvalidated();
                break;
            }
        }
    }
}
