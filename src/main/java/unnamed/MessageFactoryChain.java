/*
 * messageInfoFor never returns: every call throws UnsupportedOperationException naming the class,
 * so any lookup through this chain fails.
 */
package unnamed;

/** Looks up the MessageInfo of a message class (protobuf's MessageInfoFactory). */
public final class MessageFactoryChain {

    /** The info of messageType; the app builds no protobuf schema, so none is known. */
    public MessageInfo messageInfoFor(Class messageType) {
        throw new UnsupportedOperationException("No protobuf message info for " + messageType.getName());
    }
}
