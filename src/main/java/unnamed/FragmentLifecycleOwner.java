/*
 * Acts as lifecycle, saved-state and ViewModel-store owner for a fragment, reusing the
 * ViewModelStore it is given. ensureInitialized creates the LifecycleRegistry and the
 * SavedStateRegistryController together, and getLifecycle, getSavedStateRegistry and
 * getViewModelStore each call it first. getDefaultViewModelCreationExtras packs the Application,
 * the fragment, this owner and the fragment's arguments for ViewModel factories, while the default
 * factory is the fragment's own.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.MutableCreationExtras;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryController;
import androidx.savedstate.SavedStateRegistryOwner;

public final class FragmentLifecycleOwner implements HasDefaultViewModelProviderFactory, SavedStateRegistryOwner, ViewModelStoreOwner {
    public final Fragment fragment;
    public LifecycleRegistry lifecycleRegistry = null;
    public final ViewModelStore viewModelStore;
    public SavedStateRegistryController savedStateController = null;

    public FragmentLifecycleOwner(Fragment fragment, ViewModelStore viewModelStore) {
        this.fragment = fragment;
        this.viewModelStore = viewModelStore;
    }

    /**
     * Does not call ensureInitialized; until one of the getters has run, the registry is null.
     */
    public final void handleLifecycleEvent(Lifecycle.Event event) {
        lifecycleRegistry.handleLifecycleEvent(event);
    }

    // Creates the lifecycle registry and the saved-state controller on first use.
    public final void ensureInitialized() {
        if (lifecycleRegistry == null) {
            LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
            this.lifecycleRegistry = lifecycleRegistry;
            // lifecycleRegistry is assigned before the controller is created and attached, because
            // performAttach reads this owner's lifecycle, and with the field still null
            // getLifecycle would enter this branch again.
            SavedStateRegistryController savedStateRegistryController = SavedStateRegistryController.create(this);
            this.savedStateController = savedStateRegistryController;
            savedStateRegistryController.performAttach();
        }
    }

    /**
     * Unwraps the context through getBaseContext until an Application turns up; if a non-wrapper
     * is reached first, the application key is left out. The fragment is given as the saved-state
     * owner, this object as the ViewModel-store owner, and arguments are added only when they are
     * non-null.
     */
    @Override
    public final CreationExtras getDefaultViewModelCreationExtras() {
        Application application;
        Fragment fragment = this.fragment;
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
        MutableCreationExtras creationExtras = new MutableCreationExtras();
        if (application != null) {
            creationExtras.set(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY, application);
        }
        creationExtras.set(SavedStateHandleSupport.SAVED_STATE_REGISTRY_OWNER_KEY, fragment);
        creationExtras.set(SavedStateHandleSupport.VIEW_MODEL_STORE_OWNER_KEY, this);
        if (fragment.getArguments() != null) {
            creationExtras.set(SavedStateHandleSupport.DEFAULT_ARGS_KEY, fragment.getArguments());
        }
        return creationExtras;
    }

    /** The fragment's own default factory. */
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return fragment.getDefaultViewModelProviderFactory();
    }

    @Override
    public final Lifecycle getLifecycle() {
        ensureInitialized();
        return this.lifecycleRegistry;
    }

    @Override
    public final SavedStateRegistry getSavedStateRegistry() {
        ensureInitialized();
        return this.savedStateController.getSavedStateRegistry();
    }

    /**
     * Calls ensureInitialized even though the store was fixed at construction, so asking for the
     * store also creates the lifecycle and saved state.
     */
    @Override
    public final ViewModelStore getViewModelStore() {
        ensureInitialized();
        return this.viewModelStore;
    }
}
