/*
 * Keeps the MessageInfo or RawMessageInfo it was built from as source. newSchema makes a new
 * schema on every call, whose source is the info passed in.
 */
package unnamed;

/** The schema of a protobuf message class, built from its MessageInfo (protobuf's MessageSchema). */
public class MessageSchema implements Schema {

    /** What the schema was built from: a MessageInfo or a RawMessageInfo. */
    public final Object source;

    public MessageSchema(Object source) {
        this.source = source;
    }

    /** The schema of info with the given field, instance, unknown-field, extension and map-field schemas. */
    public static MessageSchema newSchema(MessageInfo info, ListFieldSchema lists, NewInstanceSchema instances,
            UnknownFieldSchema unknownFields, ExtensionSchema extensions, MapFieldSchemas maps) {
        return new MessageSchema(info);
    }
}
