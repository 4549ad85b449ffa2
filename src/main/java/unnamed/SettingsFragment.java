/*
 * Builds the keyboard settings screen in code rather than from XML: five categories of switches,
 * two lists and one seek bar. onCreatePreferences first installs a TrayDataStore on the
 * PreferenceManager, then creates each entry through the category, toggle and choice helpers.
 * Every value an entry reads or writes therefore passes through Tray rather than
 * SharedPreferences. The store passes keys and value types through unchanged, so each entry's key,
 * type and default must match what the keyboard reads.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceDataStore;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreferenceCompat;

import net.grandcentrix.tray.AppPreferences;

/**
 * The keyboard settings on the home screen's settings tab. Each entry is a setting the keyboard
 * service reads from Tray (AppPreferences), under the key and with the default the keyboard
 * uses, and every change is written straight into Tray, so the keyboard sees it on its next read.
 */
public class SettingsFragment extends PreferenceFragmentCompat {

    /** Builds the settings screen over the Tray store. */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        PreferenceManager manager = getPreferenceManager();
        // The store is installed before any entry is created or attached, so the initial values
        // read while the screen is assembled come from Tray.
        manager.setPreferenceDataStore(new TrayDataStore(new AppPreferences(requireContext())));
        // Entries are built with the manager's context rather than the fragment's own, so they use
        // the context the preference fragment set up for its screen.
        Context context = manager.getContext();
        PreferenceScreen screen = manager.createPreferenceScreen(context);

        PreferenceCategory typing = category(screen, "Typing");
        typing.addPreference(toggle(context, "autoCorrect", "Auto-correct",
                "Correct misspelled words as you type", true));
        typing.addPreference(toggle(context, "preview", "Key preview",
                "Show the pressed key above your finger", false));
        typing.addPreference(toggle(context, "sound", "Sound on key press", null, false));
        typing.addPreference(toggle(context, "vibrate", "Vibrate on key press", null, false));
        // Labels and values are parallel arrays: the label at index i stores the value at index i.
        // Picking "200 ms" writes the string "200" under popup_delay_time. The default "100" is
        // one of the values, so an untouched setting shows "100 ms".
        typing.addPreference(choice(context, "popup_delay_time", "Key popup delay",
                new String[]{"50 ms", "100 ms", "200 ms", "300 ms", "500 ms"},
                new String[]{"50", "100", "200", "300", "500"}, "100"));

        PreferenceCategory layout = category(screen, "Layout");
        // The keyboard height is a seek bar from 70 to 130 with an increment of 5, and it is
        // stored as an int through putInt.
        SeekBarPreference height = new SeekBarPreference(context);
        height.setKey("keyboardHeight");
        height.setTitle("Keyboard height (%)");
        height.setMin(70);
        height.setMax(130);
        height.setSeekBarIncrement(5);
        height.setShowSeekBarValue(true);
        // The default is an Integer because the seek bar reads its value with getInt. A stored
        // value outside 70 to 130 is held within those limits when the seek bar sets it.
        height.setDefaultValue(100);
        layout.addPreference(height);
        layout.addPreference(toggle(context, "english6Row", "Number row",
                "Add a row of number keys above the English and Myanglish letters", false));
        layout.addPreference(toggle(context, "splitModeWide", "Split keyboard",
                "Split the keys in two halves on tablets", false));
        layout.addPreference(toggle(context, "curvedScreen", "Curved screen",
                "Keep the keys clear of curved screen edges", false));

        PreferenceCategory myanmar = category(screen, "Myanmar");
        myanmar.addPreference(toggle(context, "physicalMyanmar", "Myanmar on hardware keyboard",
                "Type Myanmar from a physical keyboard in the Myanmar layouts", true));
        // The lowercase value is stored, not the shown label, so the store holds "zawcode" or
        // "myanmar3".
        myanmar.addPreference(choice(context, "hardwareLayout", "Hardware keyboard layout",
                new String[]{"Zawcode", "Myanmar3"}, new String[]{"zawcode", "myanmar3"}, "zawcode"));
        myanmar.addPreference(toggle(context, "recognizeMyanglishWithEnglish", "English words in Myanglish",
                "Swipe typing in Myanglish also recognizes English words", false));

        PreferenceCategory look = category(screen, "Theme");
        look.addPreference(toggle(context, "themeDayNightAuto", "Day and night themes",
                "Switch between the day and night theme with the system's dark mode", false));

        PreferenceCategory data = category(screen, "Data");
        data.addPreference(toggle(context, "swipeDataCollection", "Collect swipe samples",
                "Keep samples of your swipes to improve swipe typing", false));
        // The screen is set only once every category and entry has been added.
        setPreferenceScreen(screen);
    }

    /** A titled group, added to the screen so its entries can be added to it. */
    static PreferenceCategory category(PreferenceScreen screen, String title) {
        PreferenceCategory category = new PreferenceCategory(screen.getContext());
        category.setTitle(title);
        category.setIconSpaceReserved(false);
        screen.addPreference(category);
        return category;
    }

    /** An on/off setting. */
    static SwitchPreferenceCompat toggle(Context context, String key, String title, String summary,
            boolean defaultValue) {
        // A null summary, which the sound and vibrate switches pass, leaves the switch with no
        // summary line. The default is a Boolean, which the switch reads through getBoolean when
        // Tray holds no value for the key.
        SwitchPreferenceCompat toggle = new SwitchPreferenceCompat(context);
        toggle.setKey(key);
        toggle.setTitle(title);
        toggle.setSummary(summary);
        toggle.setDefaultValue(defaultValue);
        toggle.setIconSpaceReserved(false);
        return toggle;
    }

    /** A setting picked from a list; the picked entry is its summary. */
    static ListPreference choice(Context context, String key, String title, String[] labels,
            String[] values, String defaultValue) {
        // The title is also the dialog title. SimpleSummaryProvider shows the label that belongs
        // to the stored value; a stored value that matches no entry shows the provider's not-set
        // text instead.
        ListPreference choice = new ListPreference(context);
        choice.setKey(key);
        choice.setTitle(title);
        choice.setDialogTitle(title);
        choice.setEntries(labels);
        choice.setEntryValues(values);
        choice.setDefaultValue(defaultValue);
        choice.setSummaryProvider(ListPreference.SimpleSummaryProvider.getInstance());
        choice.setIconSpaceReserved(false);
        return choice;
    }

    /** Hands the preference screen's reads and writes on to Tray, where the keyboard reads them. */
    static final class TrayDataStore extends PreferenceDataStore {

        /** The app's settings store. */
        final AppPreferences prefs;

        TrayDataStore(AppPreferences prefs) {
            this.prefs = prefs;
        }

        @Override
        public void putString(String key, String value) {
            // Only the two lists write here, so popup_delay_time is stored as a string such as
            // "100", not as a number.
            prefs.put(key, value);
        }

        @Override
        public void putInt(String key, int value) {
            // Only the height seek bar writes here, so keyboardHeight is stored as an int.
            prefs.put(key, value);
        }

        @Override
        public void putBoolean(String key, boolean value) {
            // Every switch writes here, so the switch values stay booleans in Tray.
            prefs.put(key, value);
        }

        @Override
        public String getString(String key, String defaultValue) {
            // Each entry passes its own default here, so a setting Tray has never stored shows the
            // default set above.
            return prefs.getString(key, defaultValue);
        }

        @Override
        public int getInt(String key, int defaultValue) {
            return prefs.getInt(key, defaultValue);
        }

        @Override
        public boolean getBoolean(String key, boolean defaultValue) {
            return prefs.getBoolean(key, defaultValue);
        }
    }
}
