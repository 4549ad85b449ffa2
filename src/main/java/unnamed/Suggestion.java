/*
 * Holds one word together with what ranking and swipe decoding need, and caches the arrays derived
 * from its template path. xs and ys must be filled from resampled before scaleTo or normalize can
 * do anything. scaledXs and scaledYs are rebuilt only when the scales change, and normXs and
 * normYs are built once. After replacing xs or ys, set normXs to null and lastScaleX to -1 so both
 * caches are rebuilt.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One word the keyboard can offer: a dictionary or learned entry of the swipe decoder with its
 * template path, or a ranked result shown in the suggestion strip. The swipe decoder compares a
 * gesture with {@link #points} / {@link #resampled} in the 1000 x 1000 template space and keeps the
 * flat coordinate arrays derived from them cached here, so each template is converted once.
 */
public final class Suggestion {
    /** The word committed when this suggestion is picked. */
    public String word;
    /**
     * Text shown and committed instead of {@link #word} when set, such as the Myanmar script of a
     * Myanglish word or the apostrophe form of a contraction.
     */
    public String displayWord;
    /**
     * The key sequence typed for the word (the word itself for Latin, the typing order of its
     * characters for Myanmar); the decoder scores templates without a path by edit distance
     * against it.
     */
    public String rawWord;
    /** Dictionary or learned frequency; higher is more common. */
    public int frequency;
    /** Priority of a merged emoji result: 3 for a trigram match, 2 for bigram, 1 for unigram. */
    public int weight;
    /** Edit or path cost of the last ranking that scored this entry; 0 is a perfect match. */
    public double cost;
    /** Key that results are deduplicated by, when not the word itself. */
    public String key;
    /** Number of words of a phrase suggestion; picking it replaces that many words. */
    public int wordCount;
    /** Per-character weights of a path recorded by the centipede run. */
    public final ArrayList<CharWeight> charWeights = new ArrayList<>();

    /** Template path in the 1000 x 1000 template space, or null for a word with no path. */
    public ArrayList points;
    /** The template path resampled to 30 points. */
    public ArrayList resampled;
    /** Bounds of {@link #points}. */
    public float minX;
    public float maxX;
    public float minY;
    public float maxY;
    /** x and y of {@link #resampled}, as flat arrays. */
    public float[] xs;
    public float[] ys;
    /** xs and ys scaled to the live keyboard by the last {@link #scaleTo} call. */
    public float[] scaledXs;
    public float[] scaledYs;
    /** Scales that scaledXs and scaledYs were made for; -1 when they are stale. */
    public float lastScaleX = -1.0f;
    public float lastScaleY = -1.0f;
    /** Shape of xs and ys with position and size taken out ({@link CurveUtils#fitCurve}). */
    public float[] normXs;
    public float[] normYs;

    /** Sets the frequency that ranking weighs the word by. */
    public final void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    /**
     * Ranking divides an edit cost by this, so a common word with the same cost ranks ahead of a
     * rare one: log10(frequency + 10), never below 1.
     */
    public final double weight() {
        // max(0, frequency) keeps the result at 1 or more even for a negative frequency. Frequency
        // 0 gives log10(10) = 1, 90 gives 2 and 990 gives 3, so an edit cost of 6 ranks as 6, 3
        // and 2.
        return Math.log10(Math.max(0, frequency) + 10.0);
    }

    /**
     * Makes {@link #scaledXs} and {@link #scaledYs} from xs and ys for the given scales, reusing
     * them when the scales are those of the last call.
     */
    public final void scaleTo(float scaleX, float scaleY) {
        if (xs == null || ys == null) {
            return;
        }
        // Both arrays must exist and both scales must match. The initial -1 forces a build on the
        // first call for any scale other than -1.
        if (scaledXs != null && scaledYs != null && lastScaleX == scaleX && lastScaleY == scaleY) {
            return;
        }
        // New arrays are made rather than reusing the old ones, so a caller still holding the
        // previous scaledXs keeps its values.
        float[] sx = new float[xs.length];
        float[] sy = new float[ys.length];
        // x and y are scaled separately: xs {0, 500, 1000} with scaleX 0.5 gives scaledXs {0, 250,
        // 500}.
        for (int i = 0; i < sx.length; i++) {
            sx[i] = xs[i] * scaleX;
        }
        for (int i = 0; i < sy.length; i++) {
            sy[i] = ys[i] * scaleY;
        }
        // The caches are replaced only after both arrays are filled, so scaledXs and scaledYs
        // always come from the same call.
        scaledXs = sx;
        scaledYs = sy;
        lastScaleX = scaleX;
        lastScaleY = scaleY;
    }

    /** Makes {@link #normXs} and {@link #normYs} from xs and ys once. */
    public final void normalize() {
        // This runs once: a non-null normXs ends it, even if xs has changed since.
        if (normXs != null || xs == null || ys == null) {
            return;
        }
        // fitCurve's first row becomes the x shape and its second row the y shape.
        float[][] curve = CurveUtils.fitCurve(xs, ys);
        normXs = curve[0];
        normYs = curve[1];
    }

    /** Whether the text this suggestion types is Myanmar script (U+1000 to U+109F). */
    public final boolean isMyanmar() {
        // displayWord wins when it is set, so a Myanglish word whose displayWord is Myanmar script
        // counts as Myanmar even though word is Latin.
        return SwipeSuggester.containsMyanmar(displayWord != null ? displayWord : word);
    }
}
