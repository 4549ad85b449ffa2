package unnamed;

/** The parser that a protobuf-lite message class makes for itself. */
public final class DefaultParser implements p30 {
}
