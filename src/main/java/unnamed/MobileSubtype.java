/*
 * Lists the mobile network kinds; UNKNOWN_MOBILE_SUBTYPE comes first, so its ordinal is 0.
 */
package unnamed;

/** The kind of mobile network a transport event was logged on. */
public enum MobileSubtype {
    UNKNOWN_MOBILE_SUBTYPE, GPRS, EDGE, UMTS, LTE, NR
}
