/*
 * Plain stand-in for the sherpa-onnx speech engine (com.k2fsa.sherpa.onnx), a native library that
 * no registry serves. This voice-activity detector runs no model: it measures each window's
 * loudness.
 */
package com.k2fsa.sherpa.onnx;

import android.content.res.AssetManager;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Arrays;

/**
 * Finds speech in a run of audio windows by loudness: a window whose RMS level reaches
 * THRESHOLD is speech, and a segment ends after SILENT_WINDOWS quiet windows in a row. Ended
 * segments wait in a queue (empty, front, pop).
 */
public class Vad {

    /** RMS level (of samples in [-1, 1)) at which a window counts as speech: about -40 dBFS. */
    public static final float THRESHOLD = 0.01f;
    /** Quiet windows in a row that end a segment: 8 windows of 512 samples, about 0.26 s at 16 kHz. */
    public static final int SILENT_WINDOWS = 8;

    /** Segments found and not yet popped, oldest first. */
    private final ArrayDeque<SpeechSegment> segments = new ArrayDeque<>();
    /** The open segment's samples up to its last loud window, and the quiet ones after it. */
    private float[] open = new float[0];
    private int openLength;
    private float[] quiet = new float[0];
    private int quietLength;
    private int quietWindows;

    /** A detector with the fixed settings above. */
    public Vad() { }

    /**
     * A detector for the model in the config. With no asset manager the model file is read from
     * disk, so it must exist there; a missing one throws IllegalArgumentException, as the engine
     * fails to load without it. The settings above are used all the same.
     */
    public Vad(AssetManager assetManager, VadModelConfig config) {
        String path = config.sileroVadModelConfig.model;
        // With an asset manager nothing is checked, while the engine loads the model from the
        // assets; the config's sample rate is ignored too.
        if (assetManager == null && (path == null || !new File(path).isFile())) {
            throw new IllegalArgumentException("model file not found: " + path);
        }
    }

    /** Takes one window of samples in [-1, 1); the callers pass 512 at a time. */
    public void acceptWaveform(float[] window) {
        double sum = 0;
        for (float s : window) sum += (double) s * s;
        // A fixed RMS test replaces the Silero model's per-window speech probability.
        boolean loud = window.length > 0 && Math.sqrt(sum / window.length) >= THRESHOLD;
        if (loud) {
            // Quiet windows inside a segment belong to it once speech goes on.
            open = append(open, openLength, quiet, quietLength);
            openLength += quietLength;
            open = append(open, openLength, window, window.length);
            openLength += window.length;
            quietLength = 0;
            quietWindows = 0;
        } else if (openLength > 0) {
            quiet = append(quiet, quietLength, window, window.length);
            quietLength += window.length;
            if (++quietWindows >= SILENT_WINDOWS) {
                segments.add(new SpeechSegment(Arrays.copyOf(open, openLength)));
                openLength = 0;
                quietLength = 0;
                quietWindows = 0;
            }
        }
    }

    /** Whether no ended segment is waiting. */
    public boolean empty() {
        return segments.isEmpty();
    }

    /** The oldest waiting segment; throws when none is waiting. */
    public SpeechSegment front() {
        SpeechSegment segment = segments.peekFirst();
        if (segment == null) throw new IllegalStateException("no speech segment");
        return segment;
    }

    /** Drops the oldest waiting segment. */
    public void pop() {
        segments.pollFirst();
    }

    /** The audio has ended: an open segment ends here too and joins the waiting ones. */
    public void flush() {
        if (openLength > 0) segments.add(new SpeechSegment(Arrays.copyOf(open, openLength)));
        openLength = 0;
        quietLength = 0;
        quietWindows = 0;
    }

    /** Forgets the open segment and every waiting one, as for new audio. */
    public void reset() {
        segments.clear();
        openLength = 0;
        quietLength = 0;
        quietWindows = 0;
    }

    /** Frees the detector; it can't be used afterwards. */
    public void release() {
        reset();
    }

    /** Copies from[0, count) onto the end of to[0, length), growing to as needed. */
    private static float[] append(float[] to, int length, float[] from, int count) {
        if (length + count > to.length) to = Arrays.copyOf(to, Math.max(length + count, to.length * 2));
        System.arraycopy(from, 0, to, length, count);
        return to;
    }
}
