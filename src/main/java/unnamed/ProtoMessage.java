package unnamed;

/** A protobuf message (protobuf's MessageLite). */
public interface ProtoMessage {
}
