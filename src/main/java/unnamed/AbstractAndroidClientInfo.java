package unnamed;

/** Device and build details sent with transport events (the shape of datatransport's AndroidClientInfo). */
public abstract class AbstractAndroidClientInfo {
}
