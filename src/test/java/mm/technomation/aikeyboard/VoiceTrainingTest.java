/*
 * Tests the keyboard's voice training end to end. A shared queue feeds PCM chunks to AudioCapture
 * through its standInSource, record presses the trainer's mic button around those chunks, and rows
 * and files read back what the trainer stored in its SampleDatabase and recordings folder. Each
 * test signs in, opens the trainer from the keyboard menu and agrees or declines consent. It then
 * checks trainer state numbers, prompt progress, database rows, files, toasts and the sample ids
 * StandInServer holds after a sync. Capture and sync run off the main thread, so steps wait on
 * thread names, sample counts or toasts before asserting.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.k2fsa.sherpa.onnx.OfflineRecognizer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.ZipFile;

import net.grandcentrix.tray.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;
import unnamed.AudioCapture;
import unnamed.ModelFile;
import unnamed.ModelPaths;
import unnamed.SampleDatabase;
import unnamed.VoiceClip;
import unnamed.VoiceTrainer;
import unnamed.ViewIds2;

/**
 * Voice training and voice data: consent, recording prompts into voice_samples, their
 * rating, the voice data screen (list, stats, play, delete, export) and the sync to sync.example.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceTrainingTest {

    /** The stand-in microphone: chunks of PCM the capture reads while a test speaks. */
    private final LinkedBlockingQueue<short[]> microphone = new LinkedBlockingQueue<>();

    @After
    public void tearDown() {
        // Both settings are changed through static calls, so they are reset after each test to
        // keep one test's microphone or server outage out of the next.
        AudioCapture.standInSource = null;
        StandInServer.setDown("sync.example", false);
    }

    /** Signs in with the voice account and starts the keyboard, with or without the microphone. */
    private static AppHarness.Keyboard keyboard(boolean micAllowed) throws Exception {
        // The premium account is the one with voice access; the last test shows a pro account
        // being refused.
        StandInServer.setPaid("premium@example.com", "premium");
        AppHarness.signIn("premium@example.com", "premium-pass");
        // Granting RECORD_AUDIO before the keyboard starts decides whether the trainer can record
        // at once or must first ask for the permission.
        if (micAllowed) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
    }

    /** Records a take of the given number of 100 ms chunks of a tone; returns its samples. */
    private float[] record(VoiceTrainer trainer, int chunks, double pitch) throws InterruptedException {
        // The last take's capture ends at its next read; until then it would take this one's audio.
        AppHarness.waitOffMain(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getName().equals("voice-training-capture")));
        // The queue is attached only once the previous capture thread is gone, so no leftover
        // reader takes these chunks.
        AudioCapture.standInSource = microphone;
        trainer.micButton.performClick();
        // The tap must put the trainer in state 3 before any audio is queued.
        assertEquals(3, trainer.state);
        // 1600 samples are one 100 ms chunk, or 16000 per second. So 15 chunks make 24000 samples,
        // which the status later shows as 1.5s.
        float[] take = new float[chunks * 1600];
        for (int c = 0; c < chunks; c++) {
            short[] chunk = new short[1600];
            for (int i = 0; i < chunk.length; i++) {
                // A sine of amplitude 5000 with a period of 2π·pitch samples. The same shorts
                // divided by 32768 give the floats returned to the caller, so the peak of 5000
                // becomes about 0.153.
                chunk[i] = (short) (5000 * Math.sin((c * 1600 + i) / pitch));
                take[c * 1600 + i] = chunk[i] / 32768f;
            }
            microphone.add(chunk);
        }
        // Polls until the trainer has taken in every queued sample; the second tap then stops the
        // take.
        AppHarness.waitOffMain(() -> trainer.sampleCount == take.length);
        trainer.micButton.performClick();
        return take;
    }

    /** Taps a button of the confirmation that shows; the dialog hands the tap on through the main looper. */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // The always-true wait serves only to run pending main-looper work, so the dialog's
        // handler has acted by the time answer returns.
        AppHarness.waitFor(() -> true);
    }

    /** The stored recordings. */
    private static List<VoiceClip> rows() {
        // Reads every stored sample ordered by created_at, which is the order the takes were
        // accepted in. The database is closed even if the query throws.
        SampleDatabase store = new SampleDatabase(RuntimeEnvironment.getApplication(), 14);
        store.open();
        try {
            return store.querySamples(null, null, "created_at");
        } finally {
            store.close();
        }
    }

    /** The files in the trainer's recordings folder. */
    private static int files() {
        // list returns null when the voice_training folder doesn't exist yet, which is counted as
        // zero files.
        String[] names = new File(RuntimeEnvironment.getApplication().getFilesDir(), "voice_training").list();
        return names == null ? 0 : names.length;
    }

    @Test
    public void trainingRecordsTwoPromptsThatAreListedSyncedAndDeleted() throws Exception {
        AppHarness.Keyboard kb = keyboard(true);
        Application app = RuntimeEnvironment.getApplication();

        // Declining consent closes the trainer; nothing is recorded.
        AppHarness.menu(kb, "Read Aloud");
        // keyboardState holds the trainer the menu opened. The same object is used again after the
        // menu is chosen a second time.
        VoiceTrainer trainer = kb.service.keyboardState;
        assertEquals(View.VISIBLE, trainer.consentGroup.getVisibility());
        trainer.rootView.findViewById(ViewIds2.vtDecline).performClick();
        // Declining detaches the trainer's root view and leaves the consent preference at its
        // false default.
        assertNull(trainer.rootView.getParent());
        assertFalse(new AppPreferences(app).getBoolean("voiceTrainingConsent", false));
        assertEquals(0, rows().size());

        // Agreeing shows the prompts from the assets; two takes are accepted.
        AppHarness.menu(kb, "Read Aloud");
        assertEquals(View.VISIBLE, trainer.consentGroup.getVisibility());
        trainer.rootView.findViewById(ViewIds2.vtAgree).performClick();
        assertTrue(new AppPreferences(app).getBoolean("voiceTrainingConsent", false));
        // Progress counts prompts from 1 out of 5, and each accepted take moves it on, so two
        // takes reach 3 / 5.
        assertEquals("1 / 5", trainer.progressText.getText().toString());
        List<String> prompts = new ArrayList<>();
        for (int take = 0; take < 2; take++) {
            prompts.add(trainer.promptText.getText().toString());
            // 15 chunks make a 1.5 s take. The pitch changes per take so that the two recordings
            // differ.
            record(trainer, 15, 4.0 + take);
            // After a take stops, the trainer must be in state 4 and report the take's 24000
            // samples as 1.5s.
            assertEquals(4, trainer.state);
            assertEquals("1.5s — keep this take?", trainer.statusText.getText().toString());
            trainer.acceptButton.performClick();
        }
        assertEquals("3 / 5", trainer.progressText.getText().toString());
        List<VoiceClip> rows = rows();
        assertEquals(2, rows.size());
        assertEquals(2, files());
        for (int i = 0; i < 2; i++) {
            // Rows come back in take order, each with the prompt shown at its take, a duration of
            // 1500 ms and a file on disk.
            assertEquals(prompts.get(i), rows.get(i).promptText);
            assertEquals(1500, rows.get(i).durationMs);
            assertTrue(new File(rows.get(i).filePath).isFile());
        }

        // The voice data screen lists them.
        VoiceDataActivity data = Robolectric.buildActivity(VoiceDataActivity.class).setup().get();
        TextView stats = data.findViewById(ViewIds2.tvStats);
        // The stats line gives the count, minutes, megabytes and the number not yet synced. Two
        // 1.5 s takes are 3 s, about 0.05 min, which shows as 0.1.
        assertEquals("2 recordings · 0.1 min · 0.1 MB · 2 not yet synced", stats.getText().toString());
        RecyclerView list = data.findViewById(ViewIds2.recyclerSamples);
        // The RecyclerView has no child views to count until it gets a layout pass.
        AppHarness.layout(list);
        assertEquals(2, list.getChildCount());

        // Sync uploads both to the stand-in and marks them synced.
        AppHarness.menu(kb, "Sync Voice");
        // The sync runs off the main thread, so rows are polled until the second one has a
        // syncedAt, and the first is then checked as well.
        AppHarness.waitFor(() -> rows().get(1).syncedAt != null);
        assertNotNull(rows().get(0).syncedAt);
        List<String> held = StandInServer.voiceSampleIds("premium@example.com");
        // The ids come from the snapshot taken before the sync; syncing doesn't change them, and
        // both must be held for the premium account.
        assertTrue(held.contains(rows.get(0).sampleId) && held.contains(rows.get(1).sampleId));
        // The count is told on the main thread once the sync's worker has marked the rows.
        AppHarness.waitFor(() -> "2 recordings uploaded".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2 recordings uploaded", ShadowToast.getTextOfLatestToast());
        // A new screen is built so that its stats are read after the sync has marked the rows.
        data = Robolectric.buildActivity(VoiceDataActivity.class).setup().get();
        stats = data.findViewById(ViewIds2.tvStats);
        assertEquals("2 recordings · 0.1 min · 0.1 MB · 0 not yet synced", stats.getText().toString());

        // Delete all, after its confirmation, empties the list and the folder.
        data.findViewById(ViewIds2.btnDeleteAll).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // The same stats view updates in place after Delete all, without rebuilding the screen.
        assertEquals("0 recordings · 0.0 min · 0.0 MB · 0 not yet synced", stats.getText().toString());
        assertEquals(View.VISIBLE, data.findViewById(ViewIds2.tvEmpty).getVisibility());
        assertEquals(0, rows().size());
        assertEquals(0, files());
    }

    @Test
    public void takesAreCheckedRatedAndNeedTheMicrophone() throws Exception {
        AppHarness.Keyboard kb = keyboard(false);
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.menu(kb, "Read Aloud");
        VoiceTrainer trainer = kb.service.keyboardState;
        trainer.rootView.findViewById(ViewIds2.vtAgree).performClick();

        // Without the permission the mic asks for it; once granted the keyboard reopens the trainer.
        assertEquals(1, trainer.state);
        trainer.micButton.performClick();
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(MicPermissionActivity.class.getName(), asked.getComponent().getClassName());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Running MicPermissionActivity with the permission granted, and then restarting input,
        // reattaches the trainer in state 2.
        Robolectric.buildActivity(MicPermissionActivity.class, asked).setup();
        AppHarness.restartInput(kb);
        assertNotNull(trainer.rootView.getParent());
        assertEquals(2, trainer.state);

        // A take under a second is refused; a redone take leaves no file; a skip stores nothing.
        record(trainer, 5, 3.0);
        assertEquals("Too short — try again", ShadowToast.getTextOfLatestToast());
        assertEquals(2, trainer.state);
        assertEquals(0, files());
        record(trainer, 12, 3.0);
        assertEquals(1, files());
        // Redo removes the pending take's file. Skip then drops the next take, moves to prompt 2
        // and stores no row.
        trainer.redoButton.performClick();
        assertEquals(0, files());
        record(trainer, 12, 3.0);
        trainer.skipButton.performClick();
        assertEquals("2 / 5", trainer.progressText.getText().toString());
        assertEquals(0, files());
        assertEquals(0, rows().size());

        // With the Myanmar model on the device, an accepted take is rated by the engine: the
        // stand-in hears exactly the prompt, so the score is 1.
        File model = ModelPaths.modelDir(app, ModelPaths.myanmarModel);
        // Empty files with each of the model's file names are enough for the Myanmar model to
        // count as present on the device.
        model.mkdirs();
        for (ModelFile file : ModelPaths.myanmarModel.modelFiles) new FileOutputStream(new File(model, file.name)).close();
        String prompt = trainer.promptText.getText().toString();
        // registerTranscript ties the exact samples that record returns to the prompt, so
        // recognising the accepted take yields the prompt itself.
        OfflineRecognizer.registerTranscript(record(trainer, 12, 2.0), prompt);
        trainer.acceptButton.performClick();
        // The score is filled in after the row is stored, so it is polled until non-null, and 1 is
        // then asserted with zero tolerance.
        AppHarness.waitFor(() -> rows().get(0).qualityScore != null);
        assertEquals(1f, rows().get(0).qualityScore, 0f);
        assertEquals(prompt, rows().get(0).promptText);
    }

    @Test
    public void voiceDataScreenPlaysExportsAndDeletesOneAndSyncErrorsAreTold() throws Exception {
        AppHarness.Keyboard kb = keyboard(true);
        AppHarness.menu(kb, "Read Aloud");
        VoiceTrainer trainer = kb.service.keyboardState;
        trainer.rootView.findViewById(ViewIds2.vtAgree).performClick();
        // Two 1.2 s takes give the screen two rows to play, export and delete.
        for (int take = 0; take < 2; take++) {
            record(trainer, 12, 3.0 + take);
            trainer.acceptButton.performClick();
        }

        // A failing server leaves the recordings unsynced and says why.
        StandInServer.setDown("sync.example", true);
        AppHarness.menu(kb, "Sync Voice");
        AppHarness.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Voice sync failed"));
        assertEquals("Voice sync failed: Service unavailable", ShadowToast.getTextOfLatestToast());
        assertNull(rows().get(0).syncedAt);

        VoiceDataActivity data = Robolectric.buildActivity(VoiceDataActivity.class).setup().get();
        RecyclerView list = data.findViewById(ViewIds2.recyclerSamples);
        AppHarness.layout(list);
        // The first laid-out row shows samples.get(0), so its prompt text is compared with that
        // clip.
        View row = list.getChildAt(0);
        VoiceClip clip = data.samples.get(0);
        assertEquals(clip.promptText, ((TextView) row.findViewById(ViewIds2.tvPrompt)).getText().toString());

        // Play: the recording's file goes to the player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.filePath), new ShadowMediaPlayer.MediaInfo(1200, 0));
        row.findViewById(ViewIds2.btnPlay).performClick();
        assertNotNull(data.mediaPlayer);
        assertEquals(DataSource.toDataSource(clip.filePath), shadowOf(data.mediaPlayer).getDataSource());

        // Export: a zip of the files and a list of what each says, offered through the provider.
        data.findViewById(ViewIds2.btnExport).performClick();
        // Export starts a chooser that wraps a send intent. Its stream is a content URI under the
        // app's provider, pointing at voice_export/voice_recordings.zip in the cache directory.
        Intent chooser = shadowOf(data).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://mm.technomation.aikeyboard.provider/voice_export/voice_recordings.zip",
                String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)));
        try (ZipFile zip = new ZipFile(new File(data.getCacheDir(), "voice_export/voice_recordings.zip"))) {
            // Three entries: recordings.csv and the two clip files, one of which is checked by
            // name.
            assertEquals(3, zip.size());
            assertNotNull(zip.getEntry("recordings.csv"));
            assertNotNull(zip.getEntry(new File(clip.filePath).getName()));
        }

        // Delete one: Cancel keeps it, Delete removes its row and file.
        row.findViewById(ViewIds2.btnDelete).performClick();
        // Cancel leaves both rows. The same row's delete, once confirmed, removes the clip's row
        // and file and leaves one of each.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, rows().size());
        row.findViewById(ViewIds2.btnDelete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, rows().size());
        assertFalse(new File(clip.filePath).exists());
        assertEquals(1, files());
        TextView stats = data.findViewById(ViewIds2.tvStats);
        // Only the ends of the stats are checked, since the minutes and size depend on the
        // remaining file.
        assertTrue(stats.getText().toString().startsWith("1 recordings · "));
        assertTrue(stats.getText().toString().endsWith(" · 1 not yet synced"));
    }

    @Test
    public void accountWithoutVoiceIsRefusedTraining() throws Exception {
        // The pro account has no voice access even with the microphone permission granted.
        StandInServer.setPaid("pro@example.com", "pro");
        AppHarness.signIn("pro@example.com", "pro-pass");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        // The menu has no voice items; a training request (as the permission screen leaves it) is refused.
        kb.inputView.findViewById(ViewIds2.btnMenu).performClick();
        for (unnamed.MenuItem item : kb.service.menuKeyboardView.menuItems) {
            assertFalse(item.label.equals("Read Aloud"));
        }
        AppPreferences prefs = new AppPreferences(app);
        // On restartInput these two flags make the keyboard try to open training. The account is
        // refused with a toast and keyboardState stays null.
        prefs.put("voice_pending_open", true);
        prefs.put("voice_training_requested", true);
        AppHarness.restartInput(kb);
        assertEquals("Voice training is available to beta testers with voice access only", ShadowToast.getTextOfLatestToast());
        assertNull(kb.service.keyboardState);
    }
}
