/*
 * Implementers supply only init(CurveUtils2). The default overload takes the callback field out of
 * an EmojiLoadCallback and forwards it.
 */
package unnamed;

/**
 * Stands for emoji2's MetadataRepoLoader: starts loading the emoji metadata and reports to the callback.
 */
public interface InitCallbackSource {
    /** Starts the load; the callback hears the result or the failure. */
    void init(CurveUtils2 callback);

    /** Starts the load for a load callback, whose initializer's callback hears the result. */
    default void init(EmojiLoadCallback loadCallback) {
        init(loadCallback.callback);
    }
}
