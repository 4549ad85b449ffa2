/*
 * A lookup table from a protobuf-lite method request to a switch case, read as indexes[request -
 * 1]; request 1 gives case 6.
 */
package unnamed;

/** Maps a protobuf-lite dynamicMethod request to the case its message classes switch on. */
public final class DynamicMethodSwitch {
    private DynamicMethodSwitch() {
    }

    /**
     * By request - 1 (get memoized isInitialized, set it, build message info, new instance, new
     * builder, get default instance, get parser): the case that answers it.
     */
    public static final int[] indexes = {6, 7, 3, 1, 2, 4, 5};
}
