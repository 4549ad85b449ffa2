/*
 * Holds the app id that a session event is reported under, set once.
 */
package unnamed;

/** The app and device a Firebase session event is about (the shape of Firebase sessions' ApplicationInfo). */
public final class ApplicationInfo {
    public final String appId;

    public ApplicationInfo(String appId) {
        this.appId = appId;
    }
}
