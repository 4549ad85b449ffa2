/*
 * Plain stand-in for the sherpa-onnx speech engine (com.k2fsa.sherpa.onnx), a native library that
 * no registry serves. No model is run: see OfflineRecognizer for what it answers.
 */
package com.k2fsa.sherpa.onnx;

/** What decoding one stream gave. */
public class OfflineRecognizerResult {
    private final String text;

    OfflineRecognizerResult(String text) { this.text = text; }

    /** The recognised text; empty when nothing was recognised. */
    public String getText() { return text; }
}
