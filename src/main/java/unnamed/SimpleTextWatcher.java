package unnamed;

import android.text.TextWatcher;

// TextWatcher with empty defaults for the change callbacks
public abstract class SimpleTextWatcher implements TextWatcher {
    /**
     * Subclasses may override this; it does nothing by default.
     */
    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    /**
     * Final, so subclasses react through afterTextChanged, which they must still implement.
     */
    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
