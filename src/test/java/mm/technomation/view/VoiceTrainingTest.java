package mm.technomation.view;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;

import mm.technomation.aikeyboard.AppHarness;
import mm.technomation.aikeyboard.VoiceDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AudioCapture;
import unnamed.SampleDatabase;
import unnamed.VoiceTrainer;
import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class VoiceTrainingTest {

    static void menu(AppHarness.Keyboard kb, String label) {
        View btn = kb.inputView.findViewById(ViewIds2.btnMenu);
        if (kb.service.menuKeyboardView == null || kb.service.menuKeyboardView.getView().getParent() == null) btn.performClick();
        AppHarness.layout(kb.inputView);
        MenuKeyboardView m = kb.service.menuKeyboardView;
        for (int i = 0; i < m.menuGrid.getChildCount(); i++) {
            ViewGroup cell = (ViewGroup) m.menuGrid.getChildAt(i);
            System.out.println("cell " + ((TextView) cell.getChildAt(1)).getText());
            if (((TextView) cell.getChildAt(1)).getText().toString().equals(label)) {
                cell.performClick();
                AppHarness.waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    @Test
    public void probePermission() throws Exception {
        AppHarness.signIn("premium@example.com", "premium-pass");
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        menu(kb, "Read Aloud");
        VoiceTrainer vt = kb.service.keyboardState;
        vt.rootView.findViewById(ViewIds2.vtAgree).performClick();
        System.out.println("state " + vt.state + " status " + vt.statusText.getText());
        vt.micButton.performClick();
        android.content.Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("started " + next + " state " + vt.state);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Robolectric.buildActivity(mm.technomation.aikeyboard.MicPermissionActivity.class, next).setup();
        AppHarness.restartInput(kb);
        System.out.println("trainer " + kb.service.keyboardState.state + " parent " + kb.service.keyboardState.rootView.getParent() + " status " + kb.service.keyboardState.statusText.getText());
    }

    @Test
    public void probePro() throws Exception {
        AppHarness.signIn("pro@example.com", "pro-pass");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        System.out.println("voice button vis " + kb.inputView.findViewById(ViewIds2.voiceButton).getVisibility());
        net.grandcentrix.tray.AppPreferences p = new net.grandcentrix.tray.AppPreferences(app);
        p.put("voice_pending_open", true);
        p.put("voice_training_requested", true);
        AppHarness.restartInput(kb);
        System.out.println("trainer " + kb.service.keyboardState + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        p.put("voice_pending_open", true);
        AppHarness.restartInput(kb);
        System.out.println("voice " + kb.service.voiceKeyboardView);
        try { menu(kb, "Read Aloud"); } catch (AssertionError e) { System.out.println("no item"); }
    }

    @Test
    public void probe() throws Exception {
        AppHarness.signIn("premium@example.com", "premium-pass");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        menu(kb, "Read Aloud");
        VoiceTrainer vt = kb.service.keyboardState;
        System.out.println("trainer " + vt + " state " + vt.state + " parent " + vt.rootView.getParent() + " prompts " + vt.prompts.size());
        vt.rootView.findViewById(ViewIds2.vtDecline).performClick();
        System.out.println("after decline parent " + vt.rootView.getParent());
        menu(kb, "Read Aloud");
        System.out.println("state " + vt.state);
        vt.rootView.findViewById(ViewIds2.vtAgree).performClick();
        System.out.println("state " + vt.state + " status " + vt.statusText.getText() + " prompt " + vt.promptText.getText() + " progress " + vt.progressText.getText());
        File model = new File(app.getFilesDir(), "voice_models/whisper-tiny-my-v2-int8");
        model.mkdirs();
        for (String n : new String[]{"encoder.int8.onnx", "decoder.int8.onnx", "tokens.txt", "silero_vad.onnx"}) new java.io.FileOutputStream(new File(model, n)).close();
        LinkedBlockingQueue<short[]> q = new LinkedBlockingQueue<>();
        AudioCapture.standInSource = q;
        for (int take = 0; take < 2; take++) {
            vt.micButton.performClick();
            System.out.println("rec state " + vt.state + " status " + vt.statusText.getText());
            float[] all = new float[24000];
            for (int i = 0; i < 15; i++) {
                short[] c = new short[1600];
                for (int j = 0; j < c.length; j++) { c[j] = (short) (5000 * Math.sin((i * 1600 + j + take) / 4.0)); all[i * 1600 + j] = c[j] / 32768f; }
                q.add(c);
            }
            com.k2fsa.sherpa.onnx.OfflineRecognizer.registerTranscript(all, take == 0 ? vt.promptText.getText().toString() : "xyz");
            AppHarness.waitFor(() -> q.isEmpty());
            SystemClock.sleep(100);
            AppHarness.waitFor(() -> true);
            System.out.println("status " + vt.statusText.getText() + " count " + vt.sampleCount);
            vt.micButton.performClick();
            AppHarness.layout(kb.inputView);
            System.out.println("troot " + vt.rootView.getLeft() + "," + vt.rootView.getTop() + " " + vt.rootView.getWidth() + "x" + vt.rootView.getHeight());
            AppHarness.screenshot(kb.inputView, "v-train" + take);
            System.out.println("review state " + vt.state + " status " + vt.statusText.getText() + " wav " + vt.wavFile);
            vt.playButton.performClick();
            vt.acceptButton.performClick();
            System.out.println("accepted; progress " + vt.progressText.getText());
        }
        File dir = new File(app.getFilesDir(), "voice_training");
        System.out.println("files " + java.util.Arrays.toString(dir.list()));
        SystemClock.sleep(500);
        SampleDatabase sdb = new SampleDatabase(app, 14);
        sdb.open();
        for (unnamed.VoiceClip c : sdb.querySamples(null, null, null)) System.out.println("clip " + c.promptText + " score " + c.qualityScore + " file " + c.filePath);
        sdb.close();
        VoiceDataActivity data = Robolectric.buildActivity(VoiceDataActivity.class).setup().get();
        TextView stats = data.findViewById(ViewIds2.tvStats);
        System.out.println("stats " + stats.getText());
        RecyclerView rv = data.findViewById(ViewIds2.recyclerSamples);
        AppHarness.layout(rv);
        System.out.println("rows " + rv.getChildCount());
        View row0 = rv.getChildAt(0);
        System.out.println("row " + ((TextView) row0.findViewById(ViewIds2.tvPrompt)).getText() + " | " + ((TextView) row0.findViewById(ViewIds2.tvMeta)).getText());
        row0.findViewById(ViewIds2.btnPlay).performClick();
        System.out.println("player " + data.mediaPlayer + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        data.findViewById(ViewIds2.btnExport).performClick();
        System.out.println("export " + shadowOf(app).getNextStartedActivity() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        android.content.Intent ex = shadowOf(data).getNextStartedActivity();
        System.out.println("export2 " + ex + " " + (ex == null ? null : ex.getExtras()));
        menu(kb, "Sync Voice");
        AppHarness.waitFor(() -> {
            SampleDatabase db = new SampleDatabase(app, 14);
            db.open();
            try {
                return db.querySamples("synced_at IS NULL", null, null).isEmpty();
            } finally {
                db.close();
            }
        });
        data.updateStats();
        System.out.println("stats " + stats.getText() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        data.findViewById(ViewIds2.btnDeleteAll).performClick();
        AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor(() -> true);
        System.out.println("stats " + stats.getText() + " files " + java.util.Arrays.toString(dir.list()));
    }
}
