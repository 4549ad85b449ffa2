package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.reflect.KClass;

/** A view-model factory that also creates from a Kotlin class. */
public interface ViewModelFactory extends ViewModelProvider.Factory {
    /** A new view model of the given Kotlin class. */
    ViewModel createForModel(KClass modelClass, CreationExtras extras);
}
