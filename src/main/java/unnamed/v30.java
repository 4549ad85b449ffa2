/*
 * Plain holder that ties a TaskConfig default instance to its info string and objects array. The
 * constructor stores all three references as given, without copying the array.
 */
package unnamed;

/** The encoded field layout of a protobuf-lite message (an obfuscated protobuf class: RawMessageInfo). */
public final class v30 {
    public final TaskConfig defaultInstance;
    public final String info;
    public final Object[] objects;

    public v30(TaskConfig defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
