/*
 * A checked exception carrying only a message, declared by EesEngine.evaluate.
 */
package unnamed;

/** An event editing (EES) engine failed on an event. */
public final class EesException extends Exception {
    public EesException(String message) {
        super(message);
    }
}
