/*
 * Runs offline speech recognition on one background thread and posts the recognized text back on
 * the main thread. Incoming 16-bit PCM is scaled to floats and queued on the executor together
 * with the control requests, so everything runs in submission order. Segments pulled from the VAD
 * can be split at quiet points into pieces of about 5 s or less, and may be padded with silence.
 * Each piece is then decoded, logged and optionally dumped as a WAV/TXT pair. Non-empty text goes
 * to the current callback. The callback and the flags are volatile because the caller's thread
 * writes them and the worker thread reads them.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.k2fsa.sherpa.onnx.OfflineRecognizer;
import com.k2fsa.sherpa.onnx.OfflineStream;
import com.k2fsa.sherpa.onnx.SpeechSegment;
import com.k2fsa.sherpa.onnx.Vad;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Offline sherpa-onnx recognizer that decodes the speech segments produced by a VAD.
 */
public final class AsrRecognizer implements Recognizer {
    public final Context context;
    public final RecognizerSettings settings;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread runs the queued tasks one at a time, in the order they were submitted, so
     * audio fed before finish() or stop() is handled before those requests run.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(0));
    public final float[] vadWindow = new float[512];

    public volatile ResultListener callback;
    public volatile boolean active;
    public volatile boolean stopped;
    public volatile File dumpDir;

    public OfflineRecognizer recognizer;
    public Vad vad;
    public int segmentCount;

    public AsrRecognizer(Context context, RecognizerSettings settings) {
        this.context = context.getApplicationContext();
        this.settings = settings;
    }

    @Override
    public final void setCallback(ResultListener cb) {
        callback = cb;
        executor.execute(new ControlTask(this, 0));
    }

    @Override
    public final void setDumpDir(File outputDir) { dumpDir = outputDir; }

    @Override
    public final void start() { executor.execute(new ControlTask(this, 1)); }

    @Override
    public final void finish() { executor.execute(new ControlTask(this, 3)); }

    @Override
    public final void feed(short[] pcm, int len) {
        // Audio is dropped once inactive or stopped. Each sample is divided by 32768, so -32768
        // becomes -1.0 and 32767 becomes about 0.99997, and the new array lets the caller reuse
        // its buffer.
        if (!active || stopped) return;
        float[] samples = new float[len];
        for (int i = 0; i < len; i++) samples[i] = pcm[i] / 32768.0f;
        try {
            executor.execute(new TaskRunnable(22, this, samples));
        } catch (RejectedExecutionException e) {
            // Released after the check above; the audio is dropped.
        }
    }

    @Override
    public final boolean isActive() { return active; }

    @Override
    public final void stop() {
        // The flags and callback are cleared first so that later audio and later results are
        // dropped. shutdown() still lets the queued control task run but refuses new tasks.
        stopped = true;
        active = false;
        callback = null;
        executor.execute(new ControlTask(this, 2));
        executor.shutdown();
    }

    public final void processSegments() {
        // Drains every pending segment; pop() right after front() means each segment is decoded
        // only once.
        while (!vad.empty()) {
            SpeechSegment segment = vad.front();
            vad.pop();
            float[] speech = segment.getSamples();
            // Split segments longer than 5s at the lowest-energy point
            if (settings.keepEscaped && speech.length > 80000) {
                int offset = 0;
                while (speech.length - offset > 80000) {
                    int searchStart = offset + 56000; // 3.5s from offset
                    int searchEnd = offset + 80000;    // 5s from offset
                    // Find minimum energy window (0.1s) in the search range
                    double minEnergy = Double.MAX_VALUE;
                    int splitPos = searchStart;
                    // Windows of 1600 samples step by 800, so they half-overlap, from offset+56000
                    // up to a last start of offset+78400. The strict "<" keeps the earliest window
                    // on ties.
                    for (int i = searchStart; i + 1600 <= searchEnd; i += 800) {
                        double energy = 0;
                        for (int j = i; j < i + 1600; j++) {
                            energy += (double) speech[j] * speech[j];
                        }
                        if (energy < minEnergy) {
                            minEnergy = energy;
                            splitPos = i;
                        }
                    }
                    // The cut falls mid-window, so each piece is 56800 to 79200 samples long. For
                    // example, with 200000 samples and the quietest window at 60000, the first
                    // piece is 0..60800. Splitting repeats while more than 80000 samples remain,
                    // and the tail is decoded last.
                    int end = splitPos + 800;
                    float[] sub = Arrays.copyOfRange(speech, offset, end);
                    recognize(sub);
                    offset = end;
                }
                recognize(Arrays.copyOfRange(speech, offset, speech.length));
            } else {
                recognize(speech);
            }
        }
    }

    public final void recognize(float[] samples) {
        // An empty segment or a missing recognizer yields no decode, no dump and no callback.
        if (recognizer == null || samples.length == 0) return;
        int rawLength = samples.length;

        // Pad short segments with silence to a fixed length
        float[] input = samples;
        // Zero-pads shorter input to 464000 samples (29 s); longer input passes unchanged.
        // rawLength keeps the real length for the log and the dump.
        if (settings.keepEscaped && samples.length < 464000) {
            input = new float[464000];
            System.arraycopy(samples, 0, input, 0, samples.length);
        }

        OfflineStream stream = recognizer.createStream();
        try {
            long t0 = System.currentTimeMillis();
            stream.acceptWaveform(input, 16000);
            recognizer.decode(stream);
            String raw = recognizer.getResult(stream).getText();
            String text = settings.keepEscaped ? decodeEscaped(raw) : raw;
            text = text.trim();
            long elapsed = System.currentTimeMillis() - t0;
            Log.d("VoiceDebug", "model=" + (String) settings.modelName + " speechSec=" + String.format(Locale.US, "%.2f", rawLength / 16000.0) + " decodeMs=" + elapsed + " raw=[" + text + "]");

            // Auto-dump capture file
            dumpCapture(text, input, rawLength);

            if (!text.isEmpty()) {
                // The local copy keeps a concurrent stop() from nulling the callback between the
                // check and the post.
                final ResultListener cb = callback;
                if (cb != null) {
                    mainHandler.post(new VoiceTextTask(cb, text, 0));
                }
            }
        } finally {
            // Releases the native stream even when decoding throws.
            stream.release();
        }
    }

    /** Dump .wav + .txt pair to dumpDir. */
    public final void dumpCapture(String text, float[] samples, int validSamples) {
        File dir = dumpDir;
        try {
            // With no directory, or one that cannot be created, nothing is written. Any I/O error
            // is logged, never thrown, so dumping cannot break recognition.
            if (dir == null || (!dir.exists() && !dir.mkdirs())) return;
            String stem = String.valueOf(System.currentTimeMillis());
            // Write WAV (mono, 16kHz, 16-bit PCM)
            int samplesToWrite = Math.min(validSamples, samples.length);
            byte[] wav = new byte[44 + samplesToWrite * 2];
            writeWavHeader(samplesToWrite, wav);
            for (int i = 0; i < samplesToWrite; i++) {
                // Clamping is needed because 1.0f times 32768 gives 32768, which is past the
                // 16-bit range.
                int s = (int) (samples[i] * 32768.0f);
                if (s > 32767) s = 32767;
                if (s < -32768) s = -32768;
                // Samples are stored little-endian, low byte first, as WAV requires.
                wav[44 + i * 2] = (byte) (s & 0xFF);
                wav[44 + i * 2 + 1] = (byte) ((s >> 8) & 0xFF);
            }
            try (FileOutputStream out = new FileOutputStream(new File(dir, "seg_" + stem + ".wav"))) {
                out.write(wav);
            }
            // Write transcription
            try (FileOutputStream out = new FileOutputStream(new File(dir, "seg_" + stem + ".txt"))) {
                out.write(((String) settings.modelName + "\n" + text + "\n").getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            Log.e("SherpaASR", "capture dump failed", e);
        }
    }

    /** Write WAV 44-byte header for mono 16kHz 16-bit PCM. */
    public static void writeWavHeader(int samples, byte[] out) {
        int dataSize = samples * 2; // 16-bit mono
        java.nio.ByteBuffer h = java.nio.ByteBuffer.wrap(out, 0, 44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts the whole file minus its first 8 bytes: 44 - 8 + dataSize.
        h.put("RIFF".getBytes()).putInt(dataSize + 36);
        h.put("WAVE".getBytes());
        h.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1); // PCM
        // Byte rate is 16000 samples per second times 2 bytes per sample.
        h.putInt(16000).putInt(32000); // sample rate, byte rate
        h.putShort((short) 2).putShort((short) 16); // block align, bits per sample
        h.put("data".getBytes()).putInt(dataSize);
    }

    /**
     * Decode a string to UTF-8 text.
     * Characters in the PUA range U+E000–U+E0FF are treated as raw byte values
     * (written as-is). All other characters are written as their UTF-8 encoding.
     */
    public static String decodeEscaped(String escaped) {
        ByteArrayOutputStream buf = new ByteArrayOutputStream(escaped.length() * 3);
        for (int i = 0; i < escaped.length(); ) {
            int cp = escaped.codePointAt(i);
            i += Character.charCount(cp);
            // Each escape character becomes one byte. For example, U+E0C3 U+E0A9 writes bytes C3
            // A9, which decode to "é", while ordinary characters are re-encoded unchanged.
            if (cp >= 0xE000 && cp < 0xE100) {
                buf.write(cp - 0xE000);
            } else {
                byte[] utf8 = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8);
                buf.write(utf8, 0, utf8.length);
            }
        }
        // Byte runs that are not valid UTF-8 come out as U+FFFD rather than throwing.
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    public final String modelPath(String fileName) {
        return new File(ModelPaths.modelDir(context, settings), fileName).getAbsolutePath();
    }

    public final void notifyFinal(String text) {
        // Marks the recognizer inactive before posting, so feed() drops any further audio.
        active = false;
        ResultListener cb = callback;
        if (cb != null) {
            mainHandler.post(new VoiceTextTask(cb, text, 1));
        }
    }
}
