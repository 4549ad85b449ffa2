/*
 * Thirteen states in declared order, ending with ERROR; the composer's tables follow this order,
 * so reordering or inserting constants shifts every table lookup.
 */
package unnamed;

/**
 * States of the syllable composer: what has been read so far decides which character roles may
 * follow. The order is the order the composer's tables use.
 */
public enum SyllableState {
    START,
    AFTER_E_VOWEL,
    AFTER_CONSONANT,
    AFTER_MEDIAL_RA,
    AFTER_MEDIAL_YA,
    AFTER_MEDIAL_WA,
    AFTER_MEDIAL_HA,
    AFTER_VOWEL_TOP,
    AFTER_VOWEL_BOTTOM,
    AFTER_KILLER_CONSONANT,
    AFTER_ASAT,
    AFTER_TONE,
    ERROR
}
