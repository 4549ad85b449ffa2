/*
 * Holds one template match whose three values are fixed at construction.
 */
package unnamed;

/**
 * One template match for a stroke group: the template's key, the text it stands for and its
 * distance score. Lower scores are better matches.
 */
public final class Candidate {
    /** Identifier of the matched template. */
    public final String key;
    /** The character or characters the template writes. */
    public final String label;
    /** Match distance; lower is better. */
    public final float score;

    /** Keeps the three values of one match. */
    public Candidate(String key, String label, float score) {
        this.key = key;
        this.label = label;
        this.score = score;
    }

    /** Label and score, as the recogniser's debug log shows them. */
    @Override
    public String toString() {
        // No rounding or padding is applied: label "a" with score 0.25 prints as a:0.25, and the
        // key is left out.
        return label + ":" + score;
    }
}
