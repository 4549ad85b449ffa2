package unnamed;

/** The network a transport event was logged on (the shape of datatransport's NetworkConnectionInfo). */
public abstract class NetworkInfo {
}
