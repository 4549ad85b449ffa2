package mm.technomation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.robolectric.RuntimeEnvironment;

import com.k2fsa.sherpa.onnx.OfflineRecognizer;

import java.util.concurrent.LinkedBlockingQueue;

import mm.technomation.aikeyboard.AppHarness;
import mm.technomation.aikeyboard.MicPermissionActivity;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AudioCapture;
import unnamed.ModelPaths;
import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class VoiceTypingTest {

    static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    @Test
    public void probe() throws Exception {
        AppHarness.signIn("premium@example.com", "premium-pass");
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        AppHarness.showWindow(kb);
        Application app = RuntimeEnvironment.getApplication();
        View voiceButton = kb.inputView.findViewById(ViewIds2.voiceButton);
        System.out.println("voice button " + voiceButton + " vis " + (voiceButton == null ? -1 : voiceButton.getVisibility()) + " enabled " + kb.service.isVoiceEnabled());
        touch(voiceButton, MotionEvent.ACTION_DOWN);
        touch(voiceButton, MotionEvent.ACTION_UP);
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("started " + next);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Robolectric.buildActivity(MicPermissionActivity.class, next).setup();
        System.out.println("pending " + new AppPreferences(app).getBoolean("voice_pending_open", false));
        kb.service.onStartInputView(new EditorInfo(), false);
        AppHarness.waitFor(() -> true);
        VoiceKeyboardView voice = kb.service.voiceKeyboardView;
        System.out.println("voice view " + voice + " status " + (voice == null ? null : voice.statusText.getText()));
        standin.StandInServer.setDown("downloads.example", true);
        voice.downloadChip.performClick();
        AppHarness.waitFor(() -> voice.state == 4);
        System.out.println("down status " + voice.statusText.getText() + " chip " + voice.downloadChip.getVisibility());
        standin.StandInServer.setDown("downloads.example", false);
        voice.updateState();
        System.out.println("after status " + voice.statusText.getText() + " state " + voice.state);
        voice.downloadChip.performClick();
        AppHarness.waitFor(() -> ModelPaths.isInstalled(app, voice.mmLanguage ? ModelPaths.myanmarModel : ModelPaths.englishModel));
        AppHarness.waitFor(() -> voice.state == 0);
        System.out.println("status " + voice.statusText.getText());
        short[] pcm = new short[16000];
        for (int i = 4000; i < 12000; i++) pcm[i] = (short) (8000 * Math.sin(i / 5.0));
        float[] f = new float[pcm.length];
        for (int i = 0; i < pcm.length; i++) f[i] = pcm[i] / 32768f;
        OfflineRecognizer.registerTranscript(f, "hello world");
        LinkedBlockingQueue<short[]> q = new LinkedBlockingQueue<>();
        AudioCapture.standInSource = q;
        touch(voice.micButton, MotionEvent.ACTION_DOWN);
        AppHarness.waitFor(() -> voice.listening);
        AppHarness.layout(kb.inputView);
        View root = voice.getView();
        System.out.println("root " + root.getLeft() + "," + root.getTop() + " " + root.getWidth() + "x" + root.getHeight() + " vis " + root.getVisibility() + " parent " + root.getParent() + " lp " + root.getLayoutParams());
        AppHarness.screenshot(kb.inputView, "v-voice");
        System.out.println("status " + voice.statusText.getText());
        System.out.println("attached " + voice.waveform.isAttachedToWindow());
        for (int i = 0; i < 10; i++) q.add(java.util.Arrays.copyOfRange(pcm, i * 1600, i * 1600 + 1600));
        AppHarness.waitFor(() -> q.isEmpty());
        SystemClock.sleep(100);
        touch(voice.micButton, MotionEvent.ACTION_UP);
        AppHarness.waitFor(() -> voice.state == 0);
        System.out.println("status " + voice.statusText.getText() + " text [" + kb.editor.getText() + "]");
        voice.onlineChip.performClick();
        System.out.println("online " + voice.online + " pref " + new AppPreferences(app).getBoolean("voiceOnline", false) + " status " + voice.statusText.getText());
        short[] pcm2 = new short[8000];
        for (int i = 100; i < 7000; i++) pcm2[i] = (short) (6000 * Math.sin(i / 3.0));
        standin.StandInServer.registerSpeech(pcm2, "online words");
        touch(voice.micButton, MotionEvent.ACTION_DOWN);
        AppHarness.waitFor(() -> voice.listening);
        for (int i = 0; i < 5; i++) q.add(java.util.Arrays.copyOfRange(pcm2, i * 1600, i * 1600 + 1600));
        AppHarness.waitFor(() -> q.isEmpty());
        SystemClock.sleep(100);
        touch(voice.micButton, MotionEvent.ACTION_UP);
        System.out.println("status " + voice.statusText.getText());
        AppHarness.waitFor(() -> voice.state == 0);
        System.out.println("status " + voice.statusText.getText() + " text [" + kb.editor.getText() + "]");
        standin.StandInServer.setDown("api.elevenlabs.io", true);
        touch(voice.micButton, MotionEvent.ACTION_DOWN);
        AppHarness.waitFor(() -> voice.listening);
        for (int i = 0; i < 5; i++) q.add(java.util.Arrays.copyOfRange(pcm2, i * 1600, i * 1600 + 1600));
        AppHarness.waitFor(() -> q.isEmpty());
        SystemClock.sleep(100);
        touch(voice.micButton, MotionEvent.ACTION_UP);
        AppHarness.waitFor(() -> voice.state == 4);
        System.out.println("err status " + voice.statusText.getText() + " text [" + kb.editor.getText() + "]");
        standin.StandInServer.setDown("api.elevenlabs.io", false);
        voice.langChip.performClick();
        System.out.println("lang " + voice.langChip.getText() + " mm " + voice.mmLanguage + " mode " + mm.technomation.aikeyboard.NinjaKeyboard.inputMode2 + " status " + voice.statusText.getText());
        voice.onlineChip.performClick();
        System.out.println("lang " + voice.langChip.getText() + " status " + voice.statusText.getText());
        voice.downloadChip.performClick();
        AppHarness.waitFor(() -> voice.state == 0);
        OfflineRecognizer.registerTranscript(f, "\u1019\u1004\u103a\u1039\u1002\u101c\u102c\u1015\u102b");
        kb.editor.setText("");
        touch(voice.micButton, MotionEvent.ACTION_DOWN);
        AppHarness.waitFor(() -> voice.listening);
        for (int i = 0; i < 10; i++) q.add(java.util.Arrays.copyOfRange(pcm, i * 1600, i * 1600 + 1600));
        AppHarness.waitFor(() -> q.isEmpty());
        SystemClock.sleep(100);
        touch(voice.micButton, MotionEvent.ACTION_UP);
        AppHarness.waitFor(() -> voice.state == 0);
        System.out.println("mm status " + voice.statusText.getText() + " text [" + kb.editor.getText() + "]");
        touch(voice.deleteButton, MotionEvent.ACTION_DOWN);
        touch(voice.deleteButton, MotionEvent.ACTION_UP);
        System.out.println("after delete [" + kb.editor.getText() + "]");
        voice.leftButton.performClick();
        System.out.println("parent " + voice.getView().getParent() + " kbvis " + kb.service.keyboardLayout2.getVisibility());
    }
}
