/*
 * Implements a recognizer that collects audio from feed and sends each finished segment to a
 * remote speech-to-text endpoint. setCallback stores the listener, turns capturing on and posts
 * notification kind 1 to the main thread; feed appends samples under lock while capturing is on.
 * finish takes a snapshot of the samples and posts kind 0 instead of uploading when the segment is
 * too short; otherwise it enqueues an OkHttp call whose TranscriptionCallback receives the segment
 * length, the send time and the WAV bytes. start discards buffered audio and cancels the latest
 * call; stop also turns capturing off and drops the listener.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Buffers 16 kHz mono PCM while capturing. finish sends one WAV upload per call and then clears
 * the buffer for the next segment.
 */
public final class ScribeAsrSession implements Recognizer {
    private static final String API_KEY = "YOUR_ELEVENLABS_API_KEY";
    private static final String TAG = "ElevenLabsASR";
    private static final int SAMPLE_RATE = 16000;
    private static final int MIN_SAMPLES = SAMPLE_RATE / 5;   // 200 ms
    private static final int MAX_SAMPLES = SAMPLE_RATE * 300; // 5 min cap
    public final boolean useBurmese;
    public final OkHttpClient client;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Object lock = new Object();
    /**
     * Starts with room for 30 s (480,000 samples) and grows in feed up to MAX_SAMPLES (4,800,000).
     */
    public short[] buffer = new short[SAMPLE_RATE * 30];
    public int sampleCount;
    public volatile boolean capturing;
    public volatile ResultListener listener;
    public volatile File dumpDir;
    public volatile Call activeCall;

    public ScribeAsrSession(boolean useBurmese) {
        this.useBurmese = useBurmese;
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .callTimeout(90, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public void setCallback(ResultListener listener) {
        this.listener = listener;
        capturing = true;
        mainHandler.post(new ListenerNotification(this, 1));
    }

    @Override
    public void feed(short[] pcm, int length) {
        if (!capturing) return;
        synchronized (lock) {
            int needed = sampleCount + length;
            // A chunk that would pass the five-minute cap is dropped whole, and later chunks keep
            // being dropped until finish or start resets the count.
            if (needed > MAX_SAMPLES) return;
            if (needed > buffer.length) {
                // Capacity doubles, or jumps to the exact need if that is larger, capped at
                // MAX_SAMPLES; for example, 480,000 capacity with 470,000 held and 20,000 arriving
                // gives min(max(960,000, 490,000), 4,800,000) = 960,000.
                short[] grown = new short[Math.min(Math.max(buffer.length * 2, needed), MAX_SAMPLES)];
                System.arraycopy(buffer, 0, grown, 0, sampleCount);
                buffer = grown;
            }
            System.arraycopy(pcm, 0, buffer, sampleCount, length);
            sampleCount += length;
        }
    }

    @Override
    public void finish() {
        final short[] captured;
        synchronized (lock) {
            // The samples are copied and the count reset under the lock, so feed can keep
            // filling while the upload runs.
            captured = Arrays.copyOf(buffer, sampleCount);
            sampleCount = 0;
        }
        // Segments under 3,200 samples (200 ms) are not sent; the listener gets notification kind
        // 0 on the main thread.
        if (captured.length < MIN_SAMPLES) {
            mainHandler.post(new ListenerNotification(this, 0));
            return;
        }
        byte[] wav = WavEncoder.encode(captured, captured.length);

        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("model_id", "scribe_v2")
                .addFormDataPart("language_code", useBurmese ? "my" : "en")
                .addFormDataPart("tag_audio_events", "false")
                .addFormDataPart("file", "audio.wav",
                        RequestBody.create(wav, MediaType.parse("audio/wav")))
                .build();
        Request request = new Request.Builder()
                .url("https://api.elevenlabs.io/v1/speech-to-text")
                .header("xi-api-key", API_KEY)
                .post(body)
                .build();
        Call call = client.newCall(request);
        // Only the latest call is remembered for start to cancel; earlier calls still in flight
        // are not tracked.
        activeCall = call;
        // Segment length in seconds; for example, 48,000 samples give 3.0.
        double seconds = captured.length / (double) SAMPLE_RATE;
        long sentAt = System.currentTimeMillis();
        call.enqueue(new TranscriptionCallback(this, seconds, sentAt, wav));
    }

    @Override
    public void start() {
        synchronized (lock) {
            sampleCount = 0;
        }
        Call call = activeCall;
        // start leaves capturing unchanged, so feed keeps accepting samples after a reset.
        if (call != null) call.cancel();
    }

    @Override
    public void stop() {
        // capturing is cleared first, so feed stops accepting samples before the buffer is
        // reset.
        capturing = false;
        listener = null;
        start();
    }

    @Override
    public boolean isActive() {
        return capturing;
    }

    @Override
    public void setDumpDir(File dir) {
        dumpDir = dir;
    }

    /**
     * Saves the captured WAV and its transcription to dumpDir; failures are only logged.
     */
    public static void dumpCapture(ScribeAsrSession session, byte[] wav, String transcription) {
        File dir = session.dumpDir;
        if (dir == null) return;
        try {
            // If the directory is missing and cannot be created, nothing is written and nothing is
            // logged.
            if (!dir.exists() && !dir.mkdirs()) return;
            // Both files take the same timestamp, so each WAV pairs with its text file.
            String stamp = String.valueOf(System.currentTimeMillis());
            try (FileOutputStream out = new FileOutputStream(new File(dir, "seg_" + stamp + ".wav"))) {
                out.write(wav);
            }
            try (FileOutputStream out = new FileOutputStream(new File(dir, "seg_" + stamp + ".txt"))) {
                // The text file holds the model label on its first line and the transcription on
                // the second.
                out.write(("elevenlabs-scribe_v2" + "\n" + transcription + "\n")
                        .getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            Log.e(TAG, "capture dump failed", e);
        }
    }

}
