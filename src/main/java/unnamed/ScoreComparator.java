package unnamed;

import java.util.Comparator;

/**
 * One comparator class for several sort orders, chosen by kind. Handwriting: 4 and 6 order stroke
 * groups left to right, 5 orders strokes left to right, 7 orders beam entries by summed score
 * (best first), 8 orders {rank, index} pairs by rank.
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
                return Integer.compare(((int[]) a)[0], ((int[]) b)[0]);
            default:
                return 0;
        }
    }
}
