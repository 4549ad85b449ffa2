/*
 * Lets the user choose the Myanmar keyboard layout and toggle the "yayitFirst" option, both kept
 * in AppPreferences. Each layout card has a preview view fed from its own JSON asset. A check mark
 * shows on the card matching the "myanmarLayout" preference, and updateLayoutChecks recomputes it
 * from that stored value.
 */
package mm.technomation.aikeyboard;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import mm.technomation.view.MyanmarLayoutPreviewView;

import net.grandcentrix.tray.AppPreferences;

import unnamed.ColorIds;
import androidx.core.content.ContextCompat;
import unnamed.EdgeToEdgeHelper;
import unnamed.ViewIds2;
import unnamed.LayoutClick;
import unnamed.LayoutIds;
import unnamed.SwitchListener;

// Activity for selecting the active Myanmar layout (Traditional vs Ninja).
public class MyanmarLayoutActivity extends AppCompatActivity {

    public static final int INITIAL_STATE = 0;

    public AppPreferences prefs;
    public ImageView traditionalCheck;
    public ImageView ninjaCheck;

    public final void updateLayoutChecks() {
        // With no stored value, ninja counts as active; any value other than the two known names
        // hides both checks.
        String active = prefs.getString("myanmarLayout", "ninja");
        traditionalCheck.setVisibility("traditional".equals(active) ? View.VISIBLE : View.INVISIBLE);
        ninjaCheck.setVisibility("ninja".equals(active) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_myanmar_layout);
        EdgeToEdgeHelper.apply(findViewById(ViewIds2.scrollView), true);
        prefs = new AppPreferences(getApplicationContext());

        int bg = ContextCompat.getColor(this, ColorIds.nk_bg);
        int text = ContextCompat.getColor(this, ColorIds.nk_text_primary);

        MyanmarLayoutPreviewView trad = findViewById(ViewIds2.preview_traditional);
        trad.setColors(bg, text);
        // Each preview gets the screen background and primary text colours, and a different layout
        // asset path.
        trad.setLayoutAsset("keyboards/normal_myanmar.json");

        MyanmarLayoutPreviewView ninja = findViewById(ViewIds2.preview_ninja);
        ninja.setColors(bg, text);
        ninja.setLayoutAsset("keyboards/myanmar.json");

        traditionalCheck = findViewById(ViewIds2.check_traditional);
        ninjaCheck = findViewById(ViewIds2.check_ninja);

        // Both cards and the back button share LayoutClick with codes 0, 1 and 2.
        findViewById(ViewIds2.card_traditional).setOnClickListener(new LayoutClick(this, 0));
        findViewById(ViewIds2.card_ninja).setOnClickListener(new LayoutClick(this, 1));
        findViewById(ViewIds2.btn_back).setOnClickListener(new LayoutClick(this, 2));

        // Must run after both check views are found, since it uses them directly.
        updateLayoutChecks();

        SwitchCompat yayitSwitch = findViewById(ViewIds2.switch_yayit_first);
        // The stored value (default false) is applied before the listener is attached, so setting
        // the initial state does not trigger SwitchListener.
        yayitSwitch.setChecked(prefs.getBoolean("yayitFirst", false));
        yayitSwitch.setOnCheckedChangeListener(new SwitchListener(this, 1));
    }
}
