/*
 * A Schema for message sets that keeps the unknown-field schema, the extension schema and the
 * default instance passed to it, each in a final field.
 */
package unnamed;

/** The schema of a protobuf message set (protobuf's MessageSetSchema). */
public final class MessageSetSchema implements Schema {
    public final UnknownFieldSchema unknownFields;
    public final ExtensionSchema extensions;
    public final ProtoMessage defaultInstance;

    public MessageSetSchema(UnknownFieldSchema unknownFields, ExtensionSchema extensions, ProtoMessage defaultInstance) {
        this.unknownFields = unknownFields;
        this.extensions = extensions;
        this.defaultInstance = defaultInstance;
    }
}
