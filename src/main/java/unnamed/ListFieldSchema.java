package unnamed;

/** Makes and merges the repeated fields of protobuf messages (protobuf's ListFieldSchema). */
public final class ListFieldSchema {
}
