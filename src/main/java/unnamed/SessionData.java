/*
 * An immutable pair of a session id and that session's start time in milliseconds, both set once
 * in the constructor.
 */
package unnamed;

/** A Firebase session: its id and start time (the shape of Firebase sessions' SessionInfo). */
public final class SessionData {
    public final String sessionId;
    public final long startMillis;

    public SessionData(String sessionId, long startMillis) {
        this.sessionId = sessionId;
        this.startMillis = startMillis;
    }
}
