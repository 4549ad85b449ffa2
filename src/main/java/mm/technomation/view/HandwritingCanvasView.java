package mm.technomation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.HandwritingTrainingView;
import unnamed.Stroke;
import unnamed.StrokeCallback;
import unnamed.StrokeListener;

/**
 * Canvas view for handwritten character input.
 *
 * <p>Captures pen/touch input, draws strokes in real time, and notifies
 * a {@link StrokeListener} when the strokes change.
 *
 * <p><b>Features:</b>
 * <ul>
 *   <li>Real-time stroke rendering with configurable color/width</li>
 *   <li>Dotted-line guide zones (top 30% and bottom 70% boundaries)</li>
 *   <li>Automatic stroke recording with timestamps</li>
 * </ul>
 */
public class HandwritingCanvasView extends View {

    // --- Paint objects ---
    public Paint strokePaint;
    public Paint guidePaint;

    // --- Stroke data ---
    public final ArrayList<Stroke> completedStrokes = new ArrayList<>();
    /**
     * currentStroke and currentPath are set and cleared together. Both are non-null only during a
     * gesture.
     */
    public Stroke currentStroke;

    /** Completed drawing paths */
    public final ArrayList<Path> completedPaths = new ArrayList<>();
    /**
     * Entries are added to and cleared from completedStrokes and completedPaths together, so index
     * i in each refers to the same stroke.
     */
    public Path currentPath;

    // --- Configuration ---
    public int strokeColor = 0xFFFFFFFF; // white
    /**
     * Field initializers run before the constructor bodies, so initPaints sees these defaults.
     * After that, only the setters change the paint.
     */
    public float strokeWidth = 8.0f;

    // --- Guide zone fractions ---
    public final float topZoneRatio = 0.30f;
    /**
     * On a view 200 px tall, the guides fall at 60 px and 140 px.
     */
    public final float bottomZoneRatio = 0.70f;
    public boolean showZoneGuides = true;

    // --- Listeners ---
    public StrokeListener strokeListener;

    public HandwritingCanvasView(Context context) {
        super(context);
        initPaints();
    }

    public HandwritingCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public HandwritingCanvasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setAntiAlias(true);
        // A 10 px corner radius rounds the joins between sampled points.
        strokePaint.setPathEffect(new CornerPathEffect(10.0f));

        guidePaint = new Paint();
        // Alpha 80 of 255, about 31%.
        guidePaint.setColor(Color.argb(80, 255, 255, 255));
        guidePaint.setStrokeWidth(2.0f);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setAntiAlias(true);
        // Dashes are 15 px on and 10 px off.
        guidePaint.setPathEffect(new DashPathEffect(new float[]{15, 10}, 0));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw zone guide lines (dotted)
        if (showZoneGuides) {
            int w = getWidth();
            int h = getHeight();
            // Skipped until layout has given the view a size.
            if (w > 0 && h > 0) {
                float topY = h * topZoneRatio;
                float bottomY = h * bottomZoneRatio;
                // Top guide
                canvas.drawLine(0, topY, w, topY, guidePaint);
                // Bottom guide
                canvas.drawLine(0, bottomY, w, bottomY, guidePaint);
            }
        }

        // Draw completed paths
        for (Path path : completedPaths) {
            // Guides are drawn first, so strokes appear on top of them.
            canvas.drawPath(path, strokePaint);
        }

        // Draw current in-progress path
        if (currentPath != null) {
            canvas.drawPath(currentPath, strokePaint);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        long timeOffset = System.currentTimeMillis() - SystemClock.uptimeMillis();
        long timestamp = event.getEventTime() + timeOffset;
        float pressure = event.getPressure();

        // Actions not listed here, such as extra pointers, go to super.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Begin a new stroke
                currentStroke = new Stroke();
                currentStroke.addPoint(x, y, timestamp, pressure);
                currentPath = new Path();
                currentPath.moveTo(x, y);
                invalidate();
                // Returning true on DOWN is required to receive the rest of the gesture.
                return true;

            case MotionEvent.ACTION_MOVE:
                // A MOVE with no stroke in progress, for example after CANCEL, is ignored but
                // still consumed.
                if (currentStroke != null && currentPath != null) {
                    // Add historical points
                    int historySize = event.getHistorySize();
                    // Batched samples are added oldest first, before the current point, so fast
                    // strokes keep their intermediate points.
                    for (int i = 0; i < historySize; i++) {
                        float hx = event.getHistoricalX(i);
                        float hy = event.getHistoricalY(i);
                        long ht = event.getHistoricalEventTime(i) + timeOffset;
                        float hp = event.getHistoricalPressure(i);
                        currentStroke.addPoint(hx, hy, ht, hp);
                        currentPath.lineTo(hx, hy);
                    }
                    // Current point
                    currentStroke.addPoint(x, y, timestamp, pressure);
                    currentPath.lineTo(x, y);
                    invalidate();
                }
                return true;

            case MotionEvent.ACTION_UP:
                if (currentStroke != null && currentPath != null) {
                    // DOWN and UP each add a point, so even a plain tap has 2 points and is
                    // stored.
                    currentStroke.addPoint(x, y, timestamp, pressure);
                    currentPath.lineTo(x, y);

                    // Only store strokes with at least 2 points
                    if (currentStroke.points.size() >= 2) {
                        completedStrokes.add(currentStroke);
                        completedPaths.add(currentPath);
                        // Any StrokeListener can be set, but here it must be a StrokeCallback
                        // whose target is a HandwritingTrainingView. Otherwise the cast throws
                        // ClassCastException.
                        if (strokeListener != null) {
                            ((HandwritingTrainingView) ((StrokeCallback) strokeListener).target).onStrokesChanged();
                        }
                    }

                    // Cleared whether or not the stroke was stored.
                    currentStroke = null;
                    currentPath = null;
                    invalidate();
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
                // Drops only the stroke in progress, without notifying the listener. Completed
                // strokes are kept.
                currentStroke = null;
                currentPath = null;
                invalidate();
                return true;
        }

        return super.onTouchEvent(event);
    }

    // --- Public API ---

    /** Get all completed strokes for recognition */
    public List<Stroke> getStrokes() {
        // The list is copied but the Stroke objects are shared. Changing them affects this view.
        return new ArrayList<>(completedStrokes);
    }

    /** Get the number of completed strokes */
    public int getStrokeCount() {
        return completedStrokes.size();
    }

    /** Clear all strokes and reset canvas */
    public final void clearStrokes() {
        // Notifies the listener even when there was nothing to clear.
        completedStrokes.clear();
        completedPaths.clear();
        currentStroke = null;
        currentPath = null;
        invalidate();
        if (strokeListener != null) {
            ((HandwritingTrainingView) ((StrokeCallback) strokeListener).target).onStrokesChanged();
        }
    }

    /** Set the stroke color */
    public void setStrokeColor(int color) {
        strokeColor = color;
        // Updates the paint directly, because initPaints does not run again.
        strokePaint.setColor(color);
        invalidate();
    }

    /** Set the stroke width */
    public void setStrokeWidth(float width) {
        strokeWidth = width;
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    /** Show or hide zone guide lines */
    public void setShowZoneGuides(boolean show) {
        showZoneGuides = show;
        invalidate();
    }

    /** Zone boundaries in pixels from the top */
    public float getTopZoneBoundary() { return getHeight() * topZoneRatio; }
    /**
     * Both boundaries are 0 before layout. With a height of 200 px they are 60 and 140.
     */
    public float getBottomZoneBoundary() { return getHeight() * bottomZoneRatio; }

    /** Set the listener for stroke changes */
    public void setOnStrokeListener(StrokeListener listener) {
        this.strokeListener = listener;
    }

    /** Set guide line color (dotted zone separators) */
    public void setGuideLineColor(int color) {
        // Semi-transparent version of the given color
        guidePaint.setColor(Color.argb(80, Color.red(color), Color.green(color), Color.blue(color)));
        invalidate();
    }
}
