package unnamed;

/** Makes new instances of protobuf messages (protobuf's NewInstanceSchema). */
public final class NewInstanceSchema {
}
