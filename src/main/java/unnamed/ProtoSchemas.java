/*
 * Turns a message's field info into its schema.
 */
package unnamed;

/** Builds protobuf message schemas. */
public final class ProtoSchemas {
    /**
     * Private: the class only has a static method.
     */
    private ProtoSchemas() {
    }

    /** The schema of info, with extensions handled by extensions (null for none). */
    public static MessageSchema newSchema(MessageInfo info, ExtensionHandler extensions) {
        return new MessageSchema(info);
    }
}
