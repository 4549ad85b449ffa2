package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;

/** Creates a view model with creation extras. */
public interface ExtrasFactory {
    /** A new view model of the given class. */
    ViewModel createWithExtras(Class modelClass, CreationExtras extras);
}
