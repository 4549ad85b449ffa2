package unnamed;

/**
 * A candidate word being ranked by the swipe suggester: the dictionary entry it stands for, its
 * cost (edit or path distance, lower is better), the frequency after context boosts and the final
 * score the ranking sorts by (lower is better). The suggester pools and reuses these between
 * rankings.
 */
public final class ScoredCandidate {
    /** The dictionary or template entry being scored. */
    public Suggestion suggestion;
    /** The entry's word. */
    public String word;
    /** Edit or path distance to what was typed or swiped; 0 is a perfect match. */
    public double cost;
    /** Word frequency, raised by n-gram and word-pair boosts. */
    public int frequency;
    /** Final rank score; candidates are sorted by it, lowest first. */
    public double score;
}
