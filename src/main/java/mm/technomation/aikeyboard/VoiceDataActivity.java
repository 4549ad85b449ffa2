/*
 * Shows the locally stored voice recordings in a list, with a one-line summary of count, total
 * minutes, total size and how many are not yet synced. onCreate builds the store, opens its
 * writable database, wires the list and the back, export and delete-all buttons, then calls
 * updateStats. updateStats reloads the shared samples list, refreshes the adapter and recomputes
 * the summary. It queries sampleStore.db directly, so the database must be opened before the first
 * call. onDestroy releases any media player and closes the store.
 */
package mm.technomation.aikeyboard;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import mm.technomation.sqlite.VoiceSampleSQLiteHelper;

import unnamed.ActionClickListener;
import unnamed.SampleAdapter;
import unnamed.VoiceClip;
import unnamed.ViewIds2;
import unnamed.EdgeToEdgeHelper;
import unnamed.LayoutIds;
import unnamed.SampleDatabase;

/** Manages locally stored voice-training recordings: playback, export, delete. */
public class VoiceDataActivity extends AppCompatActivity {
    public static final int NONE = 0;
    public SampleDatabase sampleStore;
    public SampleAdapter adapter;
    public final ArrayList<VoiceClip> samples = new ArrayList<>();
    public TextView statsView, emptyView;
    public MediaPlayer mediaPlayer;

    /**
     * Rebuilds the list in place, so the adapter sees the same list object, then sums durations
     * and file sizes over every loaded sample.
     */
    public final void updateStats() {
        samples.clear();
        samples.addAll(sampleStore.querySamples(null, null, null));
        adapter.notifyDataSetChanged();
        long totalMs = 0, totalBytes = 0;
        for (var s : samples) {
            totalMs += s.durationMs;
            // File.length() returns 0 for a missing file, so a deleted recording adds nothing to
            // the size total instead of failing.
            totalBytes += new File(s.filePath).length();
        }
        int unsynced;
        // Counts rows whose synced_at is still NULL with a raw query on the opened database,
        // separate from the loaded list.
        Cursor cursor = ((SQLiteDatabase) sampleStore.db)
                .rawQuery("SELECT COUNT(*) FROM voice_samples WHERE synced_at IS NULL", null);
        try {
            // An empty result gives 0 rather than an exception.
            unsynced = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
        // Locale.US keeps the decimal point fixed; for example 90000 ms totals 1.5 min and 3145728
        // bytes totals 3.0 MB.
        statsView.setText(String.format(Locale.US,
                "%d recordings · %.1f min · %.1f MB · %d not yet synced",
                samples.size(), totalMs / 60000.0, totalBytes / (1024.0 * 1024), unsynced));
        emptyView.setVisibility(samples.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override public final void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(LayoutIds.activity_voice_data);
        EdgeToEdgeHelper.apply(findViewById(android.R.id.content), false);
        sampleStore = new SampleDatabase(this, 14);
        // The writable database must be set here, before updateStats runs its raw query against
        // it.
        sampleStore.db = ((VoiceSampleSQLiteHelper) sampleStore.helper).getWritableDatabase();
        statsView = findViewById(ViewIds2.tvStats);
        emptyView = findViewById(ViewIds2.tvEmpty);
        RecyclerView rv = findViewById(ViewIds2.recyclerSamples);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SampleAdapter(this);
        rv.setAdapter(adapter);
        // Each button gets an ActionClickListener holding this activity and its own index, 0 to 2.
        findViewById(ViewIds2.btnBack).setOnClickListener(new ActionClickListener(this, 0));
        findViewById(ViewIds2.btnExport).setOnClickListener(new ActionClickListener(this, 1));
        findViewById(ViewIds2.btnDeleteAll).setOnClickListener(new ActionClickListener(this, 2));
        updateStats();
    }

    @Override public final void onDestroy() {
        if (mediaPlayer != null) {
            // A failing release is ignored so that teardown still reaches the store close and
            // super.onDestroy; nulling the field stops later reuse.
            try { mediaPlayer.release(); } catch (Exception ignored) {}
            mediaPlayer = null;
        }
        // The null check covers an onCreate that stopped before the store was built.
        if (sampleStore != null) sampleStore.close();
        super.onDestroy();
    }

}
