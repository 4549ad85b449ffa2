/*
 * Runs one step of the offline speech recogniser's lifecycle, chosen by kind. Load builds the
 * Whisper recogniser and the Silero voice detector from four model files, start resets the
 * detector, release frees both engines, and finish flushes the detector, decodes the collected
 * segments and signals the end. Every step reads and writes the AsrRecognizer's fields directly,
 * so the steps rely on running one at a time. Results reach the listener by posting a
 * ListenerNotification to the main handler, and failures go through notifyFinal with a message.
 */
package unnamed;

import android.util.Log;

import com.k2fsa.sherpa.onnx.OfflineModelConfig;
import com.k2fsa.sherpa.onnx.OfflineRecognizer;
import com.k2fsa.sherpa.onnx.OfflineRecognizerConfig;
import com.k2fsa.sherpa.onnx.OfflineWhisperModelConfig;
import com.k2fsa.sherpa.onnx.SileroVadModelConfig;
import com.k2fsa.sherpa.onnx.Vad;
import com.k2fsa.sherpa.onnx.VadModelConfig;

/**
 * One control step of the on-device recogniser, run on its single worker thread so steps and
 * decodes never overlap: 0 loads the model, 1 starts a fresh utterance, 2 frees the engine, 3
 * finishes the utterance.
 */
public final class ControlTask implements Runnable {

    /** The recogniser this step acts on. */
    public final AsrRecognizer recognizer;

    /** 0 load, 1 start, 2 release, 3 finish. */
    public final int kind;

    /** A step of this kind for the recogniser. */
    public ControlTask(AsrRecognizer recognizer, int kind) {
        this.recognizer = recognizer;
        this.kind = kind;
    }

    @Override
    public void run() {
        AsrRecognizer rec = recognizer;
        switch (kind) {
            case 0:
                load(rec);
                return;
            case 1:
                // Audio of an unfinished utterance is dropped.
                if (rec.vad != null) rec.vad.reset();
                rec.segmentCount = 0;
                return;
            case 2:
                if (rec.recognizer != null) rec.recognizer.release();
                if (rec.vad != null) rec.vad.release();
                // Fields are nulled after release, so a later finish sees no detector and only
                // posts the done notice instead of touching freed engines.
                rec.recognizer = null;
                rec.vad = null;
                return;
            // Any kind other than 0, 1 or 2 is handled as finish.
            default:
                finish(rec);
        }
    }

    /**
     * Builds the Whisper recogniser and the voice-activity detector from the model's files, then
     * reports readiness. A recogniser stopped before this ran loads nothing.
     */
    private static void load(AsrRecognizer rec) {
        if (rec.stopped) return;
        try {
            // Model files are taken by position: 0 encoder, 1 decoder, 2 tokens, 3 voice-detector
            // model. An array with fewer than four entries throws here and ends in the failure
            // message.
            ModelFile[] files = rec.settings.modelFiles;
            OfflineWhisperModelConfig whisper = new OfflineWhisperModelConfig();
            whisper.setEncoder(rec.modelPath(files[0].name));
            whisper.setDecoder(rec.modelPath(files[1].name));
            whisper.setLanguage(rec.settings.language);
            whisper.setTask("transcribe");
            OfflineModelConfig model = new OfflineModelConfig();
            model.setWhisper(whisper);
            model.setTokens(rec.modelPath(files[2].name));
            model.setNumThreads(2);
            OfflineRecognizerConfig config = new OfflineRecognizerConfig();
            config.setModelConfig(model);
            rec.recognizer = new OfflineRecognizer(null, config);
            SileroVadModelConfig silero = new SileroVadModelConfig();
            silero.setModel(rec.modelPath(files[3].name));
            VadModelConfig vadConfig = new VadModelConfig();
            vadConfig.setSileroVadModelConfig(silero);
            // The detector is configured for 16000 samples per second, so the audio fed to it must
            // be at that rate.
            vadConfig.setSampleRate(16000);
            rec.vad = new Vad(null, vadConfig);
            rec.segmentCount = 0;
            // active is set only after both engines are built; a throw before this line leaves it
            // as it was.
            rec.active = true;
            rec.mainHandler.post(new ListenerNotification(rec, 1));
        } catch (Throwable t) {
            Log.e("SherpaASR", "model load failed", t);
            rec.notifyFinal("Could not load the voice model");
        }
    }

    /**
     * Ends the utterance: the detector closes its open segment, every segment is decoded and
     * reported, and the listener is told the utterance is done. The part of a window not yet full
     * is under 32 ms and is dropped.
     */
    private static void finish(AsrRecognizer rec) {
        if (rec.vad == null) {
            // Not loaded (or released): nothing was fed, so the utterance is simply over.
            rec.mainHandler.post(new ListenerNotification(rec, 0));
            return;
        }
        try {
            // flush closes the open speech segment so that processSegments sees it as complete.
            // The reset that follows clears the detector for the next utterance.
            rec.vad.flush();
            rec.processSegments();
            rec.vad.reset();
            rec.segmentCount = 0;
            rec.mainHandler.post(new ListenerNotification(rec, 0));
        } catch (Throwable t) {
            Log.e("SherpaASR", "finish failed", t);
            rec.notifyFinal("Recognition failed");
        }
    }
}
