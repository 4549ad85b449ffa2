/*
 * Singleton value whose toString reads like Kotlin's Unit object.
 */
package unnamed;

public final class UnitValue {
    public static final UnitValue UNIT = new UnitValue();

    @Override
    public final String toString() {
        return "kotlin.Unit";
    }

}
