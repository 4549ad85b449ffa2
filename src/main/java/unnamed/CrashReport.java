package unnamed;

/** A Crashlytics crash report being stored or sent (the shape of Crashlytics' CrashlyticsReport). */
public abstract class CrashReport {
}
