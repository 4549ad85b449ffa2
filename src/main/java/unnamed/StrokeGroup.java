/*
 * Collects strokes into one group while keeping a running bounding box, and decides from
 * horizontal overlap whether two groups merge. Strokes must be added through addStroke: adding
 * them to strokes directly leaves the box unchanged, and canMerge depends on that box.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Strokes the recogniser reads as one component of a character: a base letter, a medial, a vowel
 * sign or a dot. Groups carry their bounding box, the writing zone they sit in and the bonus that
 * a merge of two groups earned.
 */
public final class StrokeGroup {
    /** The strokes of this group, in the order they were added. */
    public final ArrayList<Stroke> strokes = new ArrayList<>();
    /**
     * Writing zone between the guide lines: "top", "middle", "bottom", "top_middle",
     * "middle_bottom" or "any" for a stroke through all three. The template matcher only offers
     * templates written in a compatible zone.
     */
    public String zone;
    /** True for a small mark that is read as a dot rather than matched against templates. */
    public boolean isDot;
    /** How many dots the group holds: 1, or 2 for a pair read as a visarga. */
    public int dotCount;
    /** Score added to every candidate of this group, from the merge that built it. */
    public float mergeBonus;
    /** Bounding box of all strokes; stays at the empty sentinels until a stroke is added. */
    public float minX = Float.MAX_VALUE;
    public float minY = Float.MAX_VALUE;
    /**
     * The maxima start at negative MAX_VALUE, so the first non-empty stroke replaces all four
     * sentinels.
     */
    public float maxX = -Float.MAX_VALUE;
    public float maxY = -Float.MAX_VALUE;

    /** Adds a stroke and grows the bounding box to cover it. */
    public void addStroke(Stroke stroke) {
        strokes.add(stroke);
        // An empty stroke is kept in the list but leaves the box unchanged. A group holding only
        // empty strokes keeps the sentinels, yet canMerge treats it as non-empty.
        if (stroke.points.isEmpty()) return;
        float[] b = stroke.bounds();
        minX = Math.min(minX, b[0]);
        minY = Math.min(minY, b[1]);
        maxX = Math.max(maxX, b[2]);
        maxY = Math.max(maxY, b[3]);
    }

    /**
     * Whether other belongs to the same component: their horizontal extents overlap by at least
     * threshold of the narrower one. A higher threshold merges less. A group narrower than a pixel
     * merges when it lies within the other's extent.
     */
    public boolean canMerge(StrokeGroup other, float threshold) {
        if (strokes.isEmpty() || other.strokes.isEmpty()) return false;
        // The overlap is negative when the extents are apart: [0,10] and [15,30] give 10 - 15 =
        // -5.
        float overlap = Math.min(maxX, other.maxX) - Math.max(minX, other.minX);
        // For [0,10] and [4,30], the widths are 10 and 26, so minWidth is 10. The overlap is 10 -
        // 4 = 6, a ratio of 0.6, which merges at threshold 0.5 but not at 0.7.
        float minWidth = Math.min(maxX - minX, other.maxX - other.minX);
        // This avoids dividing by a width under one pixel. A zero overlap, where the groups only
        // touch at an edge, still merges.
        if (minWidth < 1f) return overlap >= 0f;
        return overlap / minWidth >= threshold;
    }
}
