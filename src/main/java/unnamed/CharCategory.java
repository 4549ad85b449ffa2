package unnamed;

/**
 * Role of a character in a Myanmar syllable, as the syllable composer reads it. The order is the
 * order the composer's tables use: the e-vowel written before the base, the base consonant, the
 * four medials, the vowel signs above and below, the asat, the two tone marks, the two trailing
 * aa signs, then digits and anything else.
 */
public enum CharCategory {
    /** U+1031, written before the consonant but stored after it. */
    E_VOWEL,
    /** U+1000..U+1021 and U+103F. */
    CONSONANT,
    /** U+103C, medial ra. */
    MEDIAL_RA,
    /** U+103B, medial ya. */
    MEDIAL_YA,
    /** U+103D, medial wa. */
    MEDIAL_WA,
    /** U+103E, medial ha. */
    MEDIAL_HA,
    /** U+102D, U+102E, U+1032 and the anusvara U+1036, written above. */
    VOWEL_TOP,
    /** U+102F, U+1030, written below. */
    VOWEL_BOTTOM,
    /** U+103A, the killer mark. */
    ASAT,
    /** U+1037, the dot below. */
    TONE_DOT_BELOW,
    /** U+1038, the visarga. */
    TONE_VISARGA,
    /** U+102B, tall aa. */
    VOWEL_TALL_AA,
    /** U+102C, aa. */
    VOWEL_AA,
    /** Myanmar digits U+1040..U+1049 and ASCII 0..9. */
    DIGIT,
    /** Anything else. */
    UNKNOWN
}
