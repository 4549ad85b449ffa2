/*
 * Keeps a recogniser made on first use and a closed flag, both used on the rating thread. Two
 * static helpers serve the rating: readSamples turns a 16-bit WAV file into normalised floats, and
 * editDistanceRatio compares the transcript with the prompt. recognizer is a plain field that is
 * created, used and cleared on that thread, so close must run there after the last rating.
 */
package unnamed;

import android.content.Context;

import com.k2fsa.sherpa.onnx.OfflineRecognizer;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Rates voice training recordings: BackgroundTask (default kind) transcribes each with the
 * on-device Myanmar Whisper model and stores 1 minus the edit distance ratio between what was
 * heard and the prompt as its quality_score. The recogniser is made on first use; once closed,
 * queued ratings do nothing.
 */
public final class VoiceSampleScorer {

    /** Context whose files dir holds voice_models. */
    public final Context context;

    /** The Whisper recogniser (an OfflineRecognizer), made by the first rating; null before. */
    public Object recognizer;

    /** Set when the trainer closes; ratings not yet run are skipped. */
    public volatile boolean closed;

    /** A scorer for the app's recordings. */
    public VoiceSampleScorer(Context context) {
        // Keeps the application context when there is one, so the scorer holds no reference to a
        // shorter-lived context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Stops rating and frees the recogniser. Run on the rating thread, after the last rating. */
    public void close() {
        closed = true;
        if (recognizer != null) {
            ((OfflineRecognizer) recognizer).release();
            recognizer = null;
        }
    }

    /**
     * The samples of a 16-bit mono WAV file as floats in [-1, 1), or null when the file can't be
     * read or isn't one.
     */
    public static float[] readSamples(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] bytes = new byte[(int) in.length()];
            in.readFully(bytes);
            ByteBuffer wav = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            // The length check comes first, so a file shorter than 12 bytes returns null before
            // getInt could read past the end.
            if (bytes.length < 12 || wav.getInt(0) != 0x46464952 || wav.getInt(8) != 0x45564157) return null; // "RIFF", "WAVE"
            // Walks the chunks after the 12-byte RIFF header to the "data" one.
            int at = 12;
            while (at + 8 <= bytes.length) {
                int id = wav.getInt(at);
                // size is the chunk's little-endian byte count, not counting its 8-byte header.
                int size = wav.getInt(at + 4);
                if (id == 0x61746164) { // "data"
                    // A size larger than the bytes left is clamped to what the file holds, and an
                    // odd byte count drops its last byte. For example, size 1001 with 1001 bytes
                    // left gives 500 samples.
                    int count = Math.min(size, bytes.length - at - 8) / 2;
                    float[] samples = new float[count];
                    // Dividing by 32768 maps -32768..32767 to -1.0..about 0.99997.
                    for (int i = 0; i < count; i++) samples[i] = wav.getShort(at + 8 + i * 2) / 32768.0f;
                    return samples;
                }
                // Chunks are padded to even lengths, so an odd size skips one extra byte. For
                // example, a chunk of size 25 moves at forward by 8 + 25 + 1 = 34.
                at += 8 + size + (size & 1);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Levenshtein distance between heard and expected (in characters), divided by the length of
     * expected: 0 for an exact match, 1 or more when nothing matches. An empty expected text gives 0
     * when heard is empty too, else 1.
     */
    public static float editDistanceRatio(String heard, String expected) {
        if (expected.isEmpty()) return heard.isEmpty() ? 0f : 1f;
        // Only two rows of the edit-distance table are kept, each expected.length() + 1 ints long,
        // however long heard is.
        int[] previous = new int[expected.length() + 1];
        int[] current = new int[expected.length() + 1];
        for (int j = 0; j <= expected.length(); j++) previous[j] = j;
        for (int i = 1; i <= heard.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= expected.length(); j++) {
                // Each cell takes the cheapest of three moves: substitute (free when the
                // characters match), drop a character of heard, or add a character of expected.
                int substitute = previous[j - 1] + (heard.charAt(i - 1) == expected.charAt(j - 1) ? 0 : 1);
                current[j] = Math.min(substitute, Math.min(previous[j] + 1, current[j - 1] + 1));
            }
            int[] swap = previous;
            previous = current;
            // The swap makes the finished row previous for the next pass. After the loop previous
            // holds the last row, and when heard is empty it is still the first row 0..n.
            current = swap;
        }
        // Example: heard "kitten" against expected "sitting" gives distance 3, so the ratio is 3 /
        // 7 ≈ 0.43.
        return previous[expected.length()] / (float) expected.length();
    }
}
