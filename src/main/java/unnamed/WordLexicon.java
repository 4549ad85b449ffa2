package unnamed;

import java.util.HashMap;

/**
 * English word weights for the handwriting recogniser's Latin mode: a reading that is a known
 * word has its score lowered by half its weight.
 */
public final class WordLexicon {
    /** Weight between 0 and 1 per lower-case word; commoner words weigh more. */
    public final HashMap<String, Float> words = new HashMap<>();
}
