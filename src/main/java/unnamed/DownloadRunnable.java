/*
 * Streams the response body to disk on the calling thread and never touches views there: every
 * progress update, the install hand-off and the failure report are posted through mainHandler. The
 * install is posted only after every stream and the response are closed. Any exception, including
 * a bad HTTP status, ends in the same catch, which removes the file before reporting.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import mm.technomation.aikeyboard.NinjaKeyboard;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads an app update on its own thread into app/ninja.apk of the app's external files, where
 * the keyboard looks for it again when the install waits for permission, showing the progress in
 * the update banner, then hands the file to the keyboard's installer. On failure the
 * banner's buttons come back (BackgroundTask 0) so the user can retry or dismiss.
 */
public final class DownloadRunnable implements Runnable {

    /** The keyboard that installs the update. */
    public final NinjaKeyboard keyboard;

    /** URL of the APK. */
    public final String url;

    /** Handler of the main thread, where the banner is updated. */
    public final Handler mainHandler;

    /** Banner progress bar (0 to 100). */
    public final ProgressBar progressBar;

    /** Banner progress text. */
    public final TextView progressText;

    /** The banner's update button, shown again after a failure. */
    public final View updateButton;

    /** The banner's close button, shown again after a failure. */
    public final View dismissButton;

    /** Keeps the download's URL and the banner views. */
    public DownloadRunnable(NinjaKeyboard keyboard, String url, Handler mainHandler,
            ProgressBar progressBar, TextView progressText, View updateButton, View dismissButton) {
        this.keyboard = keyboard;
        this.url = url;
        this.mainHandler = mainHandler;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.updateButton = updateButton;
        this.dismissButton = dismissButton;
    }

    @Override
    public void run() {
        // The file is overwritten on every attempt, because FileOutputStream truncates it.
        File dir = new File(keyboard.getExternalFilesDir(null), "app");
        dir.mkdirs();
        File apk = new File(dir, "ninja.apk");
        try {
            // execute blocks until the response arrives, so run must not be called on the main
            // thread.
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            try {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body is turned into an exception, so it takes the
                // same cleanup path as a network error.
                if (!response.isSuccessful() || body == null) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                long total = body.contentLength();
                InputStream in = body.byteStream();
                FileOutputStream out = new FileOutputStream(apk);
                try {
                    byte[] buffer = new byte[16384];
                    long done = 0;
                    int lastPercent = -1;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // Without a length the bar stays at 0 and only the text shows the size.
                        final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // Copied into a final local because the posted lambda runs later, after
                        // done has moved on.
                        final long received = done;
                        // With a known length, a post is made only when the whole percent changes,
                        // so a download makes at most about 101 posts; for example, 250,000 of
                        // 1,000,000 bytes gives 25. Without a length, every read posts the running
                        // KB count.
                        if (percent != lastPercent || total <= 0) {
                            lastPercent = percent;
                            mainHandler.post(() -> {
                                progressBar.setProgress(percent);
                                progressText.setText(total > 0 ? "Downloading… " + percent + "%"
                                        : "Downloading… " + received / 1024 + " KB");
                            });
                        }
                    }
                } finally {
                    // Runs whether the copy ends or fails, before the response itself is closed
                    // below.
                    out.close();
                    in.close();
                }
            } finally {
                response.close();
            }
            // Posted after the output is closed, so installApk gets the complete file.
            mainHandler.post(() -> {
                progressBar.setProgress(100);
                progressText.setText("Installing…");
                keyboard.installApk(apk);
            });
        } catch (Exception e) {
            // Removes a partly written file, so a later look for the update does not find a
            // truncated APK.
            apk.delete();
            // BackgroundTask 0 shows "Download failed" and gives the banner its buttons back.
            mainHandler.post(new BackgroundTask(keyboard, progressBar, progressText, updateButton,
                    dismissButton, 0));
        }
    }
}
