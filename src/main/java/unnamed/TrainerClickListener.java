/*
 * Handles clicks on the voice trainer's buttons by changing the trainer's state field, calling its
 * methods and then updateUi to redraw. The mic toggles between starting and finishing a take.
 * Starting a take empties the shared sample count under vt.lock, runs capture on a new thread and
 * schedules stopRunnable 30 s later. Skip and redo delete the take's WAV file if it was not
 * accepted. Accept inserts the take into the sample database, queues its rating on the upload
 * job's single thread and moves to the next prompt. The database handle and the upload job are
 * both created on the first accept and kept on the trainer.
 */
package unnamed;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import mm.technomation.aikeyboard.MicPermissionActivity;
import mm.technomation.aikeyboard.NinjaKeyboard;
import mm.technomation.sqlite.VoiceSampleSQLiteHelper;

/**
 * The voice trainer's buttons, kind picking the button: 0 mic, 1 skip, 2 redo, 3 play, 4 accept,
 * 5 close, 6 agree (consent), 7 decline. States are VoiceTrainer's: 0 consent, 1 needs permission,
 * 2 ready, 3 recording, 4 review.
 */
public final class TrainerClickListener implements View.OnClickListener {

    /** The trainer the buttons belong to. */
    public final VoiceTrainer trainer;

    /** Which button. */
    public final int kind;

    /** The listener of one button of the trainer. */
    public TrainerClickListener(VoiceTrainer trainer, int kind) {
        this.trainer = trainer;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        VoiceTrainer vt = trainer;
        NinjaKeyboard keyboard = vt.keyboard;
        switch (kind) {
            case 0:
                // This check comes first, so during a recording the mic always ends the take
                // before permission is looked at.
                if (vt.state == 3) {
                    vt.finishRecording();
                } else if (!keyboard.hasRecordAudioPermission()) {
                    vt.state = 1;
                    vt.updateUi();
                    requestPermission(keyboard);
                } else if (vt.state == 1 || vt.state == 2) {
                    startRecording(vt);
                }
                return;
            case 1:
                // The take in progress or under review is dropped; accepted ones stay.
                vt.uiHandler.removeCallbacks(vt.stopRunnable);
                if (vt.sampler != null) {
                    // Clearing running tells the capture started in startRecording to stop. The
                    // reference is dropped so no take counts as in progress.
                    vt.sampler.running = false;
                    vt.sampler = null;
                }
                deleteTake(vt);
                vt.nextPrompt();
                return;
            case 2:
                vt.stopPlayback();
                deleteTake(vt);
                // Redo returns to ready (2) without calling nextPrompt, so the same prompt is
                // recorded again.
                vt.state = 2;
                vt.updateUi();
                return;
            case 3:
                play(vt);
                return;
            case 4:
                accept(vt);
                return;
            case 6:
                keyboard.preferences.put("voiceTrainingConsent", true);
                // After consent, a missing permission leads to state 1 instead of straight to
                // ready.
                vt.state = keyboard.hasRecordAudioPermission() ? 2 : 1;
                vt.updateUi();
                return;
            default:
                // Close and decline both close the trainer.
                keyboard.removePopupCard();
        }
    }

    /**
     * Opens the microphone permission screen; once granted the keyboard reopens the trainer
     * (voice_training_requested with voice_pending_open).
     */
    private static void requestPermission(NinjaKeyboard keyboard) {
        keyboard.preferences.put("voice_training_requested", true);
        Intent intent = new Intent(keyboard, MicPermissionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        keyboard.startActivity(intent);
    }

    /**
     * Starts a take: an empty buffer, the microphone on its own thread feeding the trainer
     * (CallbackDispatcher: samples, level, errors), and the stop after the 30 s the buffer holds.
     */
    private static void startRecording(VoiceTrainer vt) {
        vt.stopPlayback();
        synchronized (vt.lock) {
            // The count is reset while holding vt.lock, so it never changes in the middle of
            // another block holding that lock.
            vt.sampleCount = 0;
        }
        vt.state = 3;
        vt.updateUi();
        AudioCapture capture = new AudioCapture(1);
        vt.sampler = capture;
        // running is set before the thread starts, so the capture sees it set from its first
        // check.
        capture.running = true;
        new Thread(new SyncTask(9, capture, new CallbackDispatcher(24, vt)), "voice-training-capture").start();
        vt.uiHandler.postDelayed(vt.stopRunnable, 30_000L);
    }

    /** Deletes the take not accepted, if any. */
    private static void deleteTake(VoiceTrainer vt) {
        if (vt.wavFile != null) {
            // The result of delete is ignored. The reference is cleared either way, so no later
            // action uses the file.
            vt.wavFile.delete();
            vt.wavFile = null;
        }
    }

    /** Plays the take under review. */
    private static void play(VoiceTrainer vt) {
        if (vt.wavFile == null) return;
        // Any earlier player is stopped first so two playbacks never overlap. If setup or start
        // throws, the new player is handed to stopPlayback as well and a toast is shown.
        vt.stopPlayback();
        MediaPlayer player = new MediaPlayer();
        vt.player = player;
        try {
            player.setDataSource(vt.wavFile.getPath());
            player.prepare();
            player.start();
        } catch (Exception e) {
            vt.stopPlayback();
            Toast.makeText(vt.keyboard, "Could not play the recording", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps the take: stores it for the prompt (voice_samples), queues its rating, and moves on to
     * the next prompt. The file stays where finishRecording wrote it.
     */
    private static void accept(VoiceTrainer vt) {
        File file = vt.wavFile;
        // Nothing happens without a take, or once promptIndex has run past the last prompt.
        if (file == null || vt.promptIndex >= vt.prompts.size()) return;
        String[] prompt = vt.prompts.get(vt.promptIndex);
        // The file name without ".wav" is the recording's unique id.
        String sampleId = file.getName().replace(".wav", "");
        try {
            // The database is opened once and reused by later accepts. The same object is also
            // passed to the rating task.
            if (vt.pendingTask == null) {
                vt.pendingTask = new SampleDatabase(vt.keyboard, 14);
                vt.pendingTask.db = ((VoiceSampleSQLiteHelper) vt.pendingTask.helper).getWritableDatabase();
            }
            vt.pendingTask.insertSample(sampleId, prompt[0], prompt[1], file.getAbsolutePath(),
                    vt.recordingMillis, System.currentTimeMillis());
        } catch (Exception e) {
            Toast.makeText(vt.keyboard, "Could not save recording", Toast.LENGTH_SHORT).show();
            // After a failed insert the take stays in wavFile, so accept can be tried again or the
            // take redone.
            return;
        }
        // Cleared only after the insert succeeds, so a later skip or redo never deletes a stored
        // recording's file.
        vt.wavFile = null;
        vt.recordingCount++;
        if (vt.uploadJob == null) vt.uploadJob = new UploadJob(vt.keyboard);
        // Ratings run on the job's single executor thread in the order takes were accepted. The
        // file, prompt text and sample id tell the task which row to rate.
        vt.uploadJob.executor.execute(new BackgroundTask(vt.uploadJob.scorer, file, prompt[1], vt.pendingTask, sampleId, 2));
        vt.nextPrompt();
    }
}
