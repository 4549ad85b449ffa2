/*
 * Shifts a list of Point objects by a stored offset, and clamps values to a symmetric limit.
 */
package unnamed;

import java.util.ArrayList;

public final class PointOffsetHelper {
    public float limit;
    public float offsetX;
    public float offsetY;

    public final ArrayList offsetPoints(ArrayList list) {
        // With a null list or a zero offset the input list itself is returned. Otherwise a new
        // list holds a shifted copy of each point, keeping its time.
        if(list != null && (this.offsetX != 0f || this.offsetY != 0f)) {
            ArrayList points = new ArrayList(list.size());

            for(Object obj: list) {
                Point oldPoint = (Point) obj;
                    points.add(new Point(oldPoint.x - this.offsetX, oldPoint.y - this.offsetY, oldPoint.time));
            }
            return points;
        }
        return list;
    }
    
    public final float clamp(float val) {
        // With limit 5, the value 7 gives 5, -9 gives -5 and 3 stays 3.
        return val > this.limit ? this.limit : (val < -this.limit ? -this.limit : val);
    }

}
