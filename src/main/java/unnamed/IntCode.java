package unnamed;

/** An enum constant with a fixed integer code. */
public interface IntCode {

    /** The constant's code. */
    int getCode();
}
