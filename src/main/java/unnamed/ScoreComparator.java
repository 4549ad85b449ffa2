/*
 * Dispatches on kind to one ascending comparison; each case casts both arguments, so passing the
 * wrong type for the kind throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

/**
 * One comparator class for several sort orders, chosen by kind. Handwriting: 4 and 6 order stroke
 * groups left to right, 5 orders strokes left to right, 7 orders beam entries by summed score
 * (best first), 8 orders {rank, index} pairs by rank. Swipe and suggestion ranking: 14 to 19 order
 * ScoredCandidates by score, lowest (best) first.
 */
public final class ScoreComparator implements Comparator<Object> {
    public final int kind;

    public ScoreComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 4:
            case 6:
                return Float.compare(((StrokeGroup) a).minX, ((StrokeGroup) b).minX);
            case 5:
                return Float.compare(((Stroke) a).bounds()[0], ((Stroke) b).bounds()[0]);
            case 7:
                return Float.compare(((BeamEntry) a).score, ((BeamEntry) b).score);
            case 8:
                // Only element 0, the rank, is compared; pairs with equal rank compare as 0 and
                // keep their order under a stable sort such as List.sort.
                return Integer.compare(((int[]) a)[0], ((int[]) b)[0]);
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                return Double.compare(((ScoredCandidate) a).score, ((ScoredCandidate) b).score);
            default:
                // Unknown kinds call every pair equal, so a stable sort leaves the list unchanged.
                return 0;
        }
    }
}
