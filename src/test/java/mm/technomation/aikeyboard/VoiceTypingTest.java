/*
 * Robolectric tests that drive the keyboard service through AppHarness and check voice typing from
 * the voice button to the committed text. Each test signs in an account, starts the keyboard and
 * opens the voice panel; speech is fed as 1600-sample chunks through the shared microphone queue,
 * which AudioCapture.standInSource points at. The text to recognise is registered in advance: with
 * OfflineRecognizer for the on-device engine, keyed on the float samples, or with StandInServer
 * for the online one. Order matters: the microphone permission comes before the panel opens, a
 * model download before on-device recognition, and each say waits for the last capture thread to
 * end.
 */
package mm.technomation.aikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.k2fsa.sherpa.onnx.OfflineRecognizer;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

import mm.technomation.view.VoiceKeyboardView;

import net.grandcentrix.tray.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;
import unnamed.AudioCapture;
import unnamed.ModelPaths;
import unnamed.ViewIds2;

/**
 * Voice typing: the voice button, the microphone permission, the model download, push to
 * talk on the on-device and the online engine, the language chip, errors in the panel's status.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceTypingTest {

    /** The stand-in microphone: chunks of PCM the capture reads while a test speaks. */
    private final LinkedBlockingQueue<short[]> microphone = new LinkedBlockingQueue<>();

    @After
    public void tearDown() {
        // AudioCapture.standInSource and the StandInServer hosts are static, so they are reset
        // here; otherwise the next test could read a leftover queue or find a host still failing
        // with 503.
        AudioCapture.standInSource = null;
        StandInServer.setDown("downloads.example", false);
        StandInServer.setDown("api.elevenlabs.io", false);
    }

    /** A finger down or up on the view, as the touch reaches it. */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and (5, 5) is in view coordinates, just
        // inside the top-left corner, so the touch lands on any view at least 6 px on each side.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
        AppHarness.waitFor(() -> true);
    }

    /** One second of 16 kHz audio: silence around a tone, which the stand-in engines fingerprint. */
    private static short[] speech(double pitch) {
        short[] pcm = new short[16000];
        // Samples 4000 to 11999, 0.25 s to 0.75 s, carry the tone at amplitude 8000; the first and
        // last quarters stay zero. For example, pitch 5.0 gives a period of 2π·5 ≈ 31.4 samples,
        // about 509 Hz. Pitches 3.0 and 4.0 give about 849 and 637 Hz, so each test registers
        // different audio.
        for (int i = 4000; i < 12000; i++) pcm[i] = (short) (8000 * Math.sin(i / pitch));
        return pcm;
    }

    /** Holds the mic, says the audio into the stand-in microphone and lets go. */
    private void say(VoiceKeyboardView voice, short[] pcm) throws InterruptedException {
        // The last capture ends at its next read; until then it would take this one's audio.
        AppHarness.waitOffMain(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getName().equals("voice-capture")));
        // The source is set before the touch so that the capture started by ACTION_DOWN reads from
        // this queue.
        AudioCapture.standInSource = microphone;
        touch(voice.micButton, MotionEvent.ACTION_DOWN);
        AppHarness.waitFor(() -> voice.listening);
        // At 1600 samples (100 ms) per chunk, one second of speech makes 10 chunks. 16000 is a
        // multiple of 1600, so copyOfRange never pads the last one with zeros.
        for (int at = 0; at < pcm.length; at += 1600) microphone.add(Arrays.copyOfRange(pcm, at, at + 1600));
        // A silent chunk last: once it is taken, every chunk of speech has reached the recogniser.
        microphone.add(new short[1600]);
        // Releasing before the queue drains would end the capture with speech still unread.
        AppHarness.waitFor(microphone::isEmpty);
        touch(voice.micButton, MotionEvent.ACTION_UP);
    }

    /** The samples as the on-device engine gets them, in [-1, 1). */
    private static float[] floats(short[] pcm) {
        float[] samples = new float[pcm.length];
        // Dividing by 32768 maps -32768 to -1 and 32767 to just under 1; the tone's peak of 8000
        // becomes 0.244140625.
        for (int i = 0; i < pcm.length; i++) samples[i] = pcm[i] / 32768f;
        return samples;
    }

    /** Opens the voice panel with a voice account that has the microphone permission. */
    private static AppHarness.Keyboard openPanel() throws Exception {
        // This account's tier has voice, unlike the one in accountWithoutVoiceGetsNoVoicePage.
        StandInServer.setPaid("premium@example.com", "premium");
        AppHarness.signIn("premium@example.com", "premium-pass");
        // The permission is granted before the keyboard starts, so the voice button opens the
        // panel directly and does not go to MicPermissionActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        touch(kb.inputView.findViewById(ViewIds2.voiceButton), MotionEvent.ACTION_DOWN);
        touch(kb.inputView.findViewById(ViewIds2.voiceButton), MotionEvent.ACTION_UP);
        // A parent shows that the panel's view is attached, not just built.
        assertNotNull(kb.service.voiceKeyboardView.getView().getParent());
        return kb;
    }

    @Test
    public void voiceButtonAsksForTheMicThenDownloadsTheModelAndTypesWhatWasSaid() throws Exception {
        // Unlike openPanel, this test grants no permission at first, so the first tap must take
        // the permission path.
        StandInServer.setPaid("premium@example.com", "premium");
        AppHarness.signIn("premium@example.com", "premium-pass");
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        AppHarness.showWindow(kb);
        View voiceButton = kb.inputView.findViewById(ViewIds2.voiceButton);
        assertEquals(View.VISIBLE, voiceButton.getVisibility());

        // Without the permission the tap opens MicPermissionActivity in a new task.
        touch(voiceButton, MotionEvent.ACTION_DOWN);
        touch(voiceButton, MotionEvent.ACTION_UP);
        // Without the permission, the tap creates no panel at all.
        assertNull(kb.service.voiceKeyboardView);
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(MicPermissionActivity.class.getName(), asked.getComponent().getClassName());
        assertTrue((asked.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // setup runs the activity's lifecycle with the recorded intent, and the permission request
        // is made there.
        MicPermissionActivity permission = Robolectric.buildActivity(MicPermissionActivity.class, asked).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
        // The result below must be delivered with this same request code.
        assertEquals(71, request.requestCode);
        // Robolectric's permission state is updated before the result arrives, so any check the
        // activity makes then sees the permission granted.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        permission.onRequestPermissionsResult(71, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(permission.isFinishing());
        // The activity leaves this flag set for the keyboard to act on at its next input start.
        assertTrue(new AppPreferences(app).getBoolean("voice_pending_open", false));

        // The keyboard's next start opens the voice page, which needs the English model.
        AppHarness.restartInput(kb);
        VoiceKeyboardView voice = kb.service.voiceKeyboardView;
        assertNotNull(voice);
        // Opening the panel clears the flag, so a later restart does not open it again.
        assertFalse(new AppPreferences(app).getBoolean("voice_pending_open", false));
        assertEquals("Download English voice model (3 MB, Wi-Fi recommended)", voice.statusText.getText().toString());
        voice.downloadChip.performClick();
        // 6 is the state right after the click, while the download runs; the wait below ends once
        // it returns to 0.
        assertEquals(6, voice.state);
        AppHarness.waitFor(() -> voice.state == 0);
        assertTrue(ModelPaths.isInstalled(app, ModelPaths.englishModel));
        assertEquals(View.GONE, voice.downloadChip.getVisibility());
        assertEquals("Tap the mic to speak", voice.statusText.getText().toString());

        // Push to talk: the level shows while listening, the stand-in engine's text is committed.
        short[] pcm = speech(5.0);
        OfflineRecognizer.registerTranscript(floats(pcm), "hello world");
        // The queue is fed by hand here rather than through say, so the waveform can be checked
        // halfway through the speech.
        AudioCapture.standInSource = microphone;
        touch(voice.micButton, MotionEvent.ACTION_DOWN);
        AppHarness.waitFor(() -> voice.listening);
        assertEquals("Listening… release to finish", voice.statusText.getText().toString());
        // Up to the middle of the tone: the waveform shows its level.
        for (int at = 0; at < 8000; at += 1600) microphone.add(Arrays.copyOfRange(pcm, at, at + 1600));
        // Only the first five chunks, samples 0 to 7999, have been fed; the second half of them is
        // tone, so the waveform entry at index 24 can rise above 0.5 before release.
        AppHarness.waitFor(() -> voice.waveform.levels[24] > 0.5f);
        // The other five chunks, then a silent one, finish the second of speech.
        for (int at = 8000; at < pcm.length; at += 1600) microphone.add(Arrays.copyOfRange(pcm, at, at + 1600));
        microphone.add(new short[1600]);
        AppHarness.waitFor(microphone::isEmpty);
        touch(voice.micButton, MotionEvent.ACTION_UP);
        // Recognition and commit come after release and off the touch, so the text is awaited.
        AppHarness.waitFor(() -> kb.editor.getText().length() > 0);
        // trim lets the test pass whatever spacing the commit adds around the words.
        assertEquals("hello world", kb.editor.getText().toString().trim());
        // Waiting for state 0 keeps the panel from being mid-recognition when the left button is
        // pressed.
        AppHarness.waitFor(() -> voice.state == 0);

        // The left button goes back to the keys.
        voice.leftButton.performClick();
        assertNull(voice.getView().getParent());
        // keyboardLayout2 is visible again once the panel is gone.
        assertEquals(View.VISIBLE, kb.service.keyboardLayout2.getVisibility());
    }

    @Test
    public void accountWithoutVoiceGetsNoVoicePage() throws Exception {
        // This tier has no voice: the button is hidden and, below, a pending open is ignored.
        StandInServer.setPaid("pro@example.com", "pro");
        AppHarness.signIn("pro@example.com", "pro-pass");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        assertFalse(kb.service.isVoiceEnabled());
        assertEquals(View.GONE, kb.inputView.findViewById(ViewIds2.voiceButton).getVisibility());
        // A pending open, as the permission screen leaves it, opens nothing for this account.
        new AppPreferences(app).put("voice_pending_open", true);
        AppHarness.restartInput(kb);
        assertNull(kb.service.voiceKeyboardView);
        // The flag is cleared even though nothing opened, so it cannot open the panel later for
        // another account.
        assertFalse(new AppPreferences(app).getBoolean("voice_pending_open", false));
    }

    @Test
    public void onlineModeSendsTheRecordingAndErrorsShowInTheStatus() throws Exception {
        AppHarness.Keyboard kb = openPanel();
        VoiceKeyboardView voice = kb.service.voiceKeyboardView;
        NinjaKeyboard keyboard = kb.service;

        // A failed download shows the server's answer and installs nothing.
        StandInServer.setDown("downloads.example", true);
        voice.downloadChip.performClick();
        // State 4 is where a failure leaves the panel, with the HTTP status shown in the text.
        AppHarness.waitFor(() -> voice.state == 4);
        assertEquals("Download failed (503)", voice.statusText.getText().toString());
        // The failed download must leave no partly installed model behind.
        assertFalse(ModelPaths.isInstalled(keyboard, ModelPaths.englishModel));

        // Online mode needs no model; it is kept in voiceOnline.
        voice.onlineChip.performClick();
        assertTrue(voice.online);
        // The mode is stored under voiceOnline, so it holds beyond this panel.
        assertTrue(new AppPreferences(keyboard).getBoolean("voiceOnline", false));
        assertEquals("Tap the mic to speak (online)", voice.statusText.getText().toString());
        short[] pcm = speech(3.0);
        StandInServer.registerSpeech(pcm, "online words");
        say(voice, pcm);
        // This text is checked right after release, before the server's answer has been committed.
        assertEquals("Transcribing online…", voice.statusText.getText().toString());
        AppHarness.waitFor(() -> voice.state == 0);
        assertEquals("online words", kb.editor.getText().toString().trim());

        // The speech-to-text service failing shows in the status; nothing more is typed.
        StandInServer.setDown("api.elevenlabs.io", true);
        // The same audio is sent again, so the only difference from the last round is the failing
        // host.
        say(voice, pcm);
        AppHarness.waitFor(() -> voice.state == 4);
        assertEquals("Online transcription failed (503)", voice.statusText.getText().toString());
        // The earlier text is unchanged: a failure commits nothing.
        assertEquals("online words", kb.editor.getText().toString().trim());
    }

    @Test
    public void languageChipSwitchesTheKeyboardAndTheModel() throws Exception {
        AppHarness.Keyboard kb = openPanel();
        VoiceKeyboardView voice = kb.service.voiceKeyboardView;
        assertEquals("EN", voice.langChip.getText().toString());
        voice.langChip.performClick();
        assertEquals("MM", voice.langChip.getText().toString());
        // Switching the chip to MM also sets NinjaKeyboard.inputMode2 to 0.
        assertEquals(0, NinjaKeyboard.inputMode2);
        assertEquals("Download Myanmar voice model (4 MB, Wi-Fi recommended)", voice.statusText.getText().toString());
        voice.downloadChip.performClick();
        AppHarness.waitFor(() -> voice.state == 0);
        // Each language has its own model, and downloading Myanmar leaves English uninstalled.
        assertTrue(ModelPaths.isInstalled(voice.keyboard, ModelPaths.myanmarModel));
        assertFalse(ModelPaths.isInstalled(voice.keyboard, ModelPaths.englishModel));
        short[] pcm = speech(4.0);
        OfflineRecognizer.registerTranscript(floats(pcm), "မင်္ဂလာပါ");
        say(voice, pcm);
        // stopPending must also be false before the editor is read, besides the idle state.
        AppHarness.waitFor(() -> voice.state == 0 && !voice.stopPending);
        // Myanmar text is committed as the keyboard commits Myanmar words: with zero-width spaces.
        assertEquals("မင်္ဂလာပါ", kb.editor.getText().toString().replace("\u200b", "").trim());
    }
}
