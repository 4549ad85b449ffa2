/*
 * Plain stand-in for the sherpa-onnx speech engine (com.k2fsa.sherpa.onnx), a native library that
 * no registry serves. No model is run: see OfflineRecognizer for what it answers.
 */
package com.k2fsa.sherpa.onnx;

/** Which model to load: the Whisper files, the tokens file and the thread count. */
public class OfflineModelConfig {
    OfflineWhisperModelConfig whisper = new OfflineWhisperModelConfig();
    String tokens = "";
    /**
     * Never read by this stub's recogniser; the engine decodes on this many threads.
     */
    int numThreads = 1;

    /** The Whisper model's files. */
    public void setWhisper(OfflineWhisperModelConfig whisper) { this.whisper = whisper; }

    /** Path of the model's tokens.txt. */
    public void setTokens(String tokens) { this.tokens = tokens; }

    /** Threads the engine may use. */
    public void setNumThreads(int numThreads) { this.numThreads = numThreads; }
}
