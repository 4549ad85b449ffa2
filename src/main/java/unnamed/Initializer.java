package unnamed;

/**
 * The state of a data store's initialization (UpdateHolder): once completed, the initializer may no
 * longer update the data.
 */
public final class Initializer {
    /** True once initialization has finished. */
    public volatile boolean completed;
}
