package unnamed;

import android.content.SharedPreferences;

/** Owner of the measurement library's preferences file. */
public interface PreferenceStore {

    /** The preferences the values are kept in. */
    SharedPreferences getSharedPreferences();
}
