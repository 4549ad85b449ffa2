/*
 * Plain stand-in for the sherpa-onnx speech engine (com.k2fsa.sherpa.onnx), a native library that
 * no registry serves. No model is run: see OfflineRecognizer for what it answers.
 */
package com.k2fsa.sherpa.onnx;

/** Files and options of a Whisper model: encoder, decoder, spoken language and task. */
public class OfflineWhisperModelConfig {
    String encoder = "";
    String decoder = "";
    /**
     * Never read here, like task; Whisper decodes in this language, and translates into English
     * when task is "translate".
     */
    String language = "";
    String task = "transcribe";

    /** Path of the encoder .onnx file. */
    public void setEncoder(String encoder) { this.encoder = encoder; }

    /** Path of the decoder .onnx file. */
    public void setDecoder(String decoder) { this.decoder = decoder; }

    /** Language code of the speech, such as "my". */
    public void setLanguage(String language) { this.language = language; }

    /** "transcribe" or "translate". */
    public void setTask(String task) { this.task = task; }
}
