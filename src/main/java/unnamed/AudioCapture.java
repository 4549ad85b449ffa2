/*
 * Records in a loop on the calling thread while running is true, taking 100 ms chunks from
 * AudioRecord or, when a queue source is set, from that queue. Each chunk goes to writeSamples on
 * the capture thread; when the callback is also an AmplitudeListener, its loudness is posted to
 * the main thread. The owner sets running before calling capture. Errors reach onMessage only if
 * the owner had not already stopped, and a recorder is always stopped and released.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The microphone: records 16 kHz mono 16-bit PCM on its own thread (SyncTask kind 9 runs capture)
 * until running is cleared, handing each chunk to a RecordingCallback and, for an
 * AmplitudeListener, its loudness on the main thread.
 *
 * <p>STAND-IN PART: a device reads AudioRecord. A test has no microphone, so it may set
 * {@link #standInSource}; while that is set, the capture takes its chunks from that queue instead of
 * opening AudioRecord. Everything else (the loop, the callbacks, stopping) is the same on both.</p>
 */
public final class AudioCapture {

    /** Sample rate of every capture, as the recognisers and the WAV files expect. */
    public static final int SAMPLE_RATE = 16000;

    /**
     * Stand-in for the microphone, for tests only: chunks of PCM that the capture reads instead of
     * AudioRecord while this is set. null on a device.
     */
    public static volatile BlockingQueue<short[]> standInSource;

    /** Audio source passed to AudioRecord (MediaRecorder.AudioSource, 1 = MIC). */
    public final int audioSource;

    /**
     * True while the capture should go on; the owner sets it before starting the thread and
     * clears it to stop, and the loop ends at its next chunk.
     */
    public volatile boolean running;

    /** A capture from the given MediaRecorder.AudioSource. */
    public AudioCapture(int audioSource) {
        this.audioSource = audioSource;
    }

    /**
     * Records until running is cleared. Runs on the capture thread. A failure stops the capture
     * and is reported to the callback's onMessage on the main thread.
     */
    public void capture(final RecordingCallback callback) {
        // The handler is made on the capture thread but bound to the main looper, so every posted
        // callback runs on the main thread.
        Handler main = new Handler(Looper.getMainLooper());
        // 1600 samples is 100 ms, so the meter and the waveform move ten times a second.
        short[] buffer = new short[1600];
        AudioRecord record = null;
        try {
            // The source is read once, so setting or clearing it during a capture only affects the
            // next one; with a queue no AudioRecord is opened and record stays null.
            BlockingQueue<short[]> source = standInSource;
            if (source == null) {
                int minBytes = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                // The buffer is at least 12800 bytes (1600 samples x 2 bytes x 4), room for four
                // chunks, or the platform minimum if that is larger; a negative error code from
                // getMinBufferSize loses to 12800.
                record = new AudioRecord(audioSource, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(minBytes, buffer.length * 2 * 4));
                // A recorder that could not get the microphone is built without throwing but
                // reports an uninitialised state, so this check sends that case down the error
                // path.
                if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                    throw new IllegalStateException("Microphone unavailable");
                }
                record.startRecording();
            }
            while (running) {
                short[] chunk = buffer;
                int n;
                if (source != null) {
                    // Polls briefly so a cleared running flag is noticed while no audio comes.
                    chunk = source.poll(20, TimeUnit.MILLISECONDS);
                    // An empty poll gives n = 0, so nothing is delivered and the loop checks
                    // running again.
                    n = chunk == null ? 0 : chunk.length;
                } else {
                    n = record.read(buffer, 0, buffer.length);
                    // This read blocks until the buffer is full or the read fails; a negative
                    // result is an AudioRecord error code and ends the capture.
                    if (n < 0) throw new IllegalStateException("Microphone read failed (" + n + ")");
                }
                // Audio read after the owner stopped the capture is dropped.
                if (n > 0 && running) deliver(callback, chunk, n, main);
            }
        } catch (Exception e) {
            Log.e("AudioCapture", "capture failed", e);
            boolean wanted = running;
            running = false;
            // An exception without a message is reported as "Microphone error".
            final String message = e.getMessage() != null ? e.getMessage() : "Microphone error";
            // A capture that its owner had already stopped ends silently.
            if (wanted) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onMessage(message);
                    }
                });
            }
        } finally {
            // With a queue source, record is null and there is nothing to release.
            if (record != null) {
                try {
                    record.stop();
                } catch (Exception ignored) {
                    // Never started; release still frees it.
                }
                record.release();
            }
        }
    }

    /** Hands one chunk to the callback, and its loudness to an AmplitudeListener on the main thread. */
    private static void deliver(RecordingCallback callback, short[] pcm, int n, Handler main) {
        // On the AudioRecord path the same buffer is refilled for the next chunk, so the callback
        // must use or copy the first n samples before returning.
        callback.writeSamples(pcm, n);
        if (callback instanceof AmplitudeListener) {
            // The sum is kept in double because 1600 squares of up to 32768 squared each exceed
            // the int range.
            double sum = 0;
            for (int i = 0; i < n; i++) sum += (double) pcm[i] * pcm[i];
            // RMS on a square-root curve, as the waveform draws it, so quiet speech still shows.
            final float level = (float) Math.min(1.0, Math.sqrt(Math.sqrt(sum / n) / 32768.0 * 3.0));
            // level is worked out before posting, so the main-thread task carries a fixed value
            // even though the buffer is reused.
            final AmplitudeListener listener = (AmplitudeListener) callback;
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAmplitude(level);
                }
            });
        }
    }
}
