package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import java.security.MessageDigest;

/**
 * Holds option values; equality, hash code and digest all follow the values map.
 */
public final class Options implements Key {
    public final CachedHashArrayMap values = new CachedHashArrayMap();

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        for (int i = 0; i < this.values.size(); i++) {
            Option option = (Option) this.values.keyAt(i);
            Object value = this.values.valueAt(i);
            // Option.update encodes the key with CHARSET once, caches the bytes on the Option for
            // later digests, and hands them with the value to the option's CacheKeyUpdater.
            option.update(value, messageDigest);
        }
    }

    public final Object getValue(Option option) {
        CachedHashArrayMap map = this.values;
        // containsKey separates a stored null, which is returned as null, from an absent key,
        // which yields the option's default.
        return map.containsKey(option) ? map.getOrDefault(option, null) : option.getDefaultValue();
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
