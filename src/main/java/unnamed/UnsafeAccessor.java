/*
 * Wraps a sun.misc.Unsafe instance for raw field access at memory offsets: int and long reads and
 * writes go straight to Unsafe here, while byte, boolean, float and double access is left to
 * subclasses.
 */
package unnamed;

import sun.misc.Unsafe;

public abstract class UnsafeAccessor {
    public final Unsafe unsafe;

    public UnsafeAccessor(Unsafe unsafe) {
        this.unsafe = unsafe;
    }

    public abstract void putByte(Object object, long offset, byte newValue);

    public abstract void putBoolean(Object object, long offset, boolean newValue);

    public abstract boolean getBoolean(long offset, Object object);

    public abstract float getFloat(long offset, Object object);

    public final void putInt(Object object, long offset, int newValue) {
        this.unsafe.putInt(object, offset, newValue);
    }

    public final void putLong(Object object, long offset, long newValue) {
        this.unsafe.putLong(object, offset, newValue);
    }

    /**
     * Getters take the offset first and the object second, the reverse of Unsafe's own order, and
     * swap them when calling it.
     */
    public final int getInt(long offset, Object object) {
        return this.unsafe.getInt(object, offset);
    }

    public final long getLong(long offset, Object object) {
        return this.unsafe.getLong(object, offset);
    }

    public abstract double getDouble(long offset, Object object);

    public abstract void putFloat(Object object, long offset, float newValue);

    public abstract void putDouble(Object object, long offset, double newValue);
}
