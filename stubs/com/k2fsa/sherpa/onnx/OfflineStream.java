/*
 * Plain stand-in for the sherpa-onnx speech engine (com.k2fsa.sherpa.onnx), a native library that
 * no registry serves. No model is run: see OfflineRecognizer for what it answers.
 */
package com.k2fsa.sherpa.onnx;

import java.util.Arrays;

/** The audio of one utterance, gathered for one decode. */
public class OfflineStream {
    /** Samples in [-1, 1) taken so far, and how many of them. */
    float[] samples = new float[0];
    int length;
    int sampleRate = 16000;
    boolean released;
    /** Set by OfflineRecognizer.decode. */
    String text = "";

    OfflineStream() { }

    /** Appends samples in [-1, 1) at the given rate. Throws once the stream is released. */
    public void acceptWaveform(float[] input, int sampleRate) {
        if (released) throw new IllegalStateException("stream released");
        // Only the latest rate is kept and nothing reads it; the engine uses the rate to resample
        // the audio before decoding.
        this.sampleRate = sampleRate;
        if (length + input.length > samples.length) {
            samples = Arrays.copyOf(samples, Math.max(length + input.length, samples.length * 2));
        }
        System.arraycopy(input, 0, samples, length, input.length);
        length += input.length;
    }

    /** Frees the stream; it can't be used afterwards. */
    public void release() {
        released = true;
        samples = new float[0];
        length = 0;
    }
}
