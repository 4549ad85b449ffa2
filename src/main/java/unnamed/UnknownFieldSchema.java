package unnamed;

/** Keeps the fields of a protobuf message that its schema does not know (protobuf's UnknownFieldSchema). */
public final class UnknownFieldSchema {
}
