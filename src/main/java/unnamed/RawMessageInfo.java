/*
 * Pairs a message's encoded field layout string with the objects it refers to.
 */
package unnamed;

/** The encoded field layout of a protobuf message, read when its schema is first used (protobuf's RawMessageInfo). */
public final class RawMessageInfo {
    public final String info;
    public final Object[] objects;

    public RawMessageInfo(String info, Object[] objects) {
        this.info = info;
        this.objects = objects;
    }
}
