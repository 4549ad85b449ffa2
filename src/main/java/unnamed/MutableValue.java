package unnamed;

import androidx.lifecycle.LiveData;

public class MutableValue extends LiveData {
    @Override
    public void setValue(Object value) {
        // Checks the main thread, bumps the version, stores the value and dispatches it.
        super.setValue(value);
    }
}
