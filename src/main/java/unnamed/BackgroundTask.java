/*
 * Runnable that carries out one of three jobs, chosen by an integer task type. It reads its inputs
 * from five untyped slots whose meaning changes with that type. Type 0 resets a download screen
 * after a failure. Type 1 downloads a set of model files into a per-model directory and reports
 * progress and the outcome through a Handler. Every other type transcribes a recorded voice sample
 * with an offline Whisper recognizer and stores a match score in a database. Every case casts its
 * slots directly, so callers must pass objects of the matching classes.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.k2fsa.sherpa.onnx.OfflineModelConfig;
import com.k2fsa.sherpa.onnx.OfflineRecognizer;
import com.k2fsa.sherpa.onnx.OfflineRecognizerConfig;
import com.k2fsa.sherpa.onnx.OfflineStream;
import com.k2fsa.sherpa.onnx.OfflineWhisperModelConfig;

import java.io.File;

import mm.technomation.aikeyboard.NinjaKeyboard;

import okhttp3.OkHttpClient;

public final class BackgroundTask implements Runnable {

    /**
     * 0 selects the failure screen reset, 1 the model download, and any other value the voice
     * sample scoring.
     */
    public final int taskType;

    /**
     * This and the four slots below hold case-specific objects. For example, owner is the keyboard
     * for type 0, the Context for type 1 and the scorer for every other type.
     */
    public final Object owner;

    public final Object model;

    public final Object handler;

    public final Object callback;

    public final Object state;

    /**
     * Arguments fill owner, model, handler, callback and state in that order, with the task type
     * last.
     */
    public BackgroundTask(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int i) {
        this.taskType = i;
        this.owner = obj;
        this.model = obj2;
        this.handler = obj3;
        this.callback = obj4;
        this.state = obj5;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.taskType;
        String message;
        switch (i) {
            case 0:
                NinjaKeyboard ninjaKeyboard = (NinjaKeyboard) this.owner;
                ProgressBar progressBar = (ProgressBar) this.model;
                TextView textView = (TextView) this.handler;
                View view = (View) this.callback;
                View view2 = (View) this.state;
                int i2 = NinjaKeyboard.inputMode2;
                ninjaKeyboard.getClass();
                // Shows a short failure toast, hides the progress bar and its label, and shows the
                // two views from the callback and state slots again.
                Toast.makeText(ninjaKeyboard, "Download failed", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
                break;
            case 1:
                Context context = (Context) this.owner;
                RecognizerSettings recognizerSettings = (RecognizerSettings) this.model;
                Handler handler = (Handler) this.handler;
                CallbackDispatcher callbackDispatcher = (CallbackDispatcher) this.callback;
                DownloadState downloadState = (DownloadState) this.state;
                OkHttpClient okHttpClient = new OkHttpClient();
                File file = ModelPaths.modelDir(context, recognizerSettings);
                // If the model directory neither exists nor can be created, a result with code 0
                // is posted and nothing is downloaded.
                if (file.exists() || file.mkdirs()) {
                    ModelFile[] modelFiles = (ModelFile[]) recognizerSettings.modelFiles;
                    long totalBytes = 0;
                    // The progress total covers exactly the first four entries of the file array,
                    // so the array must hold at least four. The download loop uses the same count.
                    for (int i3 = 0; i3 < 4; i3++) {
                        totalBytes += modelFiles[i3].size;
                    }
                    try {
                        ModelFile[] filesToFetch = (ModelFile[]) recognizerSettings.modelFiles;
                        int i4 = 0;
                        long downloadedBytes = 0;
                        while (i4 < 4) {
                            ModelFile modelFile = filesToFetch[i4];
                            File target = new File(file, modelFile.name);
                            // Files already on disk with the expected size are skipped
                            if (target.exists() && target.length() == modelFile.size) {
                                // Skipped files still add their size, so progress counts what is
                                // really on disk. For example, if a 100-byte first file is already
                                // present, the next download starts reporting from 100 of the
                                // total.
                                downloadedBytes += modelFile.size;
                            } else {
                                StringBuilder sb = new StringBuilder("https://downloads.example/models/");
                                sb.append((String) recognizerSettings.modelName);
                                sb.append("/");
                                sb.append(modelFile.name);
                                // The URL joins a fixed base with the model name and the file
                                // name. downloadFile returns the updated byte count, which becomes
                                // the starting point for the next file.
                                downloadedBytes = ModelPaths.downloadFile(okHttpClient, sb.toString(), target, modelFile, downloadedBytes, totalBytes, downloadState, handler, callbackDispatcher);
                                // Cancelling during a file stops the loop, and the success result
                                // is then never posted.
                                if (downloadState.cancelled) {
                                    break;
                                }
                            }
                            i4++;
                        }
                        if (!downloadState.cancelled) {
                            // Code 1 is posted through the handler, so the dispatcher runs on that
                            // handler's thread.
                            handler.post(new DownloadResultTask(callbackDispatcher, 1));
                            break;
                        }
                    } catch (Exception e) {
                        // Errors after cancellation are dropped. Otherwise the exception message,
                        // or a generic one when it has none, is posted as an error result.
                        if (!downloadState.cancelled) {
                            if (e.getMessage() != null) {
                                message = e.getMessage();
                            } else {
                                message = "Download failed";
                            }
                            handler.post(new SyncTask(8, callbackDispatcher, message));
                            break;
                        }
                    }
                } else {
                    handler.post(new DownloadResultTask(callbackDispatcher, 0));
                }
                break;
            default: {
                VoiceSampleScorer scorer = (VoiceSampleScorer) this.owner;
                File audioFile = (File) this.model;
                String expectedText = (String) this.handler;
                SampleDatabase sampleDatabase = (SampleDatabase) this.callback;
                String sampleId = (String) this.state;
                // A closed scorer ends the task without touching the recognizer or the database.
                if (scorer.closed) {
                    break;
                }
                try {
                    OfflineRecognizer offlineRecognizer = (OfflineRecognizer) scorer.recognizer;
                    // The recognizer is built on first use and cached on the scorer, so later
                    // samples reuse it. It loads the encoder, decoder and token files from the
                    // app's voice model directory, using language code my and two threads.
                    if (offlineRecognizer == null) {
                        OfflineWhisperModelConfig offlineWhisperModelConfig = new OfflineWhisperModelConfig();
                        offlineWhisperModelConfig.setEncoder(new File(new File(new File(((Context) scorer.context).getFilesDir(), "voice_models"), "whisper-tiny-my-v2-int8"), "encoder.int8.onnx").getAbsolutePath());
                        offlineWhisperModelConfig.setDecoder(new File(new File(new File(((Context) scorer.context).getFilesDir(), "voice_models"), "whisper-tiny-my-v2-int8"), "decoder.int8.onnx").getAbsolutePath());
                        offlineWhisperModelConfig.setLanguage("my");
                        offlineWhisperModelConfig.setTask("transcribe");
                        OfflineModelConfig offlineModelConfig = new OfflineModelConfig();
                        offlineModelConfig.setWhisper(offlineWhisperModelConfig);
                        offlineModelConfig.setTokens(new File(new File(new File(((Context) scorer.context).getFilesDir(), "voice_models"), "whisper-tiny-my-v2-int8"), "tokens.txt").getAbsolutePath());
                        offlineModelConfig.setNumThreads(2);
                        OfflineRecognizerConfig offlineRecognizerConfig = new OfflineRecognizerConfig();
                        offlineRecognizerConfig.setModelConfig(offlineModelConfig);
                        scorer.recognizer = new OfflineRecognizer(null, offlineRecognizerConfig);
                    }
                    float[] samples = VoiceSampleScorer.readSamples(audioFile);
                    // Unreadable audio ends the task with no score written.
                    if (samples == null) {
                        return;
                    }
                    // Short recordings are padded with silence to the fixed input length
                    if (samples.length < 464000) {
                        // 464000 samples at the 16000 Hz rate passed below is 29 seconds. Shorter
                        // input is zero-padded to that length, and longer input is left as it is.
                        float[] padded = new float[464000];
                        System.arraycopy(samples, 0, padded, 0, samples.length);
                        samples = padded;
                    }
                    OfflineStream stream = ((OfflineRecognizer) scorer.recognizer).createStream();
                    String transcript;
                    // The stream is released on the failure path before the error reaches the
                    // outer catch, and again after a successful decode.
                    try {
                        stream.acceptWaveform(samples, 16000);
                        ((OfflineRecognizer) scorer.recognizer).decode(stream);
                        transcript = TranscriptCleaner.clean(((OfflineRecognizer) scorer.recognizer).getResult(stream).getText());
                    } catch (Throwable th) {
                        stream.release();
                        throw th;
                    }
                    stream.release();
                    // Spaces and zero-width spaces are removed from both texts before comparing.
                    // The edit distance ratio is capped at 1, so the score never drops below 0: a
                    // ratio of 0.25 gives 0.75, while 1.4 is capped to give 0.
                    float score = 1.0f - Math.min(1.0f, VoiceSampleScorer.editDistanceRatio(transcript.replace(" ", "").replace("\u200b", "").trim(), expectedText.replace(" ", "").replace("\u200b", "").trim()));
                    sampleDatabase.getClass();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("quality_score", Float.valueOf(score));
                    ((SQLiteDatabase) sampleDatabase.db).update("voice_samples", contentValues, "sample_id = ?", new String[]{sampleId});
                    Log.d("VoiceDebug", "training score=" + score + " sample=" + sampleId);
                    break;
                } catch (Throwable th) {
                    // Any failure, including recognizer setup, is logged and leaves the row's
                    // score unwritten.
                    Log.e("VoiceSampleScorer", "scoring failed (score stays NULL)", th);
                    break;
                }
            }
        }
    }
}
