/*
 * Interpolates animation values, with kind choosing the value type: 0 morphs path node arrays, 1
 * evaluates floats through a FloatEvaluator held in cache, and any other kind blends rectangles.
 * Kinds 0 and 2 write into the cached object and return it, so the next evaluate call overwrites a
 * returned value; callers must copy it to keep it.
 */
package unnamed;

import android.animation.FloatEvaluator;
import android.animation.TypeEvaluator;
import android.graphics.Rect;

import androidx.core.graphics.PathParser;
import androidx.core.graphics.PathParser.PathDataNode;

public final class MultiTypeEvaluator implements TypeEvaluator {
    public Object cache;
    public final int kind;

    public MultiTypeEvaluator(Rect rect) {
        this.kind = 2;
        this.cache = rect;
    }

    @Override
    public final Object evaluate(float f, Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                PathDataNode[] pathNodeArr = (PathDataNode[]) obj;
                PathDataNode[] pathNodeArr2 = (PathDataNode[]) obj2;
                if (PathParser.canMorph(pathNodeArr, pathNodeArr2)) {
                    // Whenever the cache cannot morph into the start nodes, it is replaced by a
                    // deep copy of them, so its shape matches before the loop writes into it.
                    boolean isCompatible = PathParser.canMorph((PathDataNode[]) this.cache, pathNodeArr);
                    if (!isCompatible) {
                        this.cache = PathParser.deepCopyNodes(pathNodeArr);
                    }
                    for (int i = 0; i < pathNodeArr.length; i++) {
                        PathDataNode pathNode = ((PathDataNode[]) this.cache)[i];
                        PathDataNode pathNode2 = pathNodeArr[i];
                        PathDataNode pathNode3 = pathNodeArr2[i];
                        pathNode.getClass();
                        pathNode.mType = pathNode2.mType;
                        int i2 = 0;
                        while (true) {
                            float[] fArr = pathNode2.mParams;
                            if (i2 >= fArr.length) {
                                break;
                            }
                            // Each parameter is a linear blend, and the command type comes from
                            // the start node: start 2, end 6 and f 0.5 give 4.
                            pathNode.mParams[i2] = (fArr[i2] * (1.0f - f)) + (pathNode3.mParams[i2] * f);
                            i2++;
                        }
                    }
                    return (PathDataNode[]) this.cache;
                }
                throw new IllegalArgumentException("Can't interpolate between two incompatible pathData");
            case 1:
                float floatValue = ((FloatEvaluator) this.cache).evaluate(f, (Number) obj, (Number) obj2).floatValue();
                // Results under 0.1 snap to 0: 0.05 returns 0, while 0.1 is kept.
                if (floatValue < 0.1f) {
                    return Float.valueOf(0.0f);
                }
                return Float.valueOf(floatValue);
            default:
                Rect rect = (Rect) obj;
                Rect rect2 = (Rect) obj2;
                int i3 = rect.left;
                // Each edge moves by a truncated fraction of its distance: left 0 to 100 at f 0.25
                // gives 25, and the cast rounds toward zero, so -2.5 becomes -2.
                int i4 = i3 + (int) ((rect2.left - i3) * f);
                int i5 = rect.top;
                int i6 = i5 + (int) ((rect2.top - i5) * f);
                int i7 = rect.right;
                int i8 = i7 + (int) ((rect2.right - i7) * f);
                int i9 = rect.bottom;
                int i10 = i9 + (int) ((rect2.bottom - i9) * f);
                Rect rect3 = (Rect) this.cache;
                rect3.set(i4, i6, i8, i10);
                return rect3;
        }
    }

    public MultiTypeEvaluator(int i) {
        this.kind = i;
    }
}
