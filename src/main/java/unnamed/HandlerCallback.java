/*
 * Holds a kind and an owner but handles no message. Because handleMessage returns false, the
 * Handler passes every message on to its own handleMessage.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Message callback of a main-thread Handler, bound to the object that made it.
 */
public final class HandlerCallback implements Handler.Callback {

    /** Kind kept from the merged class. */
    public final int kind;

    /** The object the messages are for. */
    public final Object owner;

    /** Keeps the kind and the owner. */
    public HandlerCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /** No message is handled here. */
    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
