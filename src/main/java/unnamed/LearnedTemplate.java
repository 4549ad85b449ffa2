/*
 * An immutable row of three values: the word, the encoded path text and the sample count, all set
 * once in the constructor. Nothing here parses or checks the path string.
 */
package unnamed;

/**
 * A swipe template the user has taught the keyboard: a row of the learned_templates table. The
 * path is the word's averaged gesture in the template space, stored as text "x:y|x:y|..."
 * (SampleDatabase.encodeTemplate), and sampleCount how many gestures were averaged into it.
 */
public final class LearnedTemplate {
    /** The word the gesture types. */
    public final String word;
    /** The averaged gesture, 30 points as "x:y|x:y|...". */
    public final String path;
    /** Number of gestures blended into the path. */
    public final int sampleCount;

    public LearnedTemplate(String word, String path, int sampleCount) {
        this.word = word;
        this.path = path;
        this.sampleCount = sampleCount;
    }
}
