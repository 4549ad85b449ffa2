package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.Map;

public final class FragmentLifecycleOwner implements Gq, GI, fT {
    public final androidx.fragment.app.l fragment;
    public ru lifecycleRegistry = null;
    public final eT viewModelStore;
    public FI savedStateController = null;

    public FragmentLifecycleOwner(androidx.fragment.app.l fragment, eT viewModelStore) {
        this.fragment = fragment;
        this.viewModelStore = viewModelStore;
    }

    public final void handleLifecycleEvent(du event) {
        lifecycleRegistry.e(event);
    }

    // Creates the lifecycle registry and the saved-state controller on first use.
    public final void ensureInitialized() {
        if (lifecycleRegistry == null) {
            ru lifecycleRegistry = new ru(this);
            this.lifecycleRegistry = lifecycleRegistry;
            FI savedStateRegistryController = new FI(this);
            this.savedStateController = savedStateRegistryController;
            savedStateRegistryController.a();
        }
    }

    @Override
    public final ExtrasProvider getDefaultViewModelCreationExtras() {
        Application application;
        androidx.fragment.app.l fragment = this.fragment;
        Context applicationContext = fragment.requireContext().getApplicationContext();
        // Walk down the wrapped contexts until the Application is found.
        while (true) {
            if (!(applicationContext instanceof ContextWrapper)) {
                application = null;
                break;
            } else if (applicationContext instanceof Application) {
                application = (Application) applicationContext;
                break;
            } else {
                applicationContext = ((ContextWrapper) applicationContext).getBaseContext();
            }
        }
        ExtrasProvider creationExtras = new hz();
        Map map = creationExtras.map;
        if (application != null) {
            map.put(ViewModelKeys.APPLICATION_KEY, application);
        }
        map.put(FragmentKeys.FRAGMENT_KEY, fragment);
        map.put(FragmentKeys.OWNER_KEY, this);
        if (fragment.getArguments() != null) {
            map.put(FragmentKeys.ARGUMENTS_KEY, fragment.getArguments());
        }
        return creationExtras;
    }

    @Override
    public final DefaultArgs getLifecycle() {
        ensureInitialized();
        return this.lifecycleRegistry;
    }

    @Override
    public final SavedStateOwner getSavedStateRegistry() {
        ensureInitialized();
        return this.savedStateController.b;
    }

    @Override
    public final eT getViewModelStore() {
        ensureInitialized();
        return this.viewModelStore;
    }
}
