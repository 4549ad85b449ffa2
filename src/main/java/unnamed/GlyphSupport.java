/*
 * Decides whether a Paint has a glyph for a string. From API 23 it asks Paint.hasGlyph. On earlier
 * versions it compares text widths against a fixed reference string and, if they match, compares
 * text bounds, reusing a per-thread pair of Rects.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;

import androidx.core.util.Pair;

public abstract class GlyphSupport {
    public static final ThreadLocal rectPool;

    static {
        rectPool = new ThreadLocal();
    }

    public static boolean hasGlyph(final Paint paint, final String s) {
        if (Build.VERSION.SDK_INT >= 23) {
            return paint.hasGlyph(s);
        }
        final int length = s.length();
        // A single whitespace character counts as drawable even though it may measure zero width.
        if (length == 1 && Character.isWhitespace(s.charAt(0))) {
            return true;
        }
        final float measureText = paint.measureText("\udb3f\udffd");
        final float measureText2 = paint.measureText("m");
        final float measureText3 = paint.measureText(s);
        float n = 0.0f;
        // A zero width means nothing renders, so there is no glyph.
        if (measureText3 == 0.0f) {
            return false;
        }
        // A multi-code-point string must be no wider than two "m" widths and narrower than the sum
        // of its code points' widths. For example, parts summing to 30 pass with a whole of 20 but
        // fail with a whole of 30.
        if (s.codePointCount(0, s.length()) > 1) {
            if (measureText3 <= measureText2 * 2.0f) {
                for (int i = 0; i < length; i += Character.charCount(s.codePointAt(i))) {
                    n += paint.measureText(s, i, Character.charCount(s.codePointAt(i)) + i);
                }
                if (measureText3 >= n) {
                    return false;
                }
            } else {
                return false;
            }
        }
        // A width that differs from the reference string's width proves a distinct glyph; equal
        // widths fall through to the bounds comparison.
        if (measureText3 != measureText) {
            return true;
        }
        final ThreadLocal rectPool = GlyphSupport.rectPool;
        Pair c;
        // The Rects are reused per thread and emptied before each measurement, so earlier bounds
        // cannot carry over.
        if ((c = (Pair) rectPool.get()) == null) {
            c = new Pair(new Rect(), new Rect());
            rectPool.set(c);
        } else {
            ((Rect) c.first).setEmpty();
            ((Rect) c.second).setEmpty();
        }
        final Rect first = (Rect) c.first;
        final Rect second = (Rect) c.second;
        paint.getTextBounds("\udb3f\udffd", 0, 2, first);
        paint.getTextBounds(s, 0, length, second);
        return !first.equals(second);
    }
}
