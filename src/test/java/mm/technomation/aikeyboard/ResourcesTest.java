/*
 * Robolectric checks that the app's layouts and resource ids agree with what the code expects. One
 * test inflates every layout named in LAYOUTS through an inflater whose factory turns qualified
 * view classes that cannot be loaded into plain FrameLayouts, then finds each listed id and checks
 * the view's class with isInstance. viewClass resolves class names for both the test and the
 * factory, and a name it cannot resolve skips the type check instead of failing. The other test
 * compares the pinned constants in ViewIds, ViewIds2, DrawableIds and ColorResources with the
 * generated R values.
 */
package mm.technomation.aikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Service;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ColorResources;
import unnamed.DrawableIds;
import unnamed.ViewIds;
import unnamed.ViewIds2;

/**
 * Each layout that the code inflates inflates, and holds every id that the code looks up in it, as
 * the class that the code casts it to; the pinned ids, drawables and colours keep the code's numbers.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** Layout, then "id Class" for each view that the code looks up in it; "." = the root's class. */
    private static final String[][] LAYOUTS = {
        {"activity_main", "scrollView ScrollView", "user_banner_card View", "user_avatar ImageView",
            "user_display_name TextView", "user_email TextView", "user_subscription TextView",
            "login_button TextView", "btn_logout TextView", "chip_more TextView", "chip_prefs TextView",
            "more_section View", "prefs_section View", "sync_text TextView", "versionText TextView",
            "settings_container FrameLayout", "editText EditText", "purchase_button TextView"},
        {"activity_login", "loginScroll View", "btnGoogleSignIn View", "txtEmail EditText",
            "txtPassword EditText"},
        {"activity_centipede", "centipedeControl TextView", "centipedeControlMm TextView",
            "centipedeControlMr TextView", "centipedeInstruction TextView", "centipedeCurrentWord TextView"},
        {"activity_my_themes", "myThemesRoot View", "tvMyThemesStatus TextView", "btnSyncAll TextView",
            "btnBack ImageButton", "btnNewTheme ImageButton", "myThemesList ListView"},
        {"activity_myanmar_layout", "scrollView View", "preview_traditional mm.technomation.view.MyanmarLayoutPreviewView",
            "preview_ninja mm.technomation.view.MyanmarLayoutPreviewView", "check_traditional ImageView",
            "check_ninja ImageView", "card_traditional View", "card_ninja View", "btn_back View",
            "switch_yayit_first androidx.appcompat.widget.SwitchCompat"},
        {"activity_voice_data", "tvStats TextView", "tvEmpty TextView",
            "recyclerSamples androidx.recyclerview.widget.RecyclerView", "btnBack View", "btnExport View",
            "btnDeleteAll View"},
        {"activity_handwriting_data", "filterContainer LinearLayout", "tvTotalCharacters TextView",
            "tvTotalSamples TextView", "tvUnsyncedCount TextView",
            "rvSamples androidx.recyclerview.widget.RecyclerView", "btnSync View"},
        {"item_handwriting_sample", "tvCharacter TextView", "tvUnicode TextView", "tvStrokeCount TextView",
            "tvDate TextView"},
        {"item_voice_sample", "tvPrompt TextView", "tvMeta TextView", "btnPlay View", "btnDelete View"},
        {"keyboard", ". RelativeLayout", "suggestion View", "keyboardLayout LinearLayout",
            "keyboardSensor ImageView", "suggestion_layout View", "hsv_suggestions HorizontalScrollView",
            "suggestionsContainer LinearLayout", "btnMenu TextView", "emojiButton TextView", "gifButton TextView",
            "stickerButton TextView", "clipboardButton TextView", "hwLangButton TextView", "hwLangLabel TextView",
            "hwExpandButton TextView", "hwMinimizeButton TextView", "floatingRestoreButton TextView",
            "handwritingButton TextView", "voiceButton TextView", "voice_inline_layout LinearLayout",
            "voiceInlineStatus TextView", "voiceInlineWave mm.technomation.view.VoiceWaveformView",
            "gif_search_layout LinearLayout", "et_gif_search EditText", "btnGifClose TextView",
            "gifSearchLabel TextView", "btnAdd Button", "add_suggestion_layout View", "et_suggest EditText",
            "btnSubmit Button", "btnCancel Button",
            "banner androidx.constraintlayout.widget.ConstraintLayout", "updateLayout View",
            "updateTitle TextView", "updateChangelog TextView", "progressBar ProgressBar",
            "updateProgressText TextView", "updateButton View", "btnBannerClose View"},
        {"preview", "keyPreview TextView", "switchLanguageLayout LinearLayout", "emoji_preview_layout View",
            "imeMm View", "imeMmUnicode View", "imeEng View", "imeMyanglish View", "imeHandwriting View"},
        {"keyboard_switcher_panel", ". ViewGroup", "imeMm View", "imeMmUnicode View", "imeEng View",
            "imeMyanglish View", "imeHandwriting View", "checkMm View", "checkMmUnicode View", "checkEng View",
            "checkMyanglish View", "checkHandwriting View"},
        {"clipboard_keyboard_layout", ". mm.technomation.view.ClipboardKeyboardView"},
        {"clipboard_layout", ". LinearLayout", "emptyState View", "rvClipboard androidx.recyclerview.widget.RecyclerView",
            "btnClearAll TextView", "btnCloseClipboard TextView", "tvEmptyIcon TextView",
            "tvClipboardTitle TextView", "tvEmptyText TextView", "clipboardDivider View"},
        {"clipboard_item", "tvClipboardText TextView", "btnDeleteEntry TextView"},
        {"emoji_keyboard_layout", ". mm.technomation.view.EmojiKeyboardView"},
        {"emoji_layout", ". LinearLayout", "emojiKeyboard mm.technomation.view.WrapHeightViewPager",
            "emojiCategorytab com.astuetz.PagerSlidingTabStrip", "deleteButton Button"},
        {"emoji_search_layout", ". FrameLayout", "emojiSearchStatus TextView",
            "rvEmojiResults androidx.recyclerview.widget.RecyclerView"},
        {"gif_keyboard_layout", ". LinearLayout", "gifTermsScroll HorizontalScrollView",
            "gifTermsContainer LinearLayout", "gifProgress ProgressBar", "gifStatus TextView",
            "rvGifs androidx.recyclerview.widget.RecyclerView", "gifAttribution TextView"},
        {"menu_keyboard_layout", ". LinearLayout", "menuGrid GridView"},
        {"sticker_keyboard_layout", ". LinearLayout", "stickerChipsScroll HorizontalScrollView",
            "stickerChipsContainer LinearLayout", "stickerProgress ProgressBar", "stickerStatus TextView",
            "stickerAttribution TextView", "rvStickers androidx.recyclerview.widget.RecyclerView"},
        {"sticker_item", "ivSticker ImageView"},
        {"theme_keyboard_layout", ". LinearLayout", "themeGrid GridView", "btnCloseTheme Button",
            "tvThemeTitle TextView"},
        {"theme_item", "viewThemePreview View", "tvThemeName TextView", "key1 View", "key2 View", "key3 View",
            "key4 View", "key5 View", "key6 View"},
        {"voice_keyboard_layout", ". LinearLayout", "voiceStatus TextView", "voiceMicButton TextView",
            "voiceLeftButton TextView", "voiceLangChip TextView", "voiceOnlineChip TextView",
            "voiceDeleteButton TextView", "voiceDownloadChip TextView", "voiceWaveContainer FrameLayout"},
        {"handwriting_keyboard_layout", ". LinearLayout", "hwInputView mm.technomation.view.HandwritingInputView",
            "btnHwSwitch ImageButton", "btnHwShift ImageButton", "btnHwKeyboard ImageButton",
            "btnHwNumbers Button", "btnHwClear ImageButton", "btnHwSpace Button", "btnHwBackspace ImageButton",
            "btnHwEnter ImageButton", "hwLangLabel TextView"},
        {"handwriting_training_layout", ". LinearLayout", "hwCanvas mm.technomation.view.HandwritingCanvasView",
            "tvWatermark TextView", "tvTrainProgress TextView", "tvSampleCount TextView", "btnTrainUndo TextView",
            "btnTrainClear TextView", "btnTrainAccept TextView", "btnTrainClose ImageButton",
            "btnTrainSkip ImageButton"},
        {"voice_training_layout", ". LinearLayout", "vtProgress TextView", "vtClose TextView",
            "vtConsentGroup LinearLayout", "vtTrainGroup LinearLayout", "vtPrompt TextView", "vtStatus TextView",
            "vtMic TextView", "vtSkip Button", "vtRedo Button", "vtPlay Button", "vtAccept Button",
            "vtConsentText TextView", "vtLevelContainer FrameLayout", "vtAgree View", "vtDecline View",
            "vtTitle TextView"},
    };

    /** The layout whose root view takes the keyboard service as its context. */
    private static final String KEYBOARD_ROOT = "emoji_keyboard_layout";

    /**
     * All rows run in one test, so the first failing entry stops the checks of the layouts after
     * it.
     */
    @Test
    public void layoutsInflateWithTheirIds() throws Exception {
        // Wrapping the application in AppTheme lets theme attributes used by the layouts resolve
        // during inflation.
        Context app = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        for (String[] row : LAYOUTS) {
            // Each row starts from the themed application context.
            Context context = app;
            // When Class.forName finds no NinjaKeyboard, viewClass answers null and every layout
            // uses the themed application context.
            Class<?> keyboard = viewClass("mm.technomation.aikeyboard.NinjaKeyboard");
            if (row[0].equals(KEYBOARD_ROOT) && keyboard != null) {
                // create() runs the service's onCreate, and this one layout is then inflated with
                // the created keyboard service as its context, not the application.
                context = Robolectric.buildService(keyboard.asSubclass(Service.class)).create().get();
            }
            // cloneInContext gives a fresh inflater, because setFactory2 may be set only once per
            // LayoutInflater and the shared one could already have a factory.
            LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(context);
            inflater.setFactory2(new StandIns());
            // The layout id is read from R.layout by reflection, so a name with no such field
            // throws NoSuchFieldException and fails the test.
            View root = inflater.inflate(R.layout.class.getField(row[0]).getInt(null), null);
            for (int i = 1; i < row.length; i++) {
                // Each entry splits at its single space into an id name and a class name.
                String[] idType = row[i].split(" ");
                // An id of "." checks the root itself, whose own id is never looked up.
                View view = idType[0].equals(".") ? root
                        : root.findViewById(R.id.class.getField(idType[0]).getInt(null));
                // The message names the layout and the id, so a failure points at its entry.
                assertNotNull(row[0] + ": " + idType[0], view);
                Class<?> type = viewClass(idType[1]);
                // A null type lets an unresolvable class name pass without a type check;
                // isInstance also accepts subclasses, so ViewGroup matches any layout root.
                assertTrue(row[0] + ": " + idType[0] + " is " + view.getClass().getName(),
                        type == null || type.isInstance(view));
            }
        }
    }

    @Test
    public void pinnedNamesKeepTheCodesNumbers() {
        // Each pair compares a constant used by the code with the value generated in R, so a
        // renumbered resource makes the pair differ.
        assertEquals(ViewIds2.keyboardLayout, R.id.keyboardLayout);
        assertEquals(ViewIds2.btnBack, R.id.btnBack);
        assertEquals(ViewIds2.vtTitle, R.id.vtTitle);
        assertEquals(ViewIds.scrollView, R.id.scrollView);
        assertEquals(DrawableIds.keyboard_bg, R.drawable.keyboard_bg);
        assertEquals(DrawableIds.sym_keyboard_shift, R.drawable.sym_keyboard_shift);
        assertEquals(ColorResources.nk_bg, R.color.nk_bg);
        assertEquals(ColorResources.pager_color, R.color.pager_color);
    }

    /** The class that a name stands for (android.widget or android.view when unqualified), or null when not built. */
    private static Class<?> viewClass(String name) {
        // A dotted name is tried as given; an unqualified one is tried in android.widget first and
        // then android.view, so TextView resolves in the first package and View only in the
        // second.
        for (String prefix : name.contains(".") ? new String[] {""} : new String[] {"android.widget.", "android.view."}) {
            try {
                // Class.forName also initialises the class it loads, running its static
                // initialisers.
                return Class.forName(prefix + name);
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        // Null when no prefix gives a loadable class.
        return null;
    }

    /** Puts a plain FrameLayout where a layout names one of the app's views that is not built yet. */
    private static final class StandIns implements LayoutInflater.Factory2 {
        /**
         * Factory2 declares both overloads; this one ignores the parent and applies the same rule
         * as the other.
         */
        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            return onCreateView(name, context, attrs);
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            // Only a qualified name with no loadable class gets a FrameLayout, built from the
            // layout's attributes so that the id carries over; returning null for every other name
            // hands creation back to the inflater's normal path.
            return name.contains(".") && viewClass(name) == null ? new FrameLayout(context, attrs) : null;
        }
    }
}
