package unnamed;

/**
 * Told the outcome of a baseline-profile install (the shape of ProfileInstaller's result
 * callback): a result code and, for failures, the cause.
 */
public interface InstallResultListener {

    /** code is one of ProfileInstaller's RESULT_ codes; extra is a Throwable or null. */
    void onInstallResult(int code, Object extra);
}
