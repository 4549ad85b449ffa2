package unnamed;

/** Receives a string result of an analytics call, such as the app instance id. */
public interface StringResultListener {
    /** The result; null when there is none. */
    void onResult(String value);
}
