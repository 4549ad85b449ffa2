package unnamed;

/** Base of the generated messages of the lite protobuf runtime that SchemaCache serves. */
public abstract class GeneratedMessageLite implements ProtoMessage {
}
