package com.k2fsa.sherpa.onnx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class OfflineRecognizerTest {

    /** A 0.1 s tone at 16 kHz, loud enough for the Vad. */
    private static float[] tone(int length) {
        float[] s = new float[length];
        for (int i = 0; i < length; i++) s[i] = (float) (0.3 * Math.sin(i * 0.2));
        return s;
    }

    /** The Vad cuts the tone out of silence, and the recogniser gives the text registered for it. */
    @Test
    public void vadSegmentDecodesToRegisteredText() throws Exception {
        File dir = Files.createTempDirectory("model").toFile();
        for (String name : new String[] {"encoder.onnx", "decoder.onnx", "tokens.txt"}) {
            assertTrue(new File(dir, name).createNewFile());
        }
        OfflineWhisperModelConfig whisper = new OfflineWhisperModelConfig();
        whisper.setEncoder(new File(dir, "encoder.onnx").getPath());
        whisper.setDecoder(new File(dir, "decoder.onnx").getPath());
        OfflineModelConfig model = new OfflineModelConfig();
        model.setWhisper(whisper);
        model.setTokens(new File(dir, "tokens.txt").getPath());
        OfflineRecognizerConfig config = new OfflineRecognizerConfig();
        config.setModelConfig(model);
        OfflineRecognizer recognizer = new OfflineRecognizer(null, config);

        float[] speech = tone(4 * 512);
        OfflineRecognizer.registerTranscript(speech, "mingalaba");
        Vad vad = new Vad();
        float[] audio = new float[(2 + 4 + Vad.SILENT_WINDOWS) * 512];
        System.arraycopy(speech, 0, audio, 2 * 512, speech.length);
        for (int off = 0; off < audio.length; off += 512) {
            float[] window = new float[512];
            System.arraycopy(audio, off, window, 0, 512);
            vad.acceptWaveform(window);
        }
        assertFalse(vad.empty());
        float[] segment = vad.front().getSamples();
        vad.pop();
        assertTrue(vad.empty());

        // Padded with silence to the fixed input length, as the callers do.
        float[] padded = new float[464000];
        System.arraycopy(segment, 0, padded, 0, segment.length);
        OfflineStream stream = recognizer.createStream();
        stream.acceptWaveform(padded, 16000);
        recognizer.decode(stream);
        assertEquals("mingalaba", recognizer.getResult(stream).getText());
        stream.release();

        OfflineStream other = recognizer.createStream();
        other.acceptWaveform(tone(512), 16000);
        recognizer.decode(other);
        assertEquals("", recognizer.getResult(other).getText());
        OfflineRecognizer.clearTranscripts();
    }

    /** Without its model files the recogniser can't be built. */
    @Test(expected = IllegalArgumentException.class)
    public void missingModelFilesFail() {
        new OfflineRecognizer(null, new OfflineRecognizerConfig());
    }
}
