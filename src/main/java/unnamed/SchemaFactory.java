package unnamed;

/** Finds the MessageInfo that a protobuf schema is built from (protobuf's ManifestSchemaFactory). */
public final class SchemaFactory {

    /** Which runtime copy made it: 1 the lite copy, 2 the full one. */
    public final int kind;

    /** Where message infos are looked up. */
    public final MessageFactoryChain delegate = new MessageFactoryChain();

    public SchemaFactory(int kind) {
        this.kind = kind;
    }
}
