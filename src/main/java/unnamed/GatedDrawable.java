/*
 * Wraps a drawable and forwards drawing, state, hotspot and visibility calls only while enabled is
 * true. While it is false, the wrapped drawable is not touched, and setState and setVisible return
 * false to report that nothing changed.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.appcompat.graphics.drawable.DrawableWrapperCompat;

public final class GatedDrawable extends DrawableWrapperCompat {
    public boolean enabled;

    public GatedDrawable(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas) {
        if (enabled) {
            super.draw(canvas);
        }
    }

    @Override
    public boolean setState(int[] stateSet) {
        if (enabled) {
            // This returns the wrapped drawable's own answer, so a change is reported only when
            // that drawable says its state change mattered.
            return getDrawable().setState(stateSet);
        }
        return false;
    }

    @Override
    public void setHotspot(float x, float y) {
        if (enabled) {
            super.setHotspot(x, y);
        }
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        if (enabled) {
            super.setHotspotBounds(left, top, right, bottom);
        }
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        if (enabled) {
            return super.setVisible(visible, restart);
        }
        return false;
    }
}
