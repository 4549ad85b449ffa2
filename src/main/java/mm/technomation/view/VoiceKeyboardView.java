package mm.technomation.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;

import mm.technomation.aikeyboard.NinjaKeyboard;

import net.grandcentrix.tray.core.AbstractTrayPreference;

import unnamed.AsrRecognizer;
import unnamed.AudioCapture;
import unnamed.BackgroundTask;
import unnamed.CallbackDispatcher;
import unnamed.CaptureCallback;
import unnamed.ClickListener;
import unnamed.DownloadState;
import unnamed.ViewIds2;
import unnamed.LayoutIds;
import unnamed.LongClickListener;
import unnamed.ModelFile;
import unnamed.ModelPaths;
import unnamed.Recognizer;
import unnamed.RecognizerSettings;
import unnamed.ResultListener;
import unnamed.ScribeAsrSession;
import unnamed.SyncTask;
import unnamed.TouchListener;
import unnamed.VoiceKeyboardBridge;

/**
 * The voice-typing page of the keyboard.
 *
 * <p>State machine:</p>
 * <pre>
 *   IDLE      ── hold mic (mic granted, model present) ─────────────► LISTENING
 *   LISTENING ── release mic ──► PROCESSING ── result ──────────────► (result listener)
 *   any       ── no microphone permission ──────────────────────────► NEED_PERMISSION
 *   any       ── offline engine, model missing ─────────────────────► NEED_MODEL
 *   NEED_MODEL ── start download ───────────────────────────────────► DOWNLOADING
 *   any       ── recognizer failure ────────────────────────────────► ERROR
 *   LISTENING / PROCESSING ── stop ─────────────────────────────────► IDLE
 * </pre>
 *
 * <p>This view does no audio/recognition work itself; it drives {@link AudioCapture} +
 * {@link Recognizer} and only keeps the UI in sync with the current state.</p>
 */
public class VoiceKeyboardView extends View {

    /**
     * State values for the machine in the class comment; refreshUi and updateStatusText switch on
     * them.
     */
    private static final int IDLE = 0;
    private static final int NEED_PERMISSION = 1;
    private static final int LISTENING = 2;
    private static final int PROCESSING = 3;
    private static final int ERROR = 4;
    private static final int NEED_MODEL = 5;
    private static final int DOWNLOADING = 6;

    public final NinjaKeyboard keyboard;
    public final LinearLayout rootLayout;
    public final TextView statusText;
    public final TextView micButton;
    public final TextView leftButton;
    public final TextView langChip;
    public final TextView onlineChip;
    public final TextView downloadChip;
    public final TextView deleteButton;
    public final VoiceWaveformView waveform;

    public int state = IDLE;
    public boolean mmLanguage;
    /** Online vs on-device dictation. */
    public boolean online;
    public boolean listening;
    public boolean pushToTalkHeld; // finger currently on the mic
    public boolean stopPending;    // release → finish() requested, waiting for result
    public boolean debugMode;
    public String errorMessage;

    /**
     * Bridge to the keyboard while an overlay is attached; the status text is
     * then mirrored into the keyboard's own status view as well.
     */
    public VoiceKeyboardBridge bridge;
    /** Whether the overlay bridge is currently attached. */
    public boolean attached;

    public AudioCapture capture;
    public Recognizer recognizer;
    public boolean lastMmLanguage;
    public boolean lastOnline;

    // ── On-device model download ────────────────────
    public DownloadState downloadState;
    public int downloadProgress;

    public VoiceKeyboardView(Context context) {
        super(context);
        // The context must be a NinjaKeyboard or this cast throws; the view needs its preferences,
        // permission check and suggestion strip.
        keyboard = (NinjaKeyboard) context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Font Awesome solid icon font for the glyph buttons.
        Typeface fa = null;
        // If the font asset fails to load, fa stays null and the glyph buttons keep their default
        // typeface, though the glyph texts below are still set.
        try {
            fa = Typeface.createFromAsset(context.getAssets(), "fa-solid-900.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }

        rootLayout = (LinearLayout) inflater.inflate(LayoutIds.voice_keyboard_layout, null);
        statusText = rootLayout.findViewById(ViewIds2.voiceStatus);
        micButton = rootLayout.findViewById(ViewIds2.voiceMicButton);
        leftButton = rootLayout.findViewById(ViewIds2.voiceLeftButton);
        langChip = rootLayout.findViewById(ViewIds2.voiceLangChip);
        onlineChip = rootLayout.findViewById(ViewIds2.voiceOnlineChip);
        deleteButton = rootLayout.findViewById(ViewIds2.voiceDeleteButton);
        downloadChip = rootLayout.findViewById(ViewIds2.voiceDownloadChip);

        if (fa != null) {
            micButton.setTypeface(fa);
            leftButton.setTypeface(fa);
            onlineChip.setTypeface(fa);
            deleteButton.setTypeface(fa);
            downloadChip.setTypeface(fa);
        }
        onlineChip.setText("\uF0C2");   // cloud
        deleteButton.setText("\uF55A"); // delete-left (backspace)
        downloadChip.setText("\uF019"); // download
        downloadChip.setOnClickListener(new ClickListener(this, 0));
        deleteButton.setOnTouchListener(new TouchListener(this, 0));

        AbstractTrayPreference prefs = keyboard.preferences;
        // Without preferences, online keeps its default of false, so the on-device engine is used.
        if (prefs != null) online = prefs.getBoolean("voiceOnline", false);
        onlineChip.setOnClickListener(new ClickListener(this, 1));

        waveform = new VoiceWaveformView(context);
        ((FrameLayout) rootLayout.findViewById(ViewIds2.voiceWaveContainer))
                .addView(waveform, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Push-to-talk: hold the mic to speak, release to finish.
        micButton.setOnTouchListener(new TouchListener(this, 1));

        onlineChip.setOnLongClickListener(new LongClickListener(1, this));
        leftButton.setOnClickListener(new ClickListener(this, 2));

        langChip.setOnClickListener(new ClickListener(this, 3));
    }

    /**
     * Field initializers run before the constructor body, so this listener exists before any
     * recognizer is created.
     */
    public final ResultListener resultListener = new ResultListener(11, this);

    /** Root layout of the voice page. */
    public View getView() {
        return rootLayout;
    }

    /** Shows the error message and tears down the bridge, capture and recognizer. */
    public static void fail(VoiceKeyboardView view, String message) {
        // Clearing these first makes a later finger release a no-op in stopPushToTalk.
        view.pushToTalkHeld = false;
        view.stopPending = false;
        // The message is written to the strip before releaseBridge, which clears attached and
        // restores the strip; after that, updateStatusText no longer mirrors text there.
        if (view.attached && view.bridge != null) {
            TextView strip = view.bridge.keyboard.suggestionStripView;
            if (strip != null) strip.setText(message);
        }
        view.releaseBridge();
        view.releaseCapture();
        if (view.recognizer != null) {
            view.recognizer.stop();
            view.recognizer = null;
        }
        // errorMessage must be set before refreshUi, or ERROR shows the generic retry text.
        view.errorMessage = message;
        view.state = ERROR;
        view.refreshUi();
    }

    /** Finger pressed on the mic: start push-to-talk. */
    public final void startPushToTalk() {
        // Presses while busy are ignored, so a second touch cannot start a second recognizer or
        // capture.
        if (state == LISTENING || state == PROCESSING || state == DOWNLOADING) return;
        // Capture the live MM/EN flag for this utterance, then go.
        mmLanguage = NinjaKeyboard.inputMode2 == 0
                || NinjaKeyboard.inputMode2 == 4;
        // mmLanguage must be set before this call, because the model check picks the model by
        // language.
        updateState(); // re-check permission / model
        // ERROR is allowed through, so pressing the mic again after a failure retries.
        if (state == IDLE || state == ERROR) { // NEED_* / DOWNLOADING stay as shown
            pushToTalkHeld = true;
            startRecognition();
        }
    }

    /** Detaches the overlay bridge and lets the keyboard restore its own suggestion strip. */
    public final void releaseBridge() {
        if (attached) {
            // attached and bridge are cleared before restoring the strip, so a re-entrant call or
            // a status update during the restore does not write to the strip.
            attached = false;
            VoiceKeyboardBridge released = bridge;
            bridge = null;
            if (released != null) {
                released.keyboard.restoreSuggestionStrip();
            }
        }
    }

    /** Finger lifted off the mic: stop the mic and transcribe what was captured. */
    public final void stopPushToTalk() {
        // Acts only on a press that actually started recognition; fail and stopListening clear
        // this flag.
        if (!pushToTalkHeld) return;
        pushToTalkHeld = false;
        if (state == LISTENING) {
            stopPending = true;
            pushToTalkHeld = false;
            // The mic is stopped before finish() so no more frames reach the recognizer after the
            // release.
            releaseCapture();   // mic off
            state = PROCESSING;
            refreshUi();
            if (recognizer != null) recognizer.finish();
            else { state = IDLE; refreshUi(); }
        }
    }

    /** Picks the resting state from permission, engine, download and model availability. */
    public final void updateState() {
        // Priority: permission, then engine, then running download, then installed model. The
        // online engine skips the download and model checks entirely.
        if (!keyboard.hasRecordAudioPermission()) {
            state = NEED_PERMISSION;
        } else if (online) {
            state = IDLE;
        } else if (downloadState != null) {
            state = DOWNLOADING;
        } else if (!ModelPaths.isInstalled(keyboard, mmLanguage ? ModelPaths.myanmarModel : ModelPaths.englishModel)) {
            state = NEED_MODEL;
        } else {
            state = IDLE;
        }
        refreshUi();
    }

    public final void refreshUi() {
        langChip.setText(mmLanguage ? "MM" : "EN");
        // ☁ lights up while online dictation is on.
        onlineChip.setAlpha(online ? 1f : 0.35f);
        // Waveform drives the idle/active visual; the left button shows an X while busy.
        boolean downloading = state == DOWNLOADING;
        waveform.setDownloadMode(downloading);
        // The waveform stays active while downloading because setActive(false) zeroes the progress
        // and the fill is drawn only when active.
        waveform.setActive(state == LISTENING || downloading);
        boolean listeningLike = state == LISTENING || state == PROCESSING || downloading;
        leftButton.setText(listeningLike ? "\uf00d" : "\uf11c");
        micButton.setText(state == LISTENING ? "\uf04d" : "\uf130");
        // Download chip: visible while a model is missing and while downloading.
        boolean needsModel = state == NEED_MODEL || downloading;
        downloadChip.setVisibility(needsModel ? View.VISIBLE : View.GONE);
        downloadChip.setAlpha(downloading ? 0.35f : 1f);
        updateStatusText();
    }

    public final void updateStatusText() {
        String text;
        switch (state) {
            case NEED_PERMISSION:
                text = "Tap the mic to allow microphone access";
                break;
            case NEED_MODEL: {
                RecognizerSettings spec = mmLanguage ? ModelPaths.myanmarModel : ModelPaths.englishModel;
                ModelFile[] files = (ModelFile[]) spec.modelFiles;
                long bytes = 0;
                // Sums only files[0..3], so spec.modelFiles must hold at least four entries. Integer
                // division floors the total: 52,428,800 bytes shows "50 MB", and anything under 1
                // MiB shows "0 MB".
                for (int i = 0; i < 4; i++) bytes += files[i].size;
                text = "Download " + (String) spec.label + " voice model (" + (bytes / (1024 * 1024))
                        + " MB, Wi-Fi recommended)";
                break;
            }
            case DOWNLOADING:
                text = String.format(Locale.US, "Downloading… %d%%", downloadProgress);
                break;
            case LISTENING:
                // listening becomes true only once the capture is opened, so a recognizer that is
                // still starting shows "Preparing…".
                if (!listening) {
                    text = "Preparing…";
                } else {
                    text = pushToTalkHeld ? "Listening… release to finish" : "Listening… tap to stop";
                }
                break;
            case PROCESSING:
                text = online ? "Transcribing online…" : "Processing…";
                break;
            case ERROR:
                text = errorMessage != null ? errorMessage : "Something went wrong — tap to retry";
                break;
            case IDLE:
            default:
                text = online ? "Tap the mic to speak (online)" : "Tap the mic to speak";
                if (debugMode) text += " ● capturing";
                break;
        }
        statusText.setText(text);
        // While the bridge is attached, the keyboard's own status view mirrors this text.
        if (attached && bridge != null) {
            TextView strip = bridge.keyboard.suggestionStripView;
            if (strip != null) strip.setText(text);
        }
    }

    public final void startModelDownload() {
        RecognizerSettings spec = mmLanguage ? ModelPaths.myanmarModel : ModelPaths.englishModel;
        state = DOWNLOADING;
        downloadProgress = 0;
        refreshUi();
        CallbackDispatcher dispatcher = new CallbackDispatcher(19, this);
        DownloadState st = new DownloadState();
        // The handler on the main looper lets the background task post its progress and completion
        // to the UI thread.
        new Thread(new BackgroundTask(keyboard.getApplicationContext(), spec, new Handler(Looper.getMainLooper()), dispatcher, st, 1),
                "voice-model-download").start();
        // While downloadState is non-null, updateState keeps reporting DOWNLOADING instead of
        // NEED_MODEL.
        downloadState = st;
    }

    public final void startRecognition() {
        if (!keyboard.hasRecordAudioPermission()) {
            state = NEED_PERMISSION;
            refreshUi();
            return;
        }
        // Offline engine: need the active language's model. Online engine needs
        // no local model. Missing model → re-evaluate the resting state.
        RecognizerSettings spec = null;
        if (!online) {
            spec = mmLanguage ? ModelPaths.myanmarModel : ModelPaths.englishModel;
            if (!ModelPaths.isInstalled(keyboard, spec)) {
                updateState();
                return;
            }
        }

        // Recreate the recognizer if the method or language changed.
        if (recognizer != null && (lastMmLanguage != mmLanguage || lastOnline != online)) {
            recognizer.stop();
            recognizer = null;
        }
        state = LISTENING;
        refreshUi();
        Recognizer r = recognizer;
        // A recognizer that exists but is not yet active falls through; state stays LISTENING with
        // listening false until readiness arrives through resultListener.
        if (r != null && r.isActive()) {
            // Recognizer is ready: open the mic on its own capture thread.
            capture = new AudioCapture(1);
            listening = true;
            refreshUi();
            AudioCapture audio = capture;
            CaptureCallback onFrames = new CaptureCallback(16, this);
            // running is set before the thread starts, so a repeated call on the same capture
            // cannot start a second capture thread.
            if (!audio.running) {
                audio.running = true;
                new Thread(new SyncTask(9, audio, onFrames), "voice-capture").start();
            }
            return;
        }
        // Create the recognizer once; it reports readiness through the result listener.
        if (recognizer == null) {
            recognizer = online ? new ScribeAsrSession(mmLanguage)
                    : new AsrRecognizer(keyboard, spec);
            lastMmLanguage = mmLanguage;
            lastOnline = online;
            if (debugMode) {
                recognizer.setDumpDir(new File(keyboard.getExternalFilesDir(null), "voice_debug"));
            }
            recognizer.setCallback(resultListener);
        }
    }

    /** Stops listening and capture entirely. */
    public final void stopListening() {
        pushToTalkHeld = false;
        stopPending = false;
        releaseBridge();
        releaseCapture();
        if (recognizer != null) {
            recognizer.start();
            recognizer.stop();
            recognizer = null;
        }
        // Only in-progress states go back to IDLE; NEED_*, ERROR and DOWNLOADING keep their own
        // status.
        if (state == LISTENING || state == PROCESSING) {
            state = IDLE;
        }
        refreshUi();
    }

    public final void releaseCapture() {
        if (capture != null) {
            // The capture thread is expected to notice running == false and end. Dropping the
            // reference makes the next startRecognition build a fresh AudioCapture.
            capture.running = false; // flag-only stop
            capture = null;
        }
        listening = false;
    }
}
