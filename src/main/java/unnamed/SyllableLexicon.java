package unnamed;

import java.util.HashMap;

/**
 * Myanmar syllable frequencies for the handwriting recogniser: readings that are real syllables
 * get a bonus, the larger the more common the syllable.
 */
public final class SyllableLexicon {
    /** Occurrence count per syllable. */
    public final HashMap<String, Integer> entries = new HashMap<>();
    /**
     * Natural log of the total count plus one; dividing log(count + 1) by it gives a frequency
     * between 0 and 1.
     */
    public float total;
}
