/*
 * Lists the user's custom themes and starts a cloud sync of them, but only when the
 * "featureThemes" flag is on. onCreate either finishes at once or builds the list with
 * ThemeAdapter and three ThemeClick buttons. Each onResume reloads the list through reloadThemes,
 * and only the first reload of this instance calls syncAllThemes.
 */
package mm.technomation.aikeyboard;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.grandcentrix.tray.AppPreferences;

import unnamed.CallbackDispatcher;
import unnamed.CloudSyncService;
import unnamed.EdgeToEdgeHelper;
import unnamed.ViewIds2;
import unnamed.LayoutIds;
import unnamed.SuccessRunnable;
import unnamed.TaskRunnable;
import unnamed.ThemeAdapter;
import unnamed.ThemeClick;
import unnamed.ThemeUtils;

public class MyThemesActivity extends AppCompatActivity {
    public static final int INITIAL_STATE = 0;

    public AppPreferences prefs;
    public CloudSyncService syncManager;

    public TextView statusText, syncAllButton;
    public ArrayList themes = new ArrayList();
    public Map themeCache = new HashMap<>();
    /**
     * Set on the first reloadThemes call so that later reloads skip the sync.
     */
    public boolean loaded = false;

    public ThemeAdapter themesAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new AppPreferences(getApplicationContext());

        // Theme Builder is Pro-gated
        if (!prefs.getBoolean("featureThemes", false)) {
            // This runs before setContentView. Finishing inside onCreate skips onStart and
            // onResume, so reloadThemes never runs with the views unset.
            Toast.makeText(this, "Theme Builder is a Pro feature — please upgrade to use it", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        setContentView(LayoutIds.activity_my_themes);
        EdgeToEdgeHelper.apply(findViewById(ViewIds2.myThemesRoot), true);

        syncManager = new CloudSyncService(this);

        statusText = findViewById(ViewIds2.tvMyThemesStatus);
        syncAllButton = findViewById(ViewIds2.btnSyncAll);

        // Back button
        ImageButton back = findViewById(ViewIds2.btnBack);
        back.setOnClickListener(new ThemeClick(this, 0));

        // New theme button
        ImageButton create = findViewById(ViewIds2.btnNewTheme);
        create.setOnClickListener(new ThemeClick(this, 1));

        syncAllButton.setOnClickListener(new ThemeClick(this, 2));

        // List
        themesAdapter = new ThemeAdapter(this, 0);
        ListView list = findViewById(ViewIds2.myThemesList);
        list.setAdapter(themesAdapter);
    }

    @Override
    public final void onResume() {
        super.onResume();
        reloadThemes();
    }

    public final void reloadThemes() {
        // The list is replaced on each reload; the adapter is then told that its data changed.
        themes = ThemeUtils.listCustomThemes(this);
        // The empty-state text shows only when there are no custom themes.
        statusText.setVisibility(themes.isEmpty() ? View.VISIBLE : View.GONE);
        themesAdapter.notifyDataSetChanged();

        // Only the first load syncs: the sync's completion reloads the list, which would otherwise
        // start the next sync.
        if (!loaded) {
            loaded = true;
            syncAllThemes();
        }
    }

    public final void syncAllThemes()
    {
        CloudSyncService service = syncManager;
        // CallbackDispatcher with code 2 receives the sync result in both branches below.
        CallbackDispatcher callback = new CallbackDispatcher(2, this);
        // When theme sync is off, the callback is told at once that nothing was synced instead of
        // running the sync on the executor.
        if (!service.isThemeFeatureEnabled())
        {
            // SuccessRunnable with code 3 is posted through the service's runOnMain.
            service.runOnMain(new SuccessRunnable(callback, 3));
            return;
        }
        // Same task code 29 that MainActivity runs, but here with the callback, so the screen
        // hears when the sync ends.
        service.executor.execute(new TaskRunnable(29, service, callback));
    }
}
