/*
 * A custom view drawn entirely in onDraw from three inputs: the trainer's textColor, recordingFlag
 * and meterMorph. It keeps no other state, so whoever changes those fields has to invalidate the
 * view for the bar to redraw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The voice trainer's input level: a rounded bar, centred, that grows with the loudness while
 * recording (recordingFlag), in the trainer's text colour over a faint track of the full width.
 */
public final class LevelMeterView extends View {

    /** The trainer whose text colour the meter takes. */
    public final VoiceTrainer trainer;

    /** Whether a take is being recorded; otherwise only the track is drawn. */
    public boolean recordingFlag;

    /** Smoothed loudness from 0 to 1 (the trainer's amplitude callback moves it). */
    public float meterMorph;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** A meter for the trainer's screen. */
    public LevelMeterView(VoiceTrainer trainer, Context context) {
        super(context);
        this.trainer = trainer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // A view that has not yet been laid out has zero size and draws nothing.
        if (w == 0 || h == 0) return;
        // The bar is a quarter of the height but at least 4 px, centred vertically: for h = 40,
        // stroke is 10 and top is 15.
        float stroke = Math.max(4f, h / 4f);
        float top = (h - stroke) / 2f;
        int color = trainer.textColor;
        // The track is the text colour at alpha 0x30, as the voice waveform draws its idle bars.
        paint.setColor(0x30000000 | (color & 0x00ffffff));
        canvas.drawRoundRect(0, top, w, top + stroke, stroke / 2f, stroke / 2f, paint);
        if (recordingFlag) {
            // Never narrower than the bar is thick, so a silent take still shows a dot.
            float width = Math.max(stroke, w * Math.min(1f, meterMorph));
            // Centres the fill: w = 200 with meterMorph 0.5 gives a width of 100 starting at left
            // 50; values above 1 are capped at the full width.
            float left = (w - width) / 2f;
            paint.setColor(color);
            canvas.drawRoundRect(left, top, left + width, top + stroke, stroke / 2f, stroke / 2f, paint);
        }
    }
}
