/*
 * Holds one beam-search state whose fields are all final, so extending a reading by another
 * cluster's candidate means making a new BeamEntry and leaves this one as it was.
 */
package unnamed;

/**
 * One partial reading in the Latin beam search: the text so far, the summed candidate scores and
 * the worst single candidate score met on the way.
 */
public final class BeamEntry {
    /** Text built from one candidate per cluster so far. */
    public final String text;
    /** Sum of the candidate scores; lower is better. */
    public final float score;
    /** Highest candidate score taken so far. */
    public final float maxScore;

    /** Keeps the three values. */
    public BeamEntry(String text, float score, float maxScore) {
        this.text = text;
        this.score = score;
        this.maxScore = maxScore;
    }
}
