/*
 * Drives a keyboard-hosted screen for recording spoken prompts. The constructor inflates the
 * layout and gives eight controls their own TrainerClickListener codes. updateUi redraws
 * everything from state and promptIndex, and finishRecording turns the captured PCM samples in
 * pcmBuffer, read under lock, into a WAV file for review. nextPrompt advances through prompts and,
 * past the last one, closes the popup and starts a sync of the collected recordings. reset tears
 * down capture, playback, the pending file and any upload, and returns a recording or review state
 * to ready.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import mm.technomation.aikeyboard.NinjaKeyboard;

/**
 * Keyboard screen that shows Burmese sentences to read aloud and records each take as a 16 kHz WAV file.
 */
public final class VoiceTrainer {

    /**
     * Takes shorter than 1,000 ms are discarded by finishRecording.
     */
    private static final int MIN_MS = 1_000;

    // Screen states.
    private static final int S_CONSENT = 0;
    /**
     * state holds one of these values; updateUi maps each one to the controls and status text that
     * are shown.
     */
    private static final int S_NEEDS_PERMISSION = 1;
    private static final int S_READY = 2;
    private static final int S_RECORDING = 3;
    private static final int S_REVIEW = 4;

    // Icon-font glyphs.
    private static final String ICON_CLOSE = "\uf00d";
    private static final String ICON_STOP = "\uf04d";
    private static final String ICON_MIC = "\uf130";

    public final TextView closeButton, micButton, promptText, progressText, statusText;
    public final Button redoButton, playButton, acceptButton, skipButton;
    public final LinearLayout consentGroup;
    public final LinearLayout trainGroup;
    public final LinearLayout rootView;

    /**
     * Zero-based position in prompts. It may equal prompts.size() after the last prompt, which
     * updateUi shows as an empty prompt.
     */
    public int promptIndex = 0;

    public final NinjaKeyboard keyboard;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Element 1 of each entry is the text shown as the prompt.
     */
    public final ArrayList<String[]> prompts = new ArrayList<>();
    public int state = S_READY;
    public int recordingCount = 0; // recordings collected in this session (shown in the final toast)

    public final LevelMeterView levelView;

    public int textColor = Color.WHITE;   // text colour taken from the keyboard theme

    public final Object lock = new Object();
    /**
     * Holds up to 480,000 samples (16000 × 30). Reads and writes of pcmBuffer and sampleCount must hold
     * lock.
     */
    public final short[] pcmBuffer = new short[16000 * 30];   // 30 s of mono samples at 16 kHz
    /**
     * Count of valid samples at the start of pcmBuffer; getDurationMillis and WAV encoding read
     * only this many.
     */
    public int sampleCount = 0;
    /**
     * Duration of the take under review, set by finishRecording and shown in the review status.
     */
    public long recordingMillis = 0;
    /**
     * Capture is stopped by clearing its running flag and dropping the reference, as reset and
     * finishRecording both do.
     */
    public AudioCapture sampler;
    /**
     * Saved take awaiting review; reset deletes this file.
     */
    public File wavFile;
    public MediaPlayer player;
    public SampleDatabase pendingTask;
    public UploadJob uploadJob;
    /**
     * When null, finishing the last prompt only redraws, skipping the popup close, the toast and
     * the sync.
     */
    public TrainerHost host;

    /**
     * reset and finishRecording remove any pending run of this from uiHandler before ending a
     * take.
     */
    public final IndexedRunnable stopRunnable = new IndexedRunnable(26, this);

    public VoiceTrainer(NinjaKeyboard keyboard) {
        this.keyboard = keyboard;
        Typeface iconFont;
        // A missing or unreadable icon font leaves the mic and close buttons in the default
        // typeface.
        try {
            iconFont = Typeface.createFromAsset(keyboard.getAssets(), "fa-solid-900.ttf");
        } catch (Exception e) {
            e.printStackTrace();
            iconFont = null;
        }
        rootView = (LinearLayout) ((LayoutInflater) keyboard.getSystemService("layout_inflater"))
                .inflate(LayoutIds.voice_training_layout, null);
        progressText = (TextView) rootView.findViewById(ViewIds2.vtProgress);
        closeButton = (TextView) rootView.findViewById(ViewIds2.vtClose);
        consentGroup = (LinearLayout) rootView.findViewById(ViewIds2.vtConsentGroup);
        trainGroup = (LinearLayout) rootView.findViewById(ViewIds2.vtTrainGroup);
        promptText = (TextView) rootView.findViewById(ViewIds2.vtPrompt);
        statusText = (TextView) rootView.findViewById(ViewIds2.vtStatus);
        micButton = (TextView) rootView.findViewById(ViewIds2.vtMic);
        skipButton = (Button) rootView.findViewById(ViewIds2.vtSkip);
        redoButton = (Button) rootView.findViewById(ViewIds2.vtRedo);
        playButton = (Button) rootView.findViewById(ViewIds2.vtPlay);
        acceptButton = (Button) rootView.findViewById(ViewIds2.vtAccept);
        ((TextView) rootView.findViewById(ViewIds2.vtConsentText))
                .setText("Help improve Myanmar voice typing!\n\nYou will be shown short Burmese sentences to read aloud. Your recordings are saved on this device and uploaded to Lumen Apps servers, where they are used only to train the keyboard's speech recognition.\n\nYou can listen to, export or delete your recordings any time in Voice Data. Note: deleting a recording on this device does not remove copies that were already uploaded \u2014 contact us to have uploaded recordings deleted.\n\nRecording only happens while this trainer is open and you press the microphone.");
        if (iconFont != null) {
            micButton.setTypeface(iconFont);
            closeButton.setTypeface(iconFont);
        }
        closeButton.setText(ICON_CLOSE);
        try {
            promptText.setTypeface(Typeface.createFromAsset(keyboard.getAssets(), "Pyidaungsu.ttf"));
        } catch (Exception e) { /* keep the default typeface */ }
        // Fills its container, since -1 is MATCH_PARENT in both dimensions.
        levelView = new LevelMeterView(this, keyboard);
        ((FrameLayout) rootView.findViewById(ViewIds2.vtLevelContainer)).addView(levelView, new FrameLayout.LayoutParams(-1, -1));
        // Each control gets its own listener code from 0 to 7, so one listener type serves all
        // eight.
        micButton.setOnClickListener(new TrainerClickListener(this, 0));
        skipButton.setOnClickListener(new TrainerClickListener(this, 1));
        redoButton.setOnClickListener(new TrainerClickListener(this, 2));
        playButton.setOnClickListener(new TrainerClickListener(this, 3));
        acceptButton.setOnClickListener(new TrainerClickListener(this, 4));
        closeButton.setOnClickListener(new TrainerClickListener(this, 5));
        rootView.findViewById(ViewIds2.vtAgree).setOnClickListener(new TrainerClickListener(this, 6));
        rootView.findViewById(ViewIds2.vtDecline).setOnClickListener(new TrainerClickListener(this, 7));
    }

    /** Applies the keyboard theme's background and the given text colour to the trainer screen. */
    public final void applyColors(KeyboardTheme theme, int lightText) {
        if (theme != null) {
            // Forces the background opaque with the RGB of the theme's start colour, so 0x80123456
            // becomes 0xFF123456.
            rootView.setBackgroundColor(0xFF000000 | (theme.background.startColor & 0xFFFFFF));
        }
        textColor = lightText;

        TextView title = rootView.findViewById(ViewIds2.vtTitle);
        TextView consentText = rootView.findViewById(ViewIds2.vtConsentText);
        for (TextView tv : new TextView[]{ progressText, closeButton, promptText, statusText, micButton, title, consentText }) {
            tv.setTextColor(lightText);
        }
        levelView.invalidate();
    }

    /** Duration of the captured audio in ms, at 16 kHz mono. */
    public final long getDurationMillis() {
        // Integer division truncates: 24,000 samples give 1,500 ms and 15,999 samples give 999 ms,
        // which finishRecording treats as too short.
        synchronized (lock) { return (long) sampleCount * 1000L / 16_000L; }
    }

    public final void nextPrompt() {
        // Playback of the previous take is released before moving on.
        stopPlayback();
        promptIndex++;
        // Past the last prompt; with an empty list, the first call lands here too.
        if (promptIndex >= prompts.size()) {
            // Last prompt done: close the trainer and start syncing the collected recordings.
            state = S_READY;
            updateUi();
            TrainerHost host = this.host;
            if (host != null) {
                int n = recordingCount;
                NinjaKeyboard ninjaKeyboard = host.keyboard;
                ninjaKeyboard.removePopupCard();
                Toast.makeText(
                        ninjaKeyboard,
                        "Thank you! " + n + " recordings collected. Syncing...",
                        Toast.LENGTH_SHORT)
                        .show();
                // The sync is handed to the worker's executor rather than run inline.
                SyncWorker syncWorker = new SyncWorker(ninjaKeyboard, 13);
                CallbackHolder2 syncCallback = new CallbackHolder2(2, ninjaKeyboard, false);
                ((ExecutorService) syncWorker.secondary).execute(new SyncTask(11, syncWorker, syncCallback));
            }
        } else {
            state = S_READY;
            updateUi();
        }
    }

    /** Releases the playback player, if any. */
    public final void stopPlayback() {
        if (player != null) {
            try { player.release(); } catch (Exception e) { /* ignore */ }
            player = null;
        }
    }

    public final void updateUi() {
        boolean consent = state == S_CONSENT;
        consentGroup.setVisibility(consent ? View.VISIBLE : View.GONE);
        trainGroup.setVisibility(consent ? View.GONE : View.VISIBLE);
        // In the consent state nothing below runs, so the prompt, meter and buttons keep their
        // last values while hidden.
        if (consent) { progressText.setText(""); return; }

        String promptBurmese = promptIndex < prompts.size() ? prompts.get(promptIndex)[1] : "";
        promptText.setText(promptBurmese);
        // Clamped so the counter never exceeds the total: index 5 of 5 prompts shows "5 / 5", and
        // an empty list shows "0 / 0".
        progressText.setText(String.format(Locale.US, "%d / %d", Math.min(promptIndex + 1, prompts.size()), prompts.size()));
        boolean rec = state == S_RECORDING;
        levelView.recordingFlag = rec;
        if (!rec) levelView.meterMorph = 0f;
        levelView.invalidate();

        micButton.setText(state == S_RECORDING ? ICON_STOP : ICON_MIC);
        // Review replaces the mic with redo, play and accept; skip is hidden only while recording.
        micButton.setVisibility(state == S_REVIEW ? View.GONE : View.VISIBLE);
        redoButton.setVisibility(state == S_REVIEW ? View.VISIBLE : View.GONE);
        playButton.setVisibility(state == S_REVIEW ? View.VISIBLE : View.GONE);
        acceptButton.setVisibility(state == S_REVIEW ? View.VISIBLE : View.GONE);
        skipButton.setVisibility(state != S_RECORDING ? View.VISIBLE : View.GONE);
        switch (state) {
            case S_RECORDING: statusText.setText("Recording… tap to stop"); break;
            // recordingMillis 2340 prints as "2.3s".
            case S_REVIEW: statusText.setText(String.format(Locale.US, "%.1fs — keep this take?", recordingMillis / 1000.0)); break;
            case S_NEEDS_PERMISSION: statusText.setText("Tap the mic to allow microphone access"); break;
            default: statusText.setText("Read the sentence, then tap the mic");
        }
    }

    public final void reset() {
        // Leaves behind no pending stop callback, capture, player, saved file or upload; the UI is
        // not redrawn here.
        uiHandler.removeCallbacks(stopRunnable);
        if (sampler != null) { sampler.running = false; sampler = null; }
        levelView.recordingFlag = false;
        levelView.meterMorph = 0f;
        levelView.invalidate();
        stopPlayback();
        if (wavFile != null) { wavFile.delete(); wavFile = null; }
        // Cancel a running upload and shut its executor down.
        if (uploadJob != null) { uploadJob.cancelled = true; ((ExecutorService) uploadJob.executor).execute(new IndexedRunnable(25, uploadJob)); ((ExecutorService) uploadJob.executor).shutdown(); uploadJob = null; }
        // Only the recording and review states fall back, while consent, permission and ready are
        // left as they are.
        if (state == S_RECORDING || state == S_REVIEW) state = S_READY;
    }

    public final void finishRecording() {
        uiHandler.removeCallbacks(stopRunnable);
        if (sampler != null) { sampler.running = false; sampler = null; }
        levelView.recordingFlag = false;
        levelView.meterMorph = 0f;
        levelView.invalidate();
        long ms = getDurationMillis();
        // A take under a second, such as 12,000 samples (750 ms), is dropped with a toast and
        // nothing is written.
        if (ms < MIN_MS) { state = S_READY; updateUi(); Toast.makeText(keyboard, "Too short — try again", Toast.LENGTH_SHORT).show(); return; }
        try {
            File dir = new File(keyboard.getFilesDir(), "voice_training");
            if (!dir.exists()) dir.mkdirs();
            // Files go into a voice_training folder under the app files directory, named vs_ plus
            // a UUID with its dashes removed (32 hex digits), so each take gets a distinct name.
            File f = new File(dir, "vs_" + UUID.randomUUID().toString().replace("-", "") + ".wav");
            // Encoding under lock keeps pcmBuffer and sampleCount consistent with each other.
            synchronized (lock) {
                // Try-with-resources closes the stream even when the write fails.
                try (FileOutputStream fos = new FileOutputStream(f)) { fos.write(WavEncoder.encode(pcmBuffer, sampleCount)); }
            }
            // Only after a successful write does the take move to review, with its file and
            // duration recorded.
            wavFile = f; recordingMillis = ms; state = S_REVIEW;
            updateUi();
        } catch (Exception e) { e.printStackTrace(); state = S_READY; updateUi(); Toast.makeText(keyboard, "Could not save recording", Toast.LENGTH_SHORT).show(); }
    }

}
