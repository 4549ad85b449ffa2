package androidx.appcompat.widget;

import android.database.DataSetObserver;
import android.widget.BaseAdapter;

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
                ((BaseAdapter) chooserView.mAdapter).notifyDataSetChanged();
                break;
            }
            default: {
                super.onChanged();
                ((BaseAdapter) chooserView.mAdapter).getClass();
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
                ((BaseAdapter) chooserView.mAdapter).notifyDataSetInvalidated();
                break;
            }
            default: {
                super.onInvalidated();
                break;
            }
        }
    }
}
