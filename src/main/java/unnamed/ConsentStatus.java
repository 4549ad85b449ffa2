/*
 * Names each source a consent value can come from and pairs it with the one character that stands
 * for it in the consent string.
 */
package unnamed;

/**
 * Where a consent value came from, each with the character written for it in the consent string.
 */
public enum ConsentStatus {
    UNSET('-'), MANIFEST('3'), INITIALIZATION('4'), API('5'), TCF('7');

    /** Character of this status in the consent string. */
    public final char code;

    ConsentStatus(char code) {
        this.code = code;
    }
}
