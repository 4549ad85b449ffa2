/*
 * Plain stand-in for the sherpa-onnx speech engine (com.k2fsa.sherpa.onnx), a native library that
 * no registry serves. No model is run: see OfflineRecognizer for what it answers.
 */
package com.k2fsa.sherpa.onnx;

/** The settings an OfflineRecognizer is built from. */
public class OfflineRecognizerConfig {
    OfflineModelConfig modelConfig = new OfflineModelConfig();

    /** The model to load. */
    public void setModelConfig(OfflineModelConfig modelConfig) { this.modelConfig = modelConfig; }
}
