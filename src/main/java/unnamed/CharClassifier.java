/*
 * Maps a character to its CharCategory by fixed Unicode ranges and single code points; a word gets
 * the category of its first character.
 */
package unnamed;

/**
 * Sorts Myanmar characters into the roles the syllable composer works with.
 */
public final class CharClassifier {
    /**
     * No instances; both methods are static.
     */
    private CharClassifier() {
    }

    /** The role of one character. */
    public static CharCategory classifyChar(char ch) {
        // Range checks run before the switch: U+1000 to U+1021 and U+103F are consonants, so
        // U+1000 gives CONSONANT.
        if ((ch >= '\u1000' && ch <= '\u1021') || ch == '\u103F') return CharCategory.CONSONANT;
        // Myanmar and ASCII digits share one category, so '5' and U+1045 both give DIGIT.
        if ((ch >= '\u1040' && ch <= '\u1049') || (ch >= '0' && ch <= '9')) return CharCategory.DIGIT;
        switch (ch) {
            case '\u1031': return CharCategory.E_VOWEL;
            case '\u103C': return CharCategory.MEDIAL_RA;
            case '\u103B': return CharCategory.MEDIAL_YA;
            case '\u103D': return CharCategory.MEDIAL_WA;
            case '\u103E': return CharCategory.MEDIAL_HA;
            case '\u102D': case '\u102E': case '\u1032': case '\u1036': return CharCategory.VOWEL_TOP;
            case '\u102F': case '\u1030': return CharCategory.VOWEL_BOTTOM;
            case '\u103A': return CharCategory.ASAT;
            case '\u1037': return CharCategory.TONE_DOT_BELOW;
            case '\u1038': return CharCategory.TONE_VISARGA;
            case '\u102B': return CharCategory.VOWEL_TALL_AA;
            case '\u102C': return CharCategory.VOWEL_AA;
            // Everything not listed above, such as a Latin letter or a space, is UNKNOWN.
            default: return CharCategory.UNKNOWN;
        }
    }

    /**
     * The role of a recognised component, taken from its first character; an empty or null word
     * is UNKNOWN.
     */
    public static CharCategory classifyWord(String word) {
        if (word == null || word.isEmpty()) return CharCategory.UNKNOWN;
        // Only the first character decides: a component starting with U+1031 is E_VOWEL whatever
        // follows it.
        return classifyChar(word.charAt(0));
    }
}
