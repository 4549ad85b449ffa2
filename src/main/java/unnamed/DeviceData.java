package unnamed;

/** A device's state in a Crashlytics event (the shape of Crashlytics' report Device). */
public abstract class DeviceData {
}
