/*
 * Plain stand-in for the sherpa-onnx speech engine (com.k2fsa.sherpa.onnx), a native library that
 * no registry serves. No model is run: see Vad for how speech is found.
 */
package com.k2fsa.sherpa.onnx;

/** The Silero voice-activity model to load. */
public class SileroVadModelConfig {
    String model = "";

    /** Path of the model's silero_vad.onnx. */
    public void setModel(String model) { this.model = model; }
}
