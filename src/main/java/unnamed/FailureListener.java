package unnamed;

/** Told how a scheduled send ended: with its exception, or null when it succeeded. */
public interface FailureListener {

    /** Called with the failure, or null. */
    void onFailure(Exception failure);
}
