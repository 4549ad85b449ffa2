/*
 * Builds and caches one message schema per message class, shared process-wide through DEFAULT.
 * Lookups check a concurrent map first. On a miss, the schema is built from the factory's message
 * info and published with putIfAbsent.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.concurrent.ConcurrentHashMap;

public final class MessageSchemaRegistry {
    public static final MessageSchemaRegistry DEFAULT = new MessageSchemaRegistry();
    public final ConcurrentHashMap schemaCache = new ConcurrentHashMap();
    public final SchemaFactory schemaFactory = new SchemaFactory(1);

    public final MessageSchema schemaFor(Class cls) {
        Charset charset = Encodings.UTF_8;
        if (cls == null) {
            throw new NullPointerException("messageType");
        }
        ConcurrentHashMap concurrentHashMap = this.schemaCache;
        MessageSchema messageSchema = (MessageSchema) concurrentHashMap.get(cls);
        if (messageSchema == null) {
            SchemaFactory resultCallback2 = this.schemaFactory;
            resultCallback2.getClass();
            ExtensionHandler extensionHandler = ExtensionHandler.defaultRegistry;
            TaskConfig.class.isAssignableFrom(cls);
            MessageInfo messageInfo = ((MessageFactoryChain) resultCallback2.delegate).messageInfoFor(cls);
            MessageSchema messageSchema2;
            // With flag bit 2 set, the schema is a lazy one over the raw info. Otherwise a syntax
            // lookup decides whether the default extension handler is kept, and case 1 drops it.
            if ((messageInfo.flags & 2) == 2) {
                RawMessageInfo raw = messageInfo.raw;
                messageSchema2 = new LazySchema(raw);
            } else {
                switch (SchemaSwitchMap.map[EnumHelpers.syntaxOf(messageInfo.getSyntax())]) {
                    case 1:
                        extensionHandler = null;
                        break;
                    default:
                        break;
                }
                messageSchema2 = ProtoSchemas.newSchema(messageInfo, extensionHandler);
            }
            // Two threads may both build a schema for the same class. putIfAbsent keeps whichever
            // was stored first, and both callers return that one, so each class maps to a single
            // instance.
            MessageSchema messageSchema3 = (MessageSchema) concurrentHashMap.putIfAbsent(cls, messageSchema2);
            return messageSchema3 != null ? messageSchema3 : messageSchema2;
        }
        return messageSchema;
    }
}
