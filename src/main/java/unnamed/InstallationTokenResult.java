/*
 * Pairs a token string with its lifetime in seconds; both fields are final, so a result never
 * changes after it is built.
 */
package unnamed;

/** An installation's auth token and when it expires (the shape of Firebase installations' token result). */
public final class InstallationTokenResult {
    public final String token;
    public final long expiresInSecs;

    public InstallationTokenResult(String token, long expiresInSecs) {
        this.token = token;
        this.expiresInSecs = expiresInSecs;
    }
}
