/*
 * Plain stand-in for the sherpa-onnx speech engine (com.k2fsa.sherpa.onnx), a native library that
 * no registry serves. No model is run: see Vad for how speech is found.
 */
package com.k2fsa.sherpa.onnx;

/** Which voice-activity model to load, and the sample rate of the audio it is given. */
public class VadModelConfig {
    SileroVadModelConfig sileroVadModelConfig = new SileroVadModelConfig();
    /**
     * Never read by this stub's Vad; the engine runs its model at this rate.
     */
    int sampleRate = 16000;

    /** The Silero model's file. */
    public void setSileroVadModelConfig(SileroVadModelConfig config) { this.sileroVadModelConfig = config; }

    /** Sample rate of the audio, in Hz. */
    public void setSampleRate(int sampleRate) { this.sampleRate = sampleRate; }
}
