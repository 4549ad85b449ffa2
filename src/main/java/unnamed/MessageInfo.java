/*
 * Holds what a schema needs for one message type, fixed at construction: flag bits, the raw info,
 * the default instance and the syntax number. getSyntax returns the syntax number as given.
 */
package unnamed;

/** What a protobuf message class's schema is built from (protobuf's MessageInfo). */
public final class MessageInfo {

    /** Bit 1: the message has extensions; bit 2: it is a message set. */
    public final int flags;
    public final RawMessageInfo raw;
    public final ProtoMessage defaultInstance;

    /** 0 proto2, 1 proto3. */
    public final int syntax;

    public MessageInfo(int flags, RawMessageInfo raw, ProtoMessage defaultInstance, int syntax) {
        this.flags = flags;
        this.raw = raw;
        this.defaultInstance = defaultInstance;
        this.syntax = syntax;
    }

    public int getSyntax() {
        return syntax;
    }
}
