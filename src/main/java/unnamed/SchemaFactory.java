/*
 * Each instance gets its own MessageFactoryChain; kind only records which copy of the runtime
 * created it.
 */
package unnamed;

/** Finds the MessageInfo that a protobuf schema is built from (protobuf's ManifestSchemaFactory). */
public final class SchemaFactory {

    /** Which copy of the runtime made it: 1 MessageSchemaRegistry's, 2 SchemaCache's. */
    public final int kind;

    /** Where message infos are looked up. */
    public final MessageFactoryChain delegate = new MessageFactoryChain();

    public SchemaFactory(int kind) {
        this.kind = kind;
    }
}
