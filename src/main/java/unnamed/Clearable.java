package unnamed;

/** Something that can be cleared or reset. */
public interface Clearable {
    /** Called when the owner is cleared. */
    void onCleared();

    /** Returns to the initial state. */
    void reset();
}
