/*
 * Plain stand-in for the sherpa-onnx speech engine (com.k2fsa.sherpa.onnx), a native library that
 * no registry serves. No model is run. Building a recogniser checks that the model files named in
 * its config exist, as the engine needs them; decoding then reports the text that a test
 * registered for that audio (registerTranscript), or an empty text for any other audio.
 */
package com.k2fsa.sherpa.onnx;

import android.content.res.AssetManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

/** Turns a stream of speech into text, offline. */
public class OfflineRecognizer {

    /** Registered transcripts, keyed by the fingerprint of their audio. */
    private static final Map<String, String> TRANSCRIPTS = new HashMap<>();

    /** The settings the recogniser was built from. */
    private final OfflineRecognizerConfig config;

    /**
     * Builds a recogniser. With no asset manager the model files are read from disk, so the
     * Whisper encoder, decoder and tokens file named in the config must exist there; a missing one
     * throws IllegalArgumentException, as the engine fails to load without it.
     */
    public OfflineRecognizer(AssetManager assetManager, OfflineRecognizerConfig config) {
        this.config = config;
        // With an asset manager nothing is checked here, whereas the engine loads the model files
        // from the app's assets and fails when they are missing.
        if (assetManager == null) {
            OfflineModelConfig model = config.modelConfig;
            for (String path : new String[] {model.whisper.encoder, model.whisper.decoder, model.tokens}) {
                if (path == null || !new File(path).isFile()) {
                    throw new IllegalArgumentException("model file not found: " + path);
                }
            }
        }
    }

    /**
     * Registers the text that decoding this audio (samples in [-1, 1), at any padding with
     * silence) gives. Meant for tests: the stand-in can't listen, so it is told what was said.
     */
    public static synchronized void registerTranscript(float[] audio, String text) {
        TRANSCRIPTS.put(fingerprint(audio, audio.length), text);
    }

    /** Forgets every registered transcript. */
    public static synchronized void clearTranscripts() {
        TRANSCRIPTS.clear();
    }

    /** A new, empty stream to feed audio into. */
    public OfflineStream createStream() {
        return new OfflineStream();
    }

    /** Decodes the stream's audio: its registered transcript, or "" for unknown audio. */
    public void decode(OfflineStream stream) {
        if (stream.released) throw new IllegalStateException("stream released");
        // The config's language, task and thread count and the stream's sample rate play no part
        // here; the engine decodes the audio itself with them.
        String key = fingerprint(stream.samples, stream.length);
        synchronized (OfflineRecognizer.class) {
            String text = TRANSCRIPTS.get(key);
            stream.text = text != null ? text : "";
        }
    }

    /** The result of the last decode of this stream. */
    public OfflineRecognizerResult getResult(OfflineStream stream) {
        return new OfflineRecognizerResult(stream.text);
    }

    /** Frees the recogniser; nothing is held here, and the engine is not used afterwards. */
    public void release() {
    }

    /**
     * Identifies audio by its 16-bit samples with leading and trailing silence (zero samples)
     * cut, so the same speech padded to the engine's fixed length, or cut out by the Vad, matches.
     */
    static String fingerprint(float[] samples, int length) {
        short[] pcm = new short[length];
        for (int i = 0; i < length; i++) {
            pcm[i] = (short) Math.max(-32768, Math.min(32767, Math.round(samples[i] * 32768f)));
        }
        return StandInServer.fingerprint(pcm, length);
    }
}
