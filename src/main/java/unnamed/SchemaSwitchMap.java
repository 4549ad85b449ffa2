/*
 * Only a lookup table; the private constructor blocks instances.
 */
package unnamed;

/** By syntax ordinal (0 proto2, 1 proto3): the case MessageSchemaRegistry takes; case 1 uses no extensions. */
public final class SchemaSwitchMap {
    private SchemaSwitchMap() {
    }

    /**
     * Indexed by syntax ordinal: map[0] is 2 for proto2, map[1] is 1 for proto3.
     */
    public static final int[] map = {2, 1};
}
