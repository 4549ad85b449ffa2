/*
 * Builds and caches one protobuf Schema per message class, shared through INSTANCE. getSchema
 * returns a cached schema when one exists. Otherwise it checks that the class is a generated
 * message, asks the factory's delegate for its MessageInfo, and builds a message-set schema or a
 * MessageSchema with lite or full helpers according to the class and the flags. Callers racing on
 * one class may each build a schema, but all of them return the one stored first.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class SchemaCache {
    public static final SchemaCache INSTANCE = new SchemaCache();
    /**
     * Maps each message Class to its Schema, so getSchema can read and insert from several threads
     * without locking.
     */
    public final ConcurrentHashMap schemas = new ConcurrentHashMap();
    public final SchemaFactory factory = new SchemaFactory(2);

    public final Schema getSchema(Class messageType) {
        Checks.requireNotNull("messageType", messageType);
        ConcurrentHashMap schemas = this.schemas;
        Schema schema = (Schema) schemas.get(messageType);
        if (schema != null) return schema;

        SchemaFactory factory = this.factory;
        Class generatedMessageClass = SchemaUtil.generatedMessageClass;

        // A class that is not lite passes if it extends SchemaUtil.generatedMessageClass, or if
        // that field is null, in which case no check is made.
        if (!(GeneratedMessageLite.class.isAssignableFrom(messageType))) {
            Class generatedMessageClass2 = SchemaUtil.generatedMessageClass;
            if ((generatedMessageClass2 != null && !generatedMessageClass2.isAssignableFrom(messageType))) {
                throw new IllegalArgumentException("Message classes must extend GeneratedMessage or GeneratedMessageLite");
            }
        }

        MessageInfo message = ((MessageFactoryChain) factory.delegate).messageInfoFor(messageType);
        // Flag bit 2 selects a MessageSetSchema over the default instance, with lite or full
        // unknown-field and extension schemas to match the class.
        if ((message.flags & 2) == 2) {
            boolean isLite = GeneratedMessageLite.class.isAssignableFrom(messageType);
            ProtoMessage schemaInfo = message.defaultInstance;
            Schema schema2;
            if (isLite) {
                UnknownFieldSchema unknownFields = SchemaUtil.liteUnknownFieldSchema;
                ExtensionSchema extensions = ExtensionSchemas.lite;
                schema2 = new MessageSetSchema(unknownFields, extensions, schemaInfo);
            } else {
                UnknownFieldSchema unknownFields = SchemaUtil.unknownFieldSchema;
                ExtensionSchema extensions = ExtensionSchemas.full;
                if (extensions == null) {
                    throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                }
                schema2 = new MessageSetSchema(unknownFields, extensions, schemaInfo);
            }
            // putIfAbsent returns the schema another thread stored first, and returning that one
            // gives every caller the same instance per class.
            Schema newerSchema = (Schema) schemas.putIfAbsent(messageType, schema2);
            if (newerSchema == null) return schema2; else return newerSchema;
        } else {
            boolean isLite = GeneratedMessageLite.class.isAssignableFrom(messageType);
            Schema schema2;
            if (isLite) {
                // Flag bit 1 decides whether an extension schema is passed. Without it null is
                // given, and on the full path unknownFieldSchemaNoExtensions is used in place of
                // unknownFieldSchema.
                if ((message.flags & 1) == 1) {
                    schema2 = MessageSchema.newSchema(message, ListFieldSchemas.lite, NewInstanceSchemas.lite, SchemaUtil.liteUnknownFieldSchema, ExtensionSchemas.lite, MapFieldSchemas.lite);
                } else {
                    schema2 = MessageSchema.newSchema(message, ListFieldSchemas.lite, NewInstanceSchemas.lite, SchemaUtil.liteUnknownFieldSchema, null, MapFieldSchemas.lite);
                }
                Schema newerSchema = (Schema) schemas.putIfAbsent(messageType, schema2);
                if (newerSchema == null) return schema2; else return newerSchema;
            } else {
                if ((message.flags & 1) == 1) {
                    ListFieldSchema listFields = ListFieldSchemas.full;
                    NewInstanceSchema newInstances = NewInstanceSchemas.full;
                    UnknownFieldSchema unknownFields = SchemaUtil.unknownFieldSchema;
                    ExtensionSchema extensions = ExtensionSchemas.full;
                    if (extensions == null) {
                        throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                    }
                    schema2 = MessageSchema.newSchema(message, listFields, newInstances, unknownFields, extensions, MapFieldSchemas.full);
                } else {
                    ListFieldSchema listFields = ListFieldSchemas.full;
                    schema2 = MessageSchema.newSchema(message, listFields, NewInstanceSchemas.full, SchemaUtil.unknownFieldSchemaNoExtensions, null, MapFieldSchemas.full);
                }
                Schema newerSchema = (Schema) schemas.putIfAbsent(messageType, schema2);
                if (newerSchema == null) return schema2; else return newerSchema;
            }
        }
    }
}
