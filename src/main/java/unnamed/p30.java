package unnamed;

/** Parses protobuf-lite messages from bytes (an obfuscated protobuf class: Parser). */
public interface p30 {
}
