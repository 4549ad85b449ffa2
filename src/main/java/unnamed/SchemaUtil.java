/*
 * Constants only, created when the class loads; the private constructor blocks instances.
 */
package unnamed;

/** The schemas and classes that SchemaCache builds message schemas with (protobuf's SchemaUtil). */
public final class SchemaUtil {
    private SchemaUtil() {
    }

    /** The full runtime's GeneratedMessage class; null, as only the lite runtime is there. */
    public static final Class generatedMessageClass = null;

    /**
     * Three separate UnknownFieldSchema instances, one for each use, rather than one shared
     * object.
     */
    public static final UnknownFieldSchema liteUnknownFieldSchema = new UnknownFieldSchema();
    public static final UnknownFieldSchema unknownFieldSchema = new UnknownFieldSchema();
    public static final UnknownFieldSchema unknownFieldSchemaNoExtensions = new UnknownFieldSchema();
}
