/*
 * Wraps a reflective Type for use as a key. Equality compares the CurveUtils.resolve form, and the
 * hash of that form is cached when the key is built.
 */
package unnamed;

import java.lang.reflect.Type;

public final class TypeKey {
    public final Type resolvedType;
    public final Class rawClass;
    public final int cachedHash;

    public TypeKey(Type type) {
        // Touching type makes a null argument fail here with NullPointerException, before any
        // resolving.
        type.getClass();
        resolvedType = CurveUtils.resolve(type);
        rawClass = CurveUtils.rawType(resolvedType);
        cachedHash = resolvedType.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof TypeKey && CurveUtils.typesEqual(resolvedType, ((TypeKey) other).resolvedType);
    }

    @Override
    public final int hashCode() {
        return cachedHash;
    }

    @Override
    public final String toString() {
        return CurveUtils.typeToString(resolvedType);
    }
}
