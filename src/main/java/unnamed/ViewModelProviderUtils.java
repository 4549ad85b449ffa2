/*
 * Builds a FragmentLifecycleOwner over a fragment and that fragment's own ViewModelStore; its
 * lifecycle and saved state are created later, on first use.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

public abstract class ViewModelProviderUtils {
    public static FragmentLifecycleOwner create(final Fragment source) {
        ViewModelStore store = source.getViewModelStore();
        FragmentLifecycleOwner fragmentDefaults = new FragmentLifecycleOwner(source, store);
        return fragmentDefaults;
    }
}
