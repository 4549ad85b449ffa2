package unnamed;

import java.security.MessageDigest;

/**
 * Holds option values; equality, hash code and digest all follow the values map.
 */
public final class Options implements Charsets {
    public final CachedHashArrayMap values = new CachedHashArrayMap();

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        for (int i = 0; i < this.values.size; i++) {
            OptionKey option = (OptionKey) this.values.keyAt(i);
            Object value = this.values.valueAt(i);
            KeyUpdater callback = option.updater;
            // Key bytes are encoded with CHARSET once and cached on the OptionKey for later
            // digests.
            if (option.keyBytes == null) option.keyBytes = option.key.getBytes(CHARSET);
            byte[] keyBytes = option.keyBytes;

            callback.update(keyBytes, value, messageDigest);
        }
    }

    public final Object getValue(OptionKey option) {
        CachedHashArrayMap map = this.values;
        // containsKey separates a stored null, which is returned as null, from an absent key,
        // which yields the option's default.
        return map.containsKey(option) ? map.getOrDefault(option, null) : option.defaultValue;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return this.values.equals(other.values);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public final String toString() {
        return "Options{values=" + this.values + '}';
    }
}
