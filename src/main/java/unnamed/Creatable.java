package unnamed;

/** Creates a fresh object on each call. */
public interface Creatable {
    /** A new instance. */
    Object newDigest();
}
