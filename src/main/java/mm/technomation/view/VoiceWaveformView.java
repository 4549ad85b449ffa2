package mm.technomation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.SyncTask;

/**
 * Waveform visual: a row of rounded bars whose heights track the live
 * microphone envelope while active and stay at a low baseline when not.
 *
 * <p>Each batch of 16-bit PCM samples is binned into {@link #barCount} chunks; each
 * bar's height is that chunk's peak amplitude, passed through a square-root curve.
 * New levels are computed off the UI thread and posted to it from
 * {@link #pushSamples(short[], int)}.</p>
 *
 * <p>In download mode the bars are replaced by a rounded track that fills
 * left to right with the download progress.</p>
 */
public class VoiceWaveformView extends View {
    private final int barCount = 48;
    private final float idleFraction = 0.08f; // minimum bar height, as a fraction of view height

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float[] levels = new float[barCount];
    public int accentColor = 0xffffffff;
    public boolean active;

    // ── Download mode: instead of bars, an accent-colored line fills left→right
    // with model-download progress, over a translucent track.
    public boolean downloadMode;
    public float progress; // 0..1

    public VoiceWaveformView(Context context) {
        super(context);
    }

    public VoiceWaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Folds a batch of 16-bit PCM samples into {@link #barCount} peak levels, one
     * window of samples per bar. May be called off the UI thread; the level update
     * is posted to the UI thread.
     */
    public final void pushSamples(short[] pcm, int len) {
        if (len <= 0) return;
        float[] next = new float[barCount];
        // Samples past barCount * window are not read. For example, len 1000 gives a window of 20,
        // so the last 40 samples are skipped. If len < 48, the window is 1 and the bars past len
        // stay at 0.
        int window = Math.max(1, len / barCount);
        for (int b = 0; b < barCount; b++) {
            int from = b * window;
            int to = Math.min(len, from + window);
            int peak = 0;
            for (int i = from; i < to; i++) {
                // pcm[i] is widened to int first, so -32768 becomes 32768 and the level cannot
                // overflow or go negative.
                int a = Math.abs(pcm[i]);
                if (a > peak) peak = a;
            }
            // Square-root curve so quieter speech still moves the bars,
            // which reads better than a strictly linear mapping of amplitude.
            float v = Math.min(1f, (float) Math.sqrt(Math.max(0f, peak / 32768f - 0.008f) * 3f));
            next[b] = v;
        }
        // A new array is posted instead of writing levels in place, so onDraw never sees a
        // half-filled batch.
        post(new SyncTask(12, this, next));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) return;
        if (downloadMode) {
            // Translucent track + accent progress fill, both as a rounded
            // line at the view's vertical center.
            float stroke = Math.max(4f, h / 5f);
            float top = (h - stroke) / 2f;
            // This is the accent RGB with a fixed 0x30 alpha, the same translucent tone used for
            // inactive bars.
            paint.setColor(0x30000000 | (accentColor & 0x00ffffff));
            canvas.drawRoundRect(0, top, w, top + stroke, stroke / 2f, stroke / 2f, paint);
            if (active && progress > 0f) {
                paint.setColor(accentColor);
                canvas.drawRoundRect(0, top, w * progress, top + stroke,
                        stroke / 2f, stroke / 2f, paint);
            }
            return;
        }
        // Each bar takes 55% of its slot and is centered in it. Bars never drop below max(3 px, 8%
        // of height); h = 100 gives 8 px.
        float slot = w / (float) barCount;
        float barW = slot * 0.55f;
        float radius = barW / 2f;
        float idle = Math.max(3f, h * idleFraction);
        paint.setColor(active ? accentColor : (0x30000000 | (accentColor & 0x00ffffff)));
        for (int i = 0; i < barCount; i++) {
            float level = active ? Math.min(1f, levels[i]) : 0f;
            float barH = Math.max(idle, h * level);
            float top = (h - barH) / 2f;
            float left = i * slot + (slot - barW) / 2f;
            canvas.drawRoundRect(left, top, left + barW, top + barH, radius, radius, paint);
        }
    }

    public void setAccentColor(int color) {
        accentColor = color;
        invalidate();
    }

    /** Turning active off also clears the bar levels and the download progress. */
    public void setActive(boolean on) {
        active = on;
        if (!on) {
            levels = new float[barCount];
            progress = 0f;
        }
        invalidate();
    }

    public void setDownloadMode(boolean on) {
        downloadMode = on;
        invalidate();
    }

    public void setProgress(float fraction) {
        progress = fraction;
        invalidate();
    }
}
