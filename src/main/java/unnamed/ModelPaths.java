/*
 * Locates each voice model under files/voice_models/<modelName> and checks or fetches its four
 * files. isInstalled treats a model as present only when every file exists with exactly its listed
 * size. downloadFile streams one file into a .part sibling and posts whole-model progress to the
 * handler. It renames the part into place only after a size check. Passing its return value back
 * as downloadedBytes for the next file keeps the percentage climbing across all four files.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Where the on-device voice models live and how they get there: the Myanmar and the English
 * Whisper models, each a folder under files/voice_models holding its four files, fetched from
 * https://downloads.example/models/&lt;model&gt;/&lt;file&gt; by BackgroundTask kind 1.
 */
public final class ModelPaths {

    /** Folder under the app's files dir that holds one folder per model. */
    public static final String MODELS_DIR = "voice_models";

    /** Myanmar speech: Whisper tiny fine-tuned for Burmese, its text written as byte escapes. */
    public static final RecognizerSettings myanmarModel = new RecognizerSettings(
            "whisper-tiny-my-v2-int8", "Myanmar", "my", true,
            new ModelFile("encoder.int8.onnx", 1_048_576L),
            new ModelFile("decoder.int8.onnx", 2_621_440L),
            new ModelFile("tokens.txt", 262_144L),
            new ModelFile("silero_vad.onnx", 262_144L));

    /** English speech: Whisper tiny.en. */
    public static final RecognizerSettings englishModel = new RecognizerSettings(
            "whisper-tiny-en-int8", "English", "en", false,
            new ModelFile("encoder.int8.onnx", 1_048_576L),
            new ModelFile("decoder.int8.onnx", 1_572_864L),
            new ModelFile("tokens.txt", 262_144L),
            new ModelFile("silero_vad.onnx", 262_144L));

    private ModelPaths() {
    }

    /** The model's folder: files/voice_models/&lt;modelName&gt;. */
    public static File modelDir(Context context, RecognizerSettings settings) {
        // Only builds the path; neither folder is created here.
        return new File(new File(context.getFilesDir(), MODELS_DIR), settings.modelName);
    }

    /** Whether all four of the model's files are on disk, each complete (of its full size). */
    public static boolean isInstalled(Context context, RecognizerSettings settings) {
        File dir = modelDir(context, settings);
        // Exactly four files are checked, so modelFiles needs at least four entries, and any
        // further entries are ignored.
        for (int i = 0; i < 4; i++) {
            ModelFile file = settings.modelFiles[i];
            File onDisk = new File(dir, file.name);
            // Any size other than the listed one counts as not installed, whether the file is
            // shorter or longer.
            if (!onDisk.isFile() || onDisk.length() != file.size) return false;
        }
        return true;
    }

    /**
     * Downloads one model file to target, posting the percentage of the whole model (of
     * totalBytes, with downloadedBytes already done before this file) to the panel through
     * DeferredAction kind 6 each time it changes. The file is written beside target and renamed
     * only when complete, so a cut download never looks installed. Returns the bytes done so far;
     * on cancellation it stops at once and leaves no partial file.
     *
     * @throws IOException when the server answers an error or the file arrives incomplete
     */
    public static long downloadFile(OkHttpClient client, String url, File target, ModelFile file,
            long downloadedBytes, long totalBytes, DownloadState state, Handler handler,
            CallbackDispatcher callback) throws IOException {
        // Writing into target.part means target only ever appears through the rename below.
        File partial = new File(target.getPath() + ".part");
        Request request = new Request.Builder().url(url).build();
        // try-with-resources closes the response on every path, including the throws below.
        try (Response response = client.newCall(request).execute()) {
            // An HTTP error or a missing body stops before any file is opened, so no .part file is
            // left behind.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("Download failed (" + response.code() + ")");
            }
            // -1 is below any real percentage, so the first chunk always posts an update.
            int lastPercent = -1;
            long done = downloadedBytes;
            try (InputStream in = response.body().byteStream();
                 FileOutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Cancellation is checked after each read but before the write, so the chunk
                    // just read is dropped and the loop ends.
                    if (state.cancelled) break;
                    out.write(buffer, 0, n);
                    done += n;
                    // Progress is measured over the whole model: 2,621,440 bytes done of 4,194,304
                    // gives 62. Math.min caps any overshoot at 100, and a total of 0 gives 0
                    // rather than dividing by zero; the long arithmetic keeps done * 100 from
                    // overflowing.
                    int percent = totalBytes > 0 ? (int) Math.min(100, done * 100 / totalBytes) : 0;
                    // The percentage only rises within one file, so posting on change sends at
                    // most 101 updates per file.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        handler.post(new DeferredAction(percent, 6, callback));
                    }
                }
            }
            // Reached after both streams are closed, so the part file can be deleted; done counts
            // only the bytes written before cancelling.
            if (state.cancelled) {
                partial.delete();
                return done;
            }
            // The length on disk must equal the listed size exactly, so a server that sends more
            // or fewer bytes fails here.
            if (partial.length() != file.size) {
                partial.delete();
                throw new IOException("Download of " + file.name + " was incomplete");
            }
            // The old target is deleted first, because File.renameTo's behaviour over an existing
            // file differs between platforms.
            target.delete();
            // If the rename fails, the part file is deleted too; since target was already removed,
            // neither file remains.
            if (!partial.renameTo(target)) {
                partial.delete();
                throw new IOException("Could not save " + file.name);
            }
            // Here done equals downloadedBytes plus this file's size, ready to pass as
            // downloadedBytes for the next file.
            return done;
        }
    }
}
