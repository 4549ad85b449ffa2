package unnamed;

/** Reads and writes the extensions of protobuf messages (protobuf's ExtensionSchema). */
public final class ExtensionSchema {
}
