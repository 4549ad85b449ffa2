/*
 * Runs the voice data screen's buttons against the activity's shared state: its samples list, its
 * sampleStore and the one mediaPlayer field. The kind is fixed per listener, so each button gets
 * its own instance. Playing always releases the previous player first. Deleting goes through a
 * confirmation dialog and ends with updateStats. Exporting writes a zip in the cache folder and
 * hands it to a share chooser through a FileProvider URI.
 */
package unnamed;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import mm.technomation.aikeyboard.VoiceDataActivity;

/**
 * The buttons of the voice data screen, kind picking the button: 0 back, 1 export, 2 delete all,
 * and on a row (its recording in the button's tag) 3 play, 4 delete. Deleting asks first.
 */
public final class ActionClickListener implements View.OnClickListener {

    /** The screen the buttons act on. */
    public final VoiceDataActivity activity;

    /** Which button. */
    public final int kind;

    /** The listener of one button of the screen. */
    public ActionClickListener(VoiceDataActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Kinds other than 0 to 3 fall to the default branch, so any such kind acts as the row
        // delete button.
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1:
                export();
                return;
            case 2:
                // With nothing recorded no dialog opens; the count in the message is read when the
                // dialog is built, e.g. "All 12 recordings on this device will be deleted."
                if (activity.samples.isEmpty()) return;
                new AlertDialog.Builder(activity)
                        .setTitle("Delete all recordings?")
                        .setMessage("All " + activity.samples.size() + " recordings on this device will be deleted. Copies already uploaded are not removed.")
                        .setPositiveButton("Delete", (dialog, which) -> deleteAll())
                        .setNegativeButton("Cancel", null)
                        .show();
                return;
            case 3:
                // The row's recording comes from the button's tag, which the row must set to a
                // VoiceClip before clicks arrive.
                play((VoiceClip) view.getTag());
                return;
            default: {
                // The clip is held in a final local so the dialog's Delete handler still deletes
                // this row's recording after onClick returns; Cancel does nothing.
                final VoiceClip clip = (VoiceClip) view.getTag();
                new AlertDialog.Builder(activity)
                        .setTitle("Delete recording?")
                        .setMessage(clip.promptText)
                        .setPositiveButton("Delete", (dialog, which) -> delete(clip))
                        .setNegativeButton("Cancel", null)
                        .show();
            }
        }
    }

    /** Plays one recording, stopping any other that plays. */
    private void play(VoiceClip clip) {
        // The previous player is released first, so only one recording plays at a time.
        stopPlayback();
        MediaPlayer player = new MediaPlayer();
        // The new player is stored before setDataSource and prepare, so if either throws,
        // stopPlayback in the catch releases this player too.
        activity.mediaPlayer = player;
        try {
            player.setDataSource(clip.filePath);
            player.setOnCompletionListener(done -> {
                // This check keeps a player that finishes after being replaced from releasing the
                // newer one; only the current player clears the field.
                if (activity.mediaPlayer == done) stopPlayback();
            });
            // prepare is synchronous, so start follows at once on the calling thread.
            player.prepare();
            player.start();
        } catch (Exception e) {
            stopPlayback();
            Toast.makeText(activity, "Could not play this recording", Toast.LENGTH_SHORT).show();
        }
    }

    /** Releases the player, if one plays. */
    private void stopPlayback() {
        // A null field means nothing plays, so a second call does nothing.
        if (activity.mediaPlayer != null) {
            try {
                activity.mediaPlayer.release();
            } catch (Exception ignored) {
                // Releasing is all that is left to do.
            }
            // The field is cleared even when release threw, so the next play starts with a fresh
            // player.
            activity.mediaPlayer = null;
        }
    }

    /** Deletes one recording's file and row, then refreshes the list and the stats line. */
    private void delete(VoiceClip clip) {
        stopPlayback();
        // The result of File.delete is not checked; the row is removed even if the file stays.
        new File(clip.filePath).delete();
        activity.sampleStore.deleteSample(clip.sampleId);
        activity.updateStats();
    }

    /** Deletes every recording's file and row. */
    private void deleteAll() {
        stopPlayback();
        // Iterates over a copy, so deleting rows does not disturb the loop even if
        // activity.samples changes meanwhile.
        for (VoiceClip clip : new ArrayList<>(activity.samples)) {
            new File(clip.filePath).delete();
            activity.sampleStore.deleteSample(clip.sampleId);
        }
        // Stats are refreshed once after the loop, not per recording.
        activity.updateStats();
        Toast.makeText(activity, "All recordings deleted", Toast.LENGTH_SHORT).show();
    }

    /**
     * Packs every recording, with a recordings.csv of what each one says, into
     * cache/voice_export/voice_recordings.zip and offers it to other apps to save or send.
     */
    private void export() {
        // An empty list only shows a toast; no folder or file is made.
        if (activity.samples.isEmpty()) {
            Toast.makeText(activity, "No recordings to export", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            File dir = new File(activity.getCacheDir(), "voice_export");
            // A failing mkdirs throws, which the catch below turns into an "Export failed" toast.
            if (!dir.exists() && !dir.mkdirs()) throw new IllegalStateException("no export folder");
            // The zip has a fixed name and FileOutputStream truncates it, so each export replaces
            // the previous one.
            File zip = new File(dir, "voice_recordings.zip");
            // The header names the seven columns that each row appended below fills in this order.
            StringBuilder csv = new StringBuilder("file,sample_id,prompt_id,prompt_text,duration_ms,created_at,synced\n");
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                // One 64 KiB buffer is reused to copy every file.
                byte[] buffer = new byte[64 * 1024];
                for (VoiceClip clip : activity.samples) {
                    File audio = new File(clip.filePath);
                    // A recording whose file is missing is left out of both the zip and the CSV,
                    // since its row is appended only after its entry is written.
                    if (!audio.isFile()) continue;
                    // Entries are named by file name alone; two recordings with the same name make
                    // ZipOutputStream throw on the duplicate entry, which ends the export in the
                    // catch.
                    out.putNextEntry(new ZipEntry(audio.getName()));
                    try (InputStream in = new FileInputStream(audio)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                    }
                    out.closeEntry();
                    // Only the prompt text is quoted, with inner quotes doubled, e.g. say "hi"
                    // becomes "say ""hi"""; the last column is true when syncedAt is set and false
                    // otherwise.
                    csv.append(audio.getName()).append(',').append(clip.sampleId).append(',')
                            .append(clip.promptId).append(",\"").append(clip.promptText.replace("\"", "\"\""))
                            .append("\",").append(clip.durationMs).append(',').append(clip.createdAt)
                            .append(',').append(clip.syncedAt != null).append('\n');
                }
                // The CSV goes in last because it is only complete once the loop has seen every
                // recording.
                out.putNextEntry(new ZipEntry("recordings.csv"));
                out.write(csv.toString().getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
            // The zip stream is closed by now, so the file is complete before it is shared; the
            // authority must match a FileProvider the app declares under that name, otherwise
            // getUriForFile throws and the catch reports it.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", zip);
            // The read grant lets the app chosen in the chooser open the content URI.
            Intent send = new Intent(Intent.ACTION_SEND)
                    .setType("application/zip")
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(send, "Export recordings"));
        } catch (Exception e) {
            // Every failure above ends here; the toast shows the exception's message as given.
            Toast.makeText(activity, "Export failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
