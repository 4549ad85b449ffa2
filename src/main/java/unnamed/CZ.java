package unnamed;

/** Supplies a value on demand (the shape of Play services' Supplier); measurement flags are ones. */
public interface CZ {

    /** The value. */
    Object a();
}
