/*
 * Base for helpers bound to a FragmentActivity, holding it as both host and activity, with an
 * empty FragmentManager subclass and a Handler.
 */
package unnamed;

import android.os.Handler;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public abstract class FragmentActivityBase extends ViewLookup {
    public final FragmentManager helper;
    public final FragmentActivity host;
    public final FragmentActivity activity;
    public final Handler handler;

    public FragmentActivityBase(FragmentActivity host) {
        helper = new FragmentManager() { };
        handler = new Handler();
        this.host = host;
        activity = host;
    }
}
