package mm.technomation.aikeyboard;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.inputmethodservice.InputMethodService;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mm.technomation.sqlite.ClipboardSQLiteHelper;
import mm.technomation.view.ClipboardKeyboardView;
import mm.technomation.view.EmojiKeyboardView;
import mm.technomation.view.EmojiSearchView;
import mm.technomation.view.GifKeyboardView;
import mm.technomation.view.MenuKeyboardView;
import mm.technomation.view.StickerKeyboardView;
import mm.technomation.view.ThemeKeyboardView;
import mm.technomation.view.VoiceKeyboardView;

import net.grandcentrix.tray.AppPreferences;
import unnamed.ActionEndListener;
import unnamed.ClipboardAdapter;
import unnamed.ClipboardChangeListener;
import unnamed.DatabaseProvider;
import unnamed.DeleteKeyHelper;
import unnamed.DictionaryEntry;
import unnamed.EmojiDictionary;
import unnamed.EmojiPageAdapter;
import unnamed.HandwritingKeyboardView;
import unnamed.IdResources;
import unnamed.KeyboardTheme;
import unnamed.LayoutParser;
import unnamed.MenuAdapter;
import unnamed.Point;
import unnamed.SampleDatabase;
import unnamed.ThemeBackground;
import unnamed.ThemeListAdapter;
import unnamed.TouchSlopDetector;
import unnamed.VoiceTrainer;

// ── Main InputMethodService ───────────────────────────────────────────────────
public class NinjaKeyboard extends InputMethodService {

    public TextView counterText;

    // ── Lazy voice view (mm.technomation.view.VoiceKeyboardView) ─────────────
    public VoiceKeyboardView voiceKeyboardView;

    private HandwritingKeyboardView previewPanel;
    public TextView voiceLabel;
    public LinearLayout gifSearchBar;
    public TextView emojiButton;
    public TextView hintText;
    public EditText gifSearchInput;
    public TextView clipboardButton;
    public TextView voiceButton;
    public KeyboardTheme themeHandler;
    public MenuKeyboardView menuKeyboardView;
    public boolean handwritingActive;
    public int keyboardOrientation;
    public ThemeKeyboardView themeKeyboardView;
    public TextView handwritingExpandButton;
    public TextView floatingRestoreButton;
    private EmojiSearchView emojiSearch;
    public VoiceTrainer keyboardState;
    private EmojiSearchView emojiSearchAlt;
    private Button addButton;
    private Button checkButton;
    private Button cancelButton;
    public View addSuggestionLayout;
    public DeleteKeyHelper clipboardStore;
    public ConstraintLayout rootLayout;
    public SampleDatabase consumerRegistry;
    public Paint keyPaint;
    public NinjaKeyboard inputService;
    public AppPreferences preferences;
    public ArrayList candidateList;
    public HandlerThread workerThread;
    public HashMap mmKeymap;
    public RelativeLayout keyboardFrame;
    private ImageView iconView;
    public ArrayList candidateList3;
    public LinearLayout keyboardLayout2;
    public ArrayList candidateList4;
    public View suggestionBar;
    public HorizontalScrollView candidateScroll;
    public EmojiKeyboardView emojiKeyboardView;
    public ClipboardKeyboardView clipboardKeyboardView;
    public GifKeyboardView gifKeyboardView;
    public TextView candidateView;
    public StickerKeyboardView stickerKeyboardView;
    public TextView candidateText2;
    public TextView emojiCountText;
    private TextView extraLabel;
    public final ClipboardChangeListener clipboardChangeListener = new ClipboardChangeListener(this);
    public final Point[] keyBuffer = new Point[512];
    /**
     * The initial value of -1 is opaque white until applyThemeColors assigns the theme text
     * colour.
     */
    public float keyHeightRatio = 10f;
    public final HashMap contextMap = new HashMap();
    public int accentColor = -1;
    public ArrayList candidateList5;
    public int lastMyanmarLanguage;
    public float keyboardTopPadding;
    public float keyboardBottomPadding;
    public final TextView[] modeTabs;
    public boolean modeTabsVisible;
    public boolean centerSplitRows;
    private final TouchSlopDetector slopDetector;

    public final void applyThemeColors() {
        if (themeHandler == null) {
            ensureTheme();
        }
        if (themeHandler == null) {
            return;
        }
        // Padding is captured before any background is set because setting a drawable background
        // can replace the view's padding with the drawable's own. The values are written back both
        // in the handwriting branch and at the very end.
        int paddingLeft = keyboardFrame.getPaddingLeft();
        int paddingTop = keyboardFrame.getPaddingTop();
        int paddingRight = keyboardFrame.getPaddingRight();
        int paddingBottom = keyboardFrame.getPaddingBottom();
        // In handwriting mode the frame goes transparent and the method returns early, so no other
        // view is recoloured until handwriting ends.
        if (handwritingActive) {
            keyboardFrame.setBackground(null);
            keyboardFrame.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            return;
        }
        keyboardFrame.setBackground(themeHandler.backgroundStyle.createDrawable(inputService));
        ThemeBackground background = themeHandler.backgroundStyle;
        // A gradient background tints the bar with its end colour, and a flat background with its
        // start colour. The GIF search bar and the add-suggestion layout follow the same rule.
        if (background.gradient) {
            suggestionBar.setBackgroundColor(background.endColor);
        } else {
            suggestionBar.setBackgroundColor(background.startColor);
        }
        int textColor = themeHandler.keyStyle.textColor;
        if (modeTabsVisible) {
            // Assumes modeTabs holds at least six entries whenever modeTabsVisible is true.
            for (int tab = 0; tab < 6; tab++) {
                TextView[] tabs = modeTabs;
                tabs[tab].setTextColor(textColor);
                Drawable[] compoundDrawables = tabs[tab].getCompoundDrawables();
                Drawable icon;
                if (compoundDrawables != null) {
                    // Only the left (start) compound drawable is tinted. mutate() keeps the tint
                    // from leaking into other views that share the same drawable state.
                    icon = compoundDrawables[0];
                } else {
                    icon = null;
                }
                if (icon != null) {
                    icon.mutate().setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
                }
            }
        }
        if (emojiButton != null) {
            emojiButton.setTextColor(textColor);
        }
        if (clipboardButton != null) {
            clipboardButton.setTextColor(textColor);
        }
        if (candidateView != null) {
            candidateView.setTextColor(textColor);
        }
        if (candidateText2 != null) {
            candidateText2.setTextColor(textColor);
        }
        if (emojiCountText != null) {
            emojiCountText.setTextColor(textColor);
        }
        if (voiceLabel != null) {
            voiceLabel.setTextColor(textColor);
        }
        if (voiceButton != null) {
            voiceButton.setTextColor(textColor);
        }
        if (handwritingExpandButton != null) {
            handwritingExpandButton.setTextColor(textColor);
        }
        if (floatingRestoreButton != null) {
            floatingRestoreButton.setTextColor(textColor);
            GradientDrawable circle = new GradientDrawable();
            // Shape 1 is GradientDrawable.OVAL, giving a circular button.
            circle.setShape(1);
            KeyboardTheme theme = themeHandler;
            // Forces alpha 0xE6 (about 90%) onto the theme's start colour. The fixed fallback
            // applies only when no theme is set.
            circle.setColor(theme != null ? theme.backgroundStyle.startColor & 0xffffff | 0xe6000000 : -433969103);
            floatingRestoreButton.setBackground(circle);
        }
        if (hintText != null) {
            // The mask keeps the RGB of the text colour and replaces its alpha with 0x66 (102/255,
            // about 40%). For example, 0xFF112233 becomes 0x66112233. The 0x99 (about 60%), 0x50
            // (about 31%), 0x33 (about 20%) and 0x30 (about 19%) masks below follow the same
            // pattern.
            hintText.setTextColor(textColor & 0xffffff | 0x66000000);
        }
        if (extraLabel != null) {
            extraLabel.setTextColor(textColor);
        }
        if (counterText != null) {
            counterText.setTextColor(textColor);
        }
        if (gifSearchBar != null) {
            ThemeBackground barBackground = themeHandler.backgroundStyle;
            if (barBackground.gradient) {
                gifSearchBar.setBackgroundColor(barBackground.endColor);
            } else {
                gifSearchBar.setBackgroundColor(barBackground.startColor);
            }
            TextView searchLabel = (TextView) gifSearchBar.findViewById(IdResources.gifSearchLabel);
            if (searchLabel != null) {
                searchLabel.setTextColor(textColor);
            }
            TextView closeButton = (TextView) gifSearchBar.findViewById(IdResources.btnGifClose);
            if (closeButton != null) {
                closeButton.setTextColor(textColor);
            }
            if (gifSearchInput != null) {
                gifSearchInput.setTextColor(textColor);
                gifSearchInput.setHintTextColor(textColor & 0xffffff | 0x50000000);
            }
        }
        GifKeyboardView gifView = gifKeyboardView;
        if (gifView != null) {
            KeyboardTheme theme = themeHandler;
            if (theme != null) {
                gifView.container.setBackground(theme.backgroundStyle.createDrawable(gifView.getContext()));
            }
            gifView.textColor = textColor;
            TextView emptyText = gifView.emptyText;
            if (emptyText != null) {
                emptyText.setTextColor(textColor & 0xffffff | 0x99000000);
            }
            TextView attribution = (TextView) gifView.container.findViewById(IdResources.gifAttribution);
            if (attribution != null) {
                attribution.setTextColor(textColor & 0xffffff | 0x66000000);
            }
            gifView.refreshColors();
        }
        StickerKeyboardView stickerView = stickerKeyboardView;
        if (stickerView != null) {
            KeyboardTheme theme = themeHandler;
            if (theme != null) {
                stickerView.container.setBackground(theme.backgroundStyle.createDrawable(stickerView.getContext()));
            }
            stickerView.textColor = textColor;
            TextView emptyText = stickerView.emptyText;
            if (emptyText != null) {
                emptyText.setTextColor(textColor & 0xffffff | 0x99000000);
            }
            TextView footerText = stickerView.footerText;
            if (footerText != null) {
                footerText.setTextColor(0x66000000 | textColor & 0xffffff);
            }
            stickerView.refreshColors();
        }
        VoiceKeyboardView voiceView = voiceKeyboardView;
        if (voiceView != null) {
            KeyboardTheme theme = themeHandler;
            // When the voice view exists, its text views are styled without null checks, so all of
            // them must already be inflated.
            TextView stopButton = voiceView.stopButton;
            TextView micButton = voiceView.micButton;
            if (theme != null) {
                // OR-ing in 0xFF000000 makes the voice panel background fully opaque even when the
                // theme colour is translucent.
                voiceView.container.setBackgroundColor(theme.backgroundStyle.startColor & 0xffffff | 0xff000000);
            }
            voiceView.titleText.setTextColor(textColor);
            micButton.setTextColor(textColor);
            voiceView.statusText.setTextColor(textColor);
            stopButton.setTextColor(textColor);
            voiceView.hintText.setTextColor(textColor);
            voiceView.languageText.setTextColor(textColor);
            voiceView.closeText.setTextColor(textColor);
            GradientDrawable micBackground = new GradientDrawable();
            micBackground.setShape(1);
            micBackground.setColor(textColor & 0xffffff | 0x30000000);
            micButton.setBackground(micBackground);
            GradientDrawable stopBackground = new GradientDrawable();
            stopBackground.setShape(1);
            // The stroke is 1.5dp truncated to whole pixels: 3px at density 2.0, and 1px at
            // density 0.75.
            stopBackground.setStroke((int) (voiceView.getResources().getDisplayMetrics().density * 1.5F), textColor);
            stopButton.setBackground(stopBackground);
            voiceView.waveformView.invalidate();
        }
        // ── Handwriting panel ────────────────────────────────────────────
        if (previewPanel != null) {
            previewPanel.applyTheme(themeHandler, textColor);
        }
        if (emojiSearch != null) {
            emojiSearch.applyTheme(themeHandler, textColor);
        }
        if (emojiSearchAlt != null) {
            emojiSearchAlt.applyTheme(themeHandler, textColor);
        }

        if (addButton != null) {
            applyKeyStyle(addButton, "add", themeHandler.keyStyle);
        }
        if (addSuggestionLayout != null) {
            ThemeBackground layoutBackground = themeHandler.backgroundStyle;
            if (layoutBackground.gradient) {
                addSuggestionLayout.setBackgroundColor(layoutBackground.endColor);
            } else {
                addSuggestionLayout.setBackgroundColor(layoutBackground.startColor);
            }
            if (checkButton != null) {
                applyKeyStyle(checkButton, "check", themeHandler.keyStyle);
            }
            if (cancelButton != null) {
                applyKeyStyle(cancelButton, "close", themeHandler.keyStyle);
            }
            TextView suggestInput = (EditText) addSuggestionLayout.findViewById(IdResources.et_suggest);
            if (suggestInput != null) {
                suggestInput.setTextColor(textColor);
                suggestInput.setHintTextColor(textColor & 0xffffff | 0x50000000);
            }
        }

        if (rootLayout != null) {
            rootLayout.setBackground(themeHandler.backgroundStyle.createDrawable(inputService));
        }

        // ── Sync keyPaint with theme ─────────────────────────────────────────
        KeyboardTheme theme = themeHandler;
        int bg = theme.backgroundStyle.startColor;
        // The sections below read accentColor rather than textColor, so it must be assigned before
        // them.
        accentColor = textColor;
        if (keyPaint != null) {
            Integer inkOverride = theme.inkColor;
            // A theme's ink colour, when present, overrides the key text colour for keyPaint.
            keyPaint.setColor(inkOverride != null ? inkOverride.intValue()
                : theme.keyStyle.textColor);
        }

        EmojiKeyboardView emojiView = emojiKeyboardView;
        if (emojiView != null) {
            KeyboardTheme emojiTheme = themeHandler;
            int color = accentColor;
            emojiView.container.setBackground(null);
            emojiView.tabStrip.setTextColor(color);
            emojiView.tabStrip.setIndicatorColor(color);
            View deleteButton = (Button) emojiView.container.findViewById(IdResources.deleteButton);
            if (deleteButton != null && emojiTheme != null) {
                GradientDrawable keyDrawable = emojiTheme.keyStyle.createKeyDrawable(emojiView.getContext());
                Drawable currentBackground = deleteButton.getBackground();
                if (currentBackground instanceof LayerDrawable) {
                    // The background is mutated so the changes stay on this button. Layer 0 is
                    // swapped for the themed key shape, and layer 1, if present, is tinted with
                    // the accent colour.
                    LayerDrawable layers = (LayerDrawable) currentBackground.mutate();
                    if (layers.getNumberOfLayers() > 0) {
                        int id = layers.getId(0);
                        layers.setDrawableByLayerId(id == -1 ? android.R.id.background : id, keyDrawable);
                        if (layers.getNumberOfLayers() > 1) {
                            layers.getDrawable(1).mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                        }
                    }
                    deleteButton.setBackground(layers);
                } else {
                    deleteButton.setBackground(keyDrawable);
                }
            }
            // Every emoji page is rebound so existing cells pick up the new colours.
            ArrayList pageAdapters = emojiView.pagerAdapter.pageAdapters;
            int size = pageAdapters.size();
            for (int i = 0; i < size; i++) {
                ((EmojiPageAdapter) pageAdapters.get(i)).notifyDataSetChanged();
            }
        }

        ClipboardKeyboardView clipboardView = clipboardKeyboardView;
        if (clipboardView != null) {
            KeyboardTheme clipboardTheme = themeHandler;
            int color = accentColor;
            if (clipboardTheme != null) {
                clipboardView.container.setBackground(clipboardTheme.backgroundStyle.createDrawable(clipboardView.getContext()));
            }
            TextView title = (TextView) clipboardView.container.findViewById(IdResources.tvClipboardTitle);
            if (title != null) {
                title.setTextColor(color);
            }
            TextView clearAll = (TextView) clipboardView.container.findViewById(IdResources.btnClearAll);
            if (clearAll != null) {
                clearAll.setTextColor(color);
            }
            TextView close = (TextView) clipboardView.container.findViewById(IdResources.btnCloseClipboard);
            if (close != null) {
                close.setTextColor(color);
            }
            TextView emptyText = (TextView) clipboardView.container.findViewById(IdResources.tvEmptyText);
            if (emptyText != null) {
                emptyText.setTextColor(color & 0xffffff | 0x99000000);
            }
            TextView emptyIcon = (TextView) clipboardView.container.findViewById(IdResources.tvEmptyIcon);
            if (emptyIcon != null) {
                emptyIcon.setTextColor(color & 0xffffff | 0x99000000);
            }
            View divider = clipboardView.container.findViewById(IdResources.clipboardDivider);
            if (divider != null) {
                divider.setBackgroundColor(color & 0xffffff | 0x33000000);
            }
            ClipboardAdapter adapter = clipboardView.adapter;
            if (adapter != null) {
                adapter.textColor = color;
                adapter.refreshColors();
            }
        }

        if (menuKeyboardView != null) {
            KeyboardTheme menuTheme = themeHandler;
            int color = accentColor;
            if (menuTheme != null) {
                menuKeyboardView.container.setBackgroundColor(menuTheme.backgroundStyle.startColor & 0xffffff | 0xff000000);
            }
            // The menu adapter is used without a null check, so it must exist whenever
            // menuKeyboardView does.
            MenuAdapter adapter = menuKeyboardView.adapter;
            adapter.textColor = color;
            adapter.notifyDataSetChanged();
        }
        if (themeKeyboardView != null) {
            KeyboardTheme themeListTheme = themeHandler;
            int color = accentColor;
            if (themeListTheme != null) {
                themeKeyboardView.container.setBackground(themeListTheme.backgroundStyle.createDrawable(themeKeyboardView.getContext()));
            }
            TextView title = (TextView) themeKeyboardView.container.findViewById(IdResources.tvThemeTitle);
            if (title != null) {
                title.setTextColor(color);
            }
            TextView close = (Button) themeKeyboardView.container.findViewById(IdResources.btnCloseTheme);
            if (close != null) {
                close.setTextColor(color);
            }
            ThemeListAdapter adapter = themeKeyboardView.adapter;
            if (adapter != null) {
                adapter.textColor = color;
                adapter.notifyDataSetChanged();
            }
        }
        if (keyboardState != null) {
            keyboardState.applyTheme(themeHandler, accentColor);
        }

        // ── Padding safety net ───────────────────────────────────────────
        // Setting a background may replace the padding, so restore it.
        keyboardFrame.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Takes 42% of the screen height, clamped between 152dp and 208dp, then applies the user
     * scale. At density 2.0 with 1600px height: 672px is capped to 416px. With 600px height: 252px
     * is raised to the 304px floor.
     */
    public final float getKeyboardHeight(DisplayMetrics dm) {
        float height = Math.max(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 152f, dm),
                Math.min(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 208f, dm), dm.heightPixels * 0.42f));
        return getKeyboardScale() * height;
    }

    /**
     * Normal insets apply except in handwriting mode with the floating restore button visible.
     * Then the whole keyboard height counts as covered, but only the button's rectangle is
     * touchable, so touches elsewhere fall through to the app underneath.
     */
    @Override
    public final void onComputeInsets(InputMethodService.Insets outInsets) {
        super.onComputeInsets(outInsets);
        // Only override insets while in handwriting mode with the restore button shown.
        if (handwritingActive && floatingRestoreButton != null
                && floatingRestoreButton.getVisibility() == View.VISIBLE) {
            // With no frame, the insets collapse to 0 while the button stays touchable.
            int height = keyboardFrame != null ? keyboardFrame.getHeight() : 0;
            outInsets.visibleTopInsets = height;
            outInsets.contentTopInsets = height;
            outInsets.touchableInsets = InputMethodService.Insets.TOUCHABLE_INSETS_REGION;
            int[] locOnScreen = new int[2];
            // Window coordinates are used because the touchable region is measured in the input
            // window's coordinate space.
            floatingRestoreButton.getLocationInWindow(locOnScreen);
            Region touchableRegion = outInsets.touchableRegion;
            touchableRegion.set(
                locOnScreen[0], locOnScreen[1],
                floatingRestoreButton.getWidth() + locOnScreen[0],
                floatingRestoreButton.getHeight() + locOnScreen[1]
            );
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The orientation and the split flag are updated before the layout is rebuilt below.
        inputService = this;
        keyboardOrientation = newConfig.orientation;

        // Recompute center-split whenever the configuration changes.
        if (preferences != null) {
            centerSplitRows = preferences.getBoolean("splitModeWide", false)
                           && isTablet(newConfig);
        }

        allocateKeyboard();
        updateKeyLayout();
        updateCloudToggleState();
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // Load Myanmar Unicode Yayitafter script from app internal assets.
        try {
            // The script is read as UTF-8 in chunks of 4096 characters.
            java.io.InputStream is = getAssets().open("keyboard_scripts/mm-unicode-yayitafter.ikl");
            java.io.BufferedReader br = new java.io.BufferedReader(
                    new java.io.InputStreamReader(is, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            int len;
            while ((len = br.read(buf)) != -1) sb.append(buf, 0, len);
            br.close();

            LayoutParser parser = new LayoutParser(sb.toString());

            // On any status other than "OK", or on an IOException, mmKeymap keeps its previous
            // value, which is null on a fresh service.
            if ("OK".equals(parser.status)) {
                mmKeymap = new java.util.HashMap<>();
                ArrayList pc = parser.contextKeys;
                ArrayList pi = parser.inputs;
                ArrayList po = parser.outputs;
                ArrayList pn = parser.lineNumbers;
                // The parser's lists are parallel and indexed by i, so each must be at least as
                // long as inputs.
                for (int i = 0; i < pi.size(); i++) {
                    String input = (String) pi.get(i);
                    String prevCtx = (String) pc.get(i);
                    String output = (String) po.get(i);
                    String lineNo = (String) pn.get(i);
                    // Rules sharing one input are grouped under that key and keep their order from
                    // the file.
                    List crs = (List) mmKeymap.get(input);
                    if (crs == null) { crs = new ArrayList<>(); mmKeymap.put(input, crs); }
                    DictionaryEntry cr = new DictionaryEntry();
                    cr.context = prevCtx;
                    cr.output = output;
                    crs.add(cr);
                }
                Log.d("NinjaKeyboard", "Myanmar script loaded: " + pi.size() + " rules");
            } else {
                Log.e("NinjaKeyboard", "Myanmar script parse error: " + parser.status);
            }
        } catch (java.io.IOException e) {
            Log.e("NinjaKeyboard", "Myanmar script load error", e);
        }

        // Load the Unicode emoji database on a background thread.
        if (EmojiDictionary.instance == null) {
            new Thread(new ActionEndListener(this, 0), "EmojiDatabaseLoad").start();
        }

        inputService = this;
        // Preferences are created only here, after the script load, which is why
        // onConfigurationChanged checks them for null.
        preferences = new AppPreferences(this);
        consumerRegistry = new SampleDatabase(DatabaseProvider.provide(this));
        DeleteKeyHelper store = new DeleteKeyHelper(this, 11);
        clipboardStore = store;
        // The clipboard database is opened writable once at creation and kept on the store.
        store.database = ((ClipboardSQLiteHelper) store.helper).getWritableDatabase();
        // Register real-time clipboard change listener
        ClipboardManager clipManager =
                (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The listener is added only when the clipboard service is available.
        if (clipManager != null) {
            clipManager.addPrimaryClipChangedListener(clipboardChangeListener);
        }
    }
}
