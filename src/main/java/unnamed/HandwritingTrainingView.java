/*
 * Keeps the training position and drives the panel's labels. currentIndex picks the character from
 * samples, sampleCount holds that character's stored count, and updateView writes both into the
 * watermark, progress and count labels. advance steps the index with wrap-around, reloads the
 * count from the sample store and clears the canvas; stroke changes and undo only refresh the
 * labels. The views must be set before these methods run, since only the store is null-checked.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import mm.technomation.view.HandwritingCanvasView;

/**
 * The handwriting training panel shown in the keyboard: it walks through the trainable characters,
 * shows the current one as a watermark to trace, and collects five accepted samples of each. The
 * keyboard menu builds it and its views; the buttons act through {@link HandwritingClickListener}.
 */
public final class HandwritingTrainingView {
    /** Samples each character is trained with before the panel moves on. */
    public static final int SAMPLES_PER_CHARACTER = 5;

    /** The trainable characters ({@link TrainingCharacter}), in charset order. */
    public ArrayList samples;
    /** Samples ({@link HandwritingSample}) accepted since the panel was opened. */
    public ArrayList strokes;
    /** Index of the character being trained. */
    public int currentIndex;
    /** Stored samples of the current character, counting the ones accepted now. */
    public int sampleCount;
    public Context context;
    /** Myanmar font for the watermark; null if it did not load. */
    public Typeface typeface;
    /** The handwriting sample store, with its database open. */
    public ContentHolder contentHolder;
    public LinearLayout rootLayout;
    public HandwritingCanvasView canvasView;
    public TextView watermarkView;
    /** Shows which character of how many is being trained. */
    public TextView progressView;
    /** Shows the current character's sample count out of five. */
    public TextView sampleCountView;
    public TextView undoButton;
    public TextView clearButton;
    public TextView acceptButton;
    public ImageButton closeButton;
    public ImageButton skipButton;
    /** Link to the keyboard, set once the panel is built. */
    public TrainingBridge controller;

    /** Shows the current character, the progress through the set and the sample count. */
    public void updateView() {
        // An empty character list shows a placeholder, so get is never called with a stale index.
        if (samples.isEmpty()) {
            watermarkView.setText("");
            progressView.setText("No characters to train");
            sampleCountView.setText("");
            return;
        }
        TrainingCharacter current = (TrainingCharacter) samples.get(currentIndex);
        watermarkView.setText(current.unicode);
        // The index is shown one-based: index 0 of 40 characters reads "1 / 40".
        progressView.setText((currentIndex + 1) + " / " + samples.size());
        // The count is not capped, so a character with 7 stored samples shows "7 / 5".
        sampleCountView.setText(sampleCount + " / " + SAMPLES_PER_CHARACTER);
    }

    /**
     * Moves to the next character, starting over after the last one, with a clear canvas and the
     * new character's stored sample count.
     */
    public void advance() {
        if (samples.isEmpty()) return;
        // With 3 characters and index 2, the increment gives 3, which wraps to 0 and shows a
        // toast.
        currentIndex++;
        if (currentIndex >= samples.size()) {
            currentIndex = 0;
            Toast.makeText(context, "All characters done, starting over", Toast.LENGTH_SHORT).show();
        }
        TrainingCharacter next = (TrainingCharacter) samples.get(currentIndex);
        // Without a store, the count starts at 0.
        sampleCount = contentHolder != null ? contentHolder.countSamples(next.characterId) : 0;
        // The canvas is cleared so strokes drawn for the previous character do not carry over.
        canvasView.clearStrokes();
        updateView();
    }

    /** The canvas gained or lost strokes: the labels are brought up to date. */
    public void onStrokesChanged() {
        updateView();
    }

    /** The undo button removed the last stroke. */
    public void onUndo() {
        // Undo needs only the same label refresh as any other stroke change.
        onStrokesChanged();
    }
}
