/*
 * Caches one long value from shared preferences under a non-empty key. getValue reads it lazily on
 * its first call, and setValue writes the new value through.
 */
package unnamed;

import android.content.SharedPreferences;

import com.google.android.gms.common.internal.Preconditions;

public final class CachedLongPreference {
    public boolean loaded;
    public final String key;
    public final long defaultValue;
    public final PreferenceStore prefs;
    public long value;

    public CachedLongPreference(PreferenceStore preferenceStore, String str, long j) {
        this.prefs = preferenceStore;
        Preconditions.checkNotEmpty(str);
        this.key = str;
        this.defaultValue = j;
    }

    public final long getValue() {
        if (!this.loaded) {
            this.loaded = true;
            this.value = this.prefs.getSharedPreferences().getLong(this.key, this.defaultValue);
        }
        return this.value;
    }

    public final void setValue(long j) {
        SharedPreferences.Editor edit = this.prefs.getSharedPreferences().edit();
        edit.putLong(this.key, j);
        // apply updates the in-memory preferences at once and saves to disk asynchronously. loaded
        // is left as it was, so a first getValue after this reads back the updated value.
        edit.apply();
        this.value = j;
    }
}
