/*
 * Holds one installation's registration record as seven final fields that the constructor sets
 * once: the FID, the status code, the auth and refresh tokens with the token's lifetime and
 * creation time in seconds, and an error text. Nothing here checks or converts the values.
 */
package unnamed;

/**
 * The persisted state of an app installation's registration (ContentHolder.readInstallation and
 * persistInstallation store it as PersistedInstallation.<key>.json). status is a one-based code
 * (0 means none).
 */
public final class InstallationEntry {
    public final String fid;
    public final int status;
    public final String authToken;
    public final String refreshToken;
    public final long expiresInSecs;
    public final long tokenCreationEpochInSecs;
    public final String fisError;

    public InstallationEntry(String fid, int status, String authToken, String refreshToken, long expiresInSecs,
            long tokenCreationEpochInSecs, String fisError) {
        this.fid = fid;
        this.status = status;
        this.authToken = authToken;
        this.refreshToken = refreshToken;
        this.expiresInSecs = expiresInSecs;
        this.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
        this.fisError = fisError;
    }
}
