/*
 * Plain stand-in for the sherpa-onnx speech engine (com.k2fsa.sherpa.onnx), a native library that
 * no registry serves. No model is run: see OfflineRecognizer for what it answers.
 */
package com.k2fsa.sherpa.onnx;

/** One stretch of speech found by the Vad. */
public class SpeechSegment {
    /**
     * No start offset is kept, unlike the engine's segment.
     */
    private final float[] samples;

    SpeechSegment(float[] samples) { this.samples = samples; }

    /** The segment's samples, from its first loud window to its last. */
    public float[] getSamples() { return samples; }
}
