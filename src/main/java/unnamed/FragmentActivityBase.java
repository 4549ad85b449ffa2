package unnamed;

import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

public abstract class FragmentActivityBase extends ViewLookup {
    public final ActivityHelper helper;
    public final FragmentActivity host;
    public final FragmentActivity activity;
    public final Handler handler;

    /**
     * host and activity always refer to the same object; new Handler() binds to the constructing
     * thread's Looper.
     */
    public FragmentActivityBase(FragmentActivity host) {
        helper = new ActivityHelper();
        handler = new Handler();
        this.host = host;
        activity = host;
    }
}
