/*
 * Captures finger strokes as ink, draws them over optional dashed zone guides and a fading
 * watermark, and hands each finished stroke set to a background recognizer. Touch events build
 * currentStroke and currentPath in step; on finger-up the pair moves into strokes and paths, and
 * recognize() submits deep copies to a single-thread executor. The generation counter is bumped by
 * both recognize() and clear(), so each submitted task carries a number that later requests
 * supersede. The recognizer and listener must be set before any results are produced, and the
 * listener is cast to HandwritingKeyboardView wherever candidates are reset.
 */
package mm.technomation.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.CandidateGenerator;
import unnamed.HandwritingKeyboardView;
import unnamed.RecognitionListener;
import unnamed.RecognizeTask;
import unnamed.Stroke;

/**
 * Handwriting input view:
 * - Touch events are converted to ink strokes rendered on a transparent view.
 * - After each finished stroke, recognition runs on a background thread.
 * - Recognition uses a copy of the strokes so it does not interfere with ongoing drawing.
 */
public class HandwritingInputView extends View {

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Finished strokes and their drawn paths are appended together, so index i of each list
     * describes the same stroke.
     */
    public final ArrayList<Stroke> strokes = new ArrayList<>();
    public final ArrayList<Path> paths = new ArrayList<>();
    /**
     * Non-null only between ACTION_DOWN and ACTION_UP or ACTION_CANCEL, together with currentPath.
     */
    public Stroke currentStroke;
    public Path currentPath;
    public CandidateGenerator recognizer;
    public RecognitionListener recognitionListener;

    public Paint inkPaint;
    public Paint guidePaint;
    public Paint watermarkPaint;
    public String watermarkText = "";
    public float watermarkOffset = 0f;
    public final float strokeWidth = 8f;

    public int strokeColor = Color.WHITE;

    public boolean showZoneGuides = true;

    // Recognition runs on a single background thread
    public final Handler handler = new Handler();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Volatile because the recognition task reads it off the main thread while clear() and
     * recognize() change it on the main thread.
     */
    public volatile int generation = 0;
    public ValueAnimator animator;

    public HandwritingInputView(Context context) { super(context); initPaints(); }
    public HandwritingInputView(Context context, AttributeSet attrs) { super(context, attrs); initPaints(); }
    public HandwritingInputView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); initPaints(); }

    public void setRecognizer(CandidateGenerator recognizer) { this.recognizer = recognizer; }

    public void setOnRecognitionListener(RecognitionListener l) { recognitionListener = l; }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
        inkPaint.setColor(color);
        watermarkPaint.setColor(color);
        // Guides keep the ink's RGB but stay at alpha 70, so they show faintly under the strokes.
        guidePaint.setColor(Color.argb(70, Color.red(color), Color.green(color), Color.blue(color)));
        invalidate();
    }

    public void setShowZoneGuides(boolean enabled) { this.showZoneGuides = enabled; invalidate(); }

    public final void initPaints() {
        // Ink paint
        inkPaint = new Paint();
        inkPaint.setColor(strokeColor);
        inkPaint.setStrokeWidth(strokeWidth);
        inkPaint.setStyle(Paint.Style.STROKE);
        inkPaint.setStrokeCap(Paint.Cap.ROUND);
        inkPaint.setStrokeJoin(Paint.Join.ROUND);
        inkPaint.setAntiAlias(true);
        // A corner radius of 10 smooths the sharp joints produced by the straight lineTo segments.
        inkPaint.setPathEffect(new CornerPathEffect(10)); // Rounded corners

        // Guide paint
        guidePaint = new Paint();
        guidePaint.setColor(Color.argb(70, 255, 255, 255));
        guidePaint.setStrokeWidth(2f);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setAntiAlias(true);
        // Dashes are 15 pixels drawn and 10 pixels skipped.
        guidePaint.setPathEffect(new DashPathEffect(new float[]{15, 10}, 0));

        // Watermark paint
        watermarkPaint = new Paint();
        watermarkPaint.setColor(strokeColor);
        watermarkPaint.setAntiAlias(true);
        watermarkPaint.setTextAlign(Paint.Align.CENTER);
        try {
            // If the font asset is missing or fails to load, the watermark keeps the default
            // typeface.
            watermarkPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "mymm.ttf"));
        } catch (Exception e) { /* ignore */ }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        long t = event.getEventTime();
        float pressure = event.getPressure();
        // The raw action is compared without masking, so any action code not listed goes to the
        // default View handling at the end.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentStroke = new Stroke();
                currentStroke.addPoint(x, y, t, pressure);
                currentPath = new Path();
                currentPath.moveTo(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentStroke != null && currentPath != null) {
                    // Include historical points so fast strokes are not lost
                    int historySize = event.getHistorySize();
                    // Batched samples are added oldest first before the current sample, keeping
                    // the points in time order.
                    for (int i = 0; i < historySize; i++) {
                        float hx = event.getHistoricalX(i);
                        float hy = event.getHistoricalY(i);
                        long ht = event.getHistoricalEventTime(i);
                        float hp = event.getHistoricalPressure(i);
                        currentStroke.addPoint(hx, hy, ht, hp);
                        currentPath.lineTo(hx, hy);
                    }
                    currentStroke.addPoint(x, y, t, pressure);
                    currentPath.lineTo(x, y);
                    invalidate();
                    return true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (currentStroke != null && currentPath != null) {
                    currentStroke.addPoint(x, y, t, pressure);
                    currentPath.lineTo(x, y);
                    // Finalize stroke
                    if (currentStroke.points.size() >= 2) {
                        strokes.add(currentStroke);
                        paths.add(currentPath);
                        recognize();
                    }
                    currentStroke = null;
                    currentPath = null;
                    invalidate();
                    return true;
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                currentStroke = null;
                currentPath = null;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Clear all strokes immediately and report an empty candidate list.
     */
    public final void clear() {
        // Bumping the generation marks any recognition already queued as belonging to an older
        // request.
        generation++;
        
        strokes.clear();
        paths.clear();
        currentStroke = null;
        currentPath = null;

        invalidate();

        // The listener must be a HandwritingKeyboardView, or the cast throws. An empty list clears
        // its candidate strip.
        if (recognitionListener != null) {
            ((HandwritingKeyboardView) recognitionListener).setCandidates(new ArrayList<>());
        }
    }


    /**
     * Runs recognition on a background thread with a copy of the current strokes.
     */
    public final void recognize() {
        if (recognizer == null || recognitionListener == null) return;
        // With no strokes, or before layout gives a height, candidates are cleared and no task is
        // queued.
        if (strokes.isEmpty() || getHeight() <= 0) {
            ((HandwritingKeyboardView) recognitionListener).setCandidates(new ArrayList<>());
            return;
        }
        
        generation++;
        final int gen = generation;
        // The view height goes to the task because it may be read off the main thread while layout
        // changes.
        final float h = getHeight();
        
        // Copy strokes for background processing
        final ArrayList<Stroke> strokesCopy = new ArrayList<>();
        // Each stroke is copied, so later touch input or clear() cannot change the points the
        // worker reads.
        for (Stroke s : strokes) strokesCopy.add(s.copy());
        // Recognizer logging is on only when the app is built debuggable.
        recognizer.logEnabled = (getContext().getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        
        executor.execute(new RecognizeTask(this, gen, strokesCopy, h));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();

        if (showZoneGuides && w > 0 && h > 0) {
            // Dashed guide lines
            float topLine = h * 0.3f;
            float bottomLine = h * 0.7f;
            canvas.drawLine(0, topLine, w, topLine, guidePaint);
            canvas.drawLine(0, bottomLine, w, bottomLine, guidePaint);
        }

        if (w > 0 && h > 0 && !watermarkText.isEmpty()) {
            float ztFrac = 1.0f;
            // Height between the two guide lines
            float targetH = h * (0.7f - 0.3f);
            watermarkPaint.setTextSize(targetH);
            
            Rect bounds = new Rect();
            watermarkPaint.getTextBounds("က", 0, 1, bounds);
            
            if (bounds.height() > 0) {
                // Rescales the font so the sample glyph's measured height equals the gap between
                // the guides. For example, with targetH = 80 and a glyph 40 pixels tall at size
                // 80, the size becomes 160. The bounds are then measured again for the baseline
                // below.
                float adjustedSize = targetH * targetH / (float)bounds.height();
                watermarkPaint.setTextSize(adjustedSize);
                watermarkPaint.getTextBounds("က", 0, 1, bounds);
            }

            float centerY = h * ztFrac / 2f;
            // The offset slides the text left and fades it. With w = 1000 and offset 0.5, the text
            // centre moves from 500 to 150 and alpha drops from 128 to 64.
            float x = -watermarkOffset * w * 0.7f;
            // Subtracting the midpoint of the glyph bounds centres the glyph itself, not the
            // font's line box, on centerY.
            float baseline = centerY - (bounds.top + bounds.bottom) / 2f;
            
            float tw = w / 2f;
            
            watermarkPaint.setAlpha((int)((1.0f - watermarkOffset) * 128));
            canvas.drawText(watermarkText, tw + x, baseline, watermarkPaint);
        }

        // Draw saved strokes
        for (Path p : paths) {
            canvas.drawPath(p, inkPaint);
        }
        // Draw current stroke
        if (currentPath != null) canvas.drawPath(currentPath, inkPaint);
    }

}
