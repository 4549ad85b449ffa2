/*
 * The four network kinds a logged event records.
 */
package unnamed;

/** The kind of network a transport event was logged on. */
public enum NetworkType {
    NONE, MOBILE, WIFI, ETHERNET
}
