package mm.technomation.aikeyboard;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import mm.technomation.sqlite.HandwritingSQLiteHelper;

import unnamed.AttrIds;
import unnamed.Checks;
import unnamed.ClickHandler;
import unnamed.CloudSyncService;
import unnamed.ContentHolder;
import unnamed.HandwritingSample;
import unnamed.LayoutIds;
import unnamed.TaskRunnable;
import unnamed.ValueTarget;
import unnamed.ViewIds2;

/**
 * The handwriting training samples stored on this device: filter chips per character ("all"
 * first), the counts of characters, samples and samples not yet synced, the sample list, and a
 * sync button that uploads the unsynced samples and marks them synced.
 */
public class HandwritingDataActivity extends AppCompatActivity implements ValueTarget {
    /** Filter chip text of the chip that shows every sample. */
    public static final String FILTER_ALL = "all";

    /** Text of the selected filter chip: "all" or a character. */
    public String selectedFilter = FILTER_ALL;
    /** The filter chips: child 0 is "all", then one per character in first-seen order. */
    public LinearLayout filterContainer;
    /** Every stored sample, newest first. */
    public List<HandwritingSample> samples = new ArrayList<>();
    /** The samples the selected filter lets through, as listed. */
    public final ArrayList<HandwritingSample> shown = new ArrayList<>();
    /** The handwriting sample store with its database open. */
    public ContentHolder store;
    public SampleListAdapter adapter;
    public TextView totalCharactersView;
    public TextView totalSamplesView;
    public TextView unsyncedView;
    public View syncButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_handwriting_data);
        store = new ContentHolder(this);
        store.primary = ((HandwritingSQLiteHelper) store.secondary).getWritableDatabase();
        filterContainer = findViewById(ViewIds2.filterContainer);
        totalCharactersView = findViewById(ViewIds2.tvTotalCharacters);
        totalSamplesView = findViewById(ViewIds2.tvTotalSamples);
        unsyncedView = findViewById(ViewIds2.tvUnsyncedCount);
        RecyclerView list = findViewById(ViewIds2.rvSamples);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SampleListAdapter(shown);
        list.setAdapter(adapter);
        syncButton = findViewById(ViewIds2.btnSync);
        syncButton.setOnClickListener(v -> sync());
        reload();
    }

    @Override
    public void onDestroy() {
        if (store != null) store.close();
        super.onDestroy();
    }

    /**
     * Reads every sample again, then rebuilds the chips and counts and reapplies the filter. A
     * filter whose character is gone falls back to "all".
     */
    public void reload() {
        samples = store.getAllSamples();
        LinkedHashSet<String> characters = new LinkedHashSet<>();
        for (HandwritingSample sample : samples) characters.add(sample.text());
        if (!FILTER_ALL.equals(selectedFilter) && !characters.contains(selectedFilter)) {
            selectedFilter = FILTER_ALL;
        }
        filterContainer.removeAllViews();
        filterContainer.addView(makeChip(FILTER_ALL));
        for (String character : characters) filterContainer.addView(makeChip(character));

        long unsynced = unsyncedCount();
        totalCharactersView.setText(characters.size() + " characters");
        totalSamplesView.setText(samples.size() + " samples");
        unsyncedView.setText(unsynced + " not yet synced");
        applyFilter();
    }

    /** The number of samples not yet synced. */
    private long unsyncedCount() {
        return DatabaseUtils.queryNumEntries((SQLiteDatabase) store.primary, "hw_samples", "synced_at IS NULL");
    }

    /** Lists the samples of the selected character, or all of them for "all". */
    public void applyFilter() {
        shown.clear();
        for (HandwritingSample sample : samples) {
            if (FILTER_ALL.equals(selectedFilter) || selectedFilter.equals(sample.text())) {
                shown.add(sample);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A rounded chip that selects its text as the filter; the selected chip is filled and shows
     * white text.
     */
    private TextView makeChip(String text) {
        float density = getResources().getDisplayMetrics().density;
        TextView chip = new TextView(this);
        chip.setText(text);
        int h = Math.round(14 * density), v = Math.round(6 * density);
        chip.setPadding(h, v, h, v);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMarginEnd(Math.round(8 * density));
        chip.setLayoutParams(lp);
        GradientDrawable selected = new GradientDrawable();
        selected.setCornerRadius(16 * density);
        selected.setColor(Color.parseColor("#007AFF"));
        GradientDrawable normal = new GradientDrawable();
        normal.setCornerRadius(16 * density);
        normal.setColor(Color.parseColor("#1F8E8E93"));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, selected);
        background.addState(new int[0], normal);
        chip.setBackground(background);
        chip.setSelected(text.equals(selectedFilter));
        chip.setTextColor(chip.isSelected() ? Color.WHITE : Checks.resolveColorAttr(this, AttrIds.ios_label));
        chip.setOnClickListener(new ClickHandler(3, this, text));
        return chip;
    }

    /** Uploads the unsynced samples on the sync service's thread; the outcome comes back here. */
    public void sync() {
        Toast.makeText(this, "Syncing handwriting data...", Toast.LENGTH_SHORT).show();
        syncButton.setEnabled(false);
        CloudSyncService service = new CloudSyncService(this);
        service.executor.execute(new TaskRunnable(9, service, this));
    }

    /**
     * The upload finished: count samples were accepted and marked synced. The service also gives 0
     * when the server refused the upload, so 0 with samples still waiting means the sync failed.
     */
    @Override
    public void onValue(int count) {
        // The screen was left during the upload, and onDestroy has closed the store.
        if (isDestroyed()) return;
        syncButton.setEnabled(true);
        Toast.makeText(this, count > 0 ? count + " samples synced"
                        : unsyncedCount() > 0 ? "Sync failed: the server took no samples" : "Nothing new to sync",
                Toast.LENGTH_SHORT).show();
        reload();
    }

    /** The upload failed. */
    @Override
    public void onError(String message) {
        syncButton.setEnabled(true);
        Toast.makeText(this, "Sync failed: " + message, Toast.LENGTH_SHORT).show();
    }

    /** Rows of the sample list: the character, its code points, stroke count and date. */
    public static final class SampleListAdapter extends RecyclerView.Adapter<SampleListAdapter.Row> {
        private final List<HandwritingSample> items;
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

        public SampleListAdapter(List<HandwritingSample> items) {
            this.items = items;
        }

        @Override
        public Row onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.item_handwriting_sample, parent, false);
            return new Row(view);
        }

        @Override
        public void onBindViewHolder(Row row, int position) {
            HandwritingSample sample = items.get(position);
            String text = sample.text();
            row.character.setText(text);
            StringBuilder codes = new StringBuilder();
            if (text != null) {
                for (int i = 0; i < text.length(); i++) {
                    if (i > 0) codes.append(' ');
                    codes.append(String.format(Locale.US, "U+%04X", (int) text.charAt(i)));
                }
            }
            row.unicode.setText(codes);
            int strokes = sample.strokes.size();
            row.strokeCount.setText(strokes + (strokes == 1 ? " stroke" : " strokes"));
            row.date.setText(dateFormat.format(new Date(sample.createdAt)));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /** The four text views of one row. */
        public static final class Row extends RecyclerView.ViewHolder {
            final TextView character;
            final TextView unicode;
            final TextView strokeCount;
            final TextView date;

            Row(View view) {
                super(view);
                character = view.findViewById(ViewIds2.tvCharacter);
                unicode = view.findViewById(ViewIds2.tvUnicode);
                strokeCount = view.findViewById(ViewIds2.tvStrokeCount);
                date = view.findViewById(ViewIds2.tvDate);
            }
        }
    }
}
