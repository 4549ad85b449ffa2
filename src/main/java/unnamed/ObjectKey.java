/*
 * Glide cache key wrapping any non-null object. Equality and hashing delegate to that object, and
 * the disk-cache digest is fed the bytes of its toString.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public final class ObjectKey implements Key {
    public final Object object;


    public ObjectKey(final Object o) {
        Preconditions.checkNotNull(o, "Argument must not be null");
        this.object = o;
    }

    @Override
    public final void updateDiskCacheKey(final MessageDigest messageDigest) {

        // The disk key comes from toString rather than equals, so two unequal objects with the
        // same toString share a disk cache entry.
        messageDigest.update(this.object.toString().getBytes(Key.CHARSET));
    }
    @Override
    public final boolean equals(final Object o) {
        if (o instanceof ObjectKey) {
            final ObjectKey objectKey = (ObjectKey)o;
            return this.object.equals(objectKey.object);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.object.hashCode();
    }

    @Override
    public final String toString() {
        return "ObjectKey{object=" + this.object + '}';
    }
}
