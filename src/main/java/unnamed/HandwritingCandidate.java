/*
 * Pairs a recognised text with its score and orders candidates so that a descending sort puts the
 * lowest score first.
 */
package unnamed;

/**
 * One recognised reading of the handwriting panel's ink: the text to commit and its score, lower
 * being better. The recogniser collects these, the panel shows them as chips and a tap commits
 * one.
 */
public final class HandwritingCandidate implements Comparable<HandwritingCandidate> {
    /** Text the reading commits. */
    public final String text;
    /** Combined match score; lower is better. */
    public final float score;

    /** Keeps the text and its score. */
    public HandwritingCandidate(String text, float score) {
        this.text = text;
        this.score = score;
    }

    /**
     * Orders by match quality, so a lower score ranks higher and a descending sort lists the best
     * reading first.
     */
    @Override
    public int compareTo(HandwritingCandidate other) {
        // The arguments are reversed. For scores 0.2 and 0.5, Float.compare(0.5, 0.2) is positive,
        // so the 0.2 reading counts as the greater one. Float.compare also gives NaN a fixed place
        // instead of failing.
        return Float.compare(other.score, score);
    }

    /** Text and score, as the recogniser's debug log shows them. */
    @Override
    public String toString() {
        return text + ":" + score;
    }
}
