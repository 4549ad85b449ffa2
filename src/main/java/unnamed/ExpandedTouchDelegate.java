/*
 * Touch delegate that forwards gestures starting inside a rectangle to a target view, shifting
 * coordinates into that view's space. A down inside bounds sets pressed. Later move, up and cancel
 * events are forwarded only while pressed, and moves or ups beyond the slop-widened bounds are
 * still sent but not treated as hits.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

public final class ExpandedTouchDelegate extends TouchDelegate {
    public final Rect bounds;
    public boolean pressed;
    public final Rect slopBounds;
    public final Rect targetBounds;
    public final int touchSlop;
    public final View view;

    public ExpandedTouchDelegate(final View view, final Rect rect, final Rect rect2) {
        super(rect, view);
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        this.bounds = new Rect();
        this.slopBounds = new Rect();
        this.targetBounds = new Rect();
        this.bounds.set(rect);
        this.slopBounds.set(rect);
        // A negative inset grows the rectangle by the touch slop on every side. For example,
        // bounds 0,0–100,100 with a slop of 8 become -8,-8–108,108, so small finger drift does not
        // end the press.
        this.slopBounds.inset(-this.touchSlop, -this.touchSlop);
        this.targetBounds.set(rect2);
        this.view = view;
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        final int x = (int)motionEvent.getX();
        final int y = (int)motionEvent.getY();
        final int action = motionEvent.getAction();
        boolean hit = true;
        boolean sendToDelegate = true;
        switch (action) {
            // Any other action code is never forwarded.
            default: {
                sendToDelegate = false;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE: {
                sendToDelegate = pressed;
                if (sendToDelegate && !slopBounds.contains(x, y)) {
                    hit = false;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // A cancel is passed on only if a press was active, and it always ends the press.
                sendToDelegate = pressed;
                pressed = false;
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                if (!bounds.contains(x, y)) {
                    sendToDelegate = false;
                    pressed = false;
                    break;
                }
                pressed = true;
                break;
            }
        }
        if (sendToDelegate) {
            // A hit outside targetBounds is moved to the view's centre, which lies inside the
            // view. Otherwise the coordinates are shifted by the target's top-left corner, which
            // puts an event beyond the slop area outside the view.
            if (hit && !targetBounds.contains(x, y)) {
                motionEvent.setLocation(view.getWidth() / 2, view.getHeight() / 2);
            } else {
                motionEvent.setLocation(x - targetBounds.left, y - targetBounds.top);
            }
            return view.dispatchTouchEvent(motionEvent);
        }
        return false;
    }
}
