package mm.technomation.aikeyboard;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import mm.technomation.sqlite.HandwritingSQLiteHelper;
import mm.technomation.view.EmojiSearchView;
import mm.technomation.view.GifKeyboardView;
import mm.technomation.view.StickerKeyboardView;
import mm.technomation.view.VoiceKeyboardView;
import mm.technomation.view.VoiceWaveformView;

import net.grandcentrix.tray.AppPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.ActionEndListener;
import unnamed.ContentHolder;
import unnamed.DatasetUtils;
import unnamed.DrawableIds;
import unnamed.DrawableLoader;
import unnamed.GestureSanitizer;
import unnamed.GifItem;
import unnamed.HandwritingCallback;
import unnamed.HandwritingHandler;
import unnamed.HandwritingSample;
import unnamed.HandwritingStore;
import unnamed.HandwritingTemplate;
import unnamed.IdResources;
import unnamed.KeyLabel;
import unnamed.KeyStateHolder;
import unnamed.KeyboardTheme;
import unnamed.LexiconLoader;
import unnamed.Point;
import unnamed.Recognizer;
import unnamed.RecognizerConfig;
import unnamed.StickerItem;
import unnamed.StringUtils;
import unnamed.Suggestion;
import unnamed.SwipeHandler;
import unnamed.SyllableLexicon;
import unnamed.TemplateParser;
import unnamed.VoiceTrainer;
import unnamed.WordLexicon;

public class NinjaKeyboard extends InputMethodService {
    public TextView voiceLabel;
    public VoiceKeyboardView voiceKeyboardView;
    public VoiceTrainer voiceTrainer;
    public boolean voiceActive;
    public ActionEndListener pendingAction;
    public PopupWindow keyPreviewPopup;
    public boolean hardKeyboardShown;
    public TextView previewText;
    public boolean isLongPress;
    public VoiceWaveformView waveformView;
    public LinearLayout previewLayout;
    public LinearLayout candidateBar;
    public LinearLayout searchBar;
    public View contentView;
    public EditText gifSearchInput;
    public InputConnection editorConnection;
    public KeyboardTheme keyboardTheme;
    public boolean floatingMode;
    public int orientation;
    public TextView floatingRestoreButton;
    public EmojiSearchView emojiSearch;
    public HandwritingHandler handwritingHandler;
    public int savedNavBarColor;
    public EmojiSearchView emojiSearchAlt;
    public ContentHolder templateStore;
    public boolean navBarColorSaved;
    public String currentWord;
    public int selectionStart;
    public int selectionEnd;
    public Paint keyPaint;
    public ArrayList pointerHistory;
    public NinjaKeyboard inputService;
    public AppPreferences preferences;
    public InputConnection currentConnection;
    public ArrayList swipeCandidates;
    public SwipeHandler swipeHandler;
    public ArrayList candidateList;
    public HandlerThread workerThread;
    public float keyboardWidth;
    public Handler workerHandler;
    public HashMap keyMap;
    public float keyboardHeight;
    public RelativeLayout rootLayout;
    public float dragThreshold;
    public ImageView iconView;
    public LinearLayout keyboardLayout2;
    public ArrayList strokePoints;
    public View anchorView;
    public HorizontalScrollView scrollView;
    public GifKeyboardView gifKeyboardView;
    public StickerKeyboardView stickerKeyboardView;
    public TextView modeLabel;
    public TextView candidateView;
    public boolean hasCandidates = false;
    public boolean gifSearchVisible = false;
    public ArrayList swipePoints = new ArrayList<>();
    public ArrayList keySequence = new ArrayList<>();
    public boolean isComposing = false;
    public final Point[] keyBuffer = new Point[512]; // pool buffer
    public float keyHeightRatio = 10.0F;
    public int pendingKeyIndex = -1;
    public boolean isAutoCapitalized = false;
    public int lastKeyCode = -1;
    public final float[] hsvColor = {0.0F, 1.0F, 1.0F}; // HSV buffer
    public boolean popupShowing = false;
    /**
     * -1 is opaque white as an ARGB color.
     */
    public int textColor = -1;
    public boolean showAltLabels;
    public int candidateIndex2;
    public int candidateCount;
    public boolean keyboardVisible;
    public float lastTouchY;
    public String currentLanguage;
    public boolean isReady;
    public float keyPadding;
    public final TextView[] candidateViews;
    public boolean candidatesEnabled;
    public int selectedCandidate;
    public final KeyStateHolder keyStateHolder;
    public Suggestion[] lastSuggestions;
    public Suggestion[] suggestions;
    public final GestureSanitizer gestureSanitizer;

    public final void resetCandidateState() {
        candidateIndex2 = 0;
        clearCandidateViews();
        clearCandidateData();
    }

    /**
     * Perform backspace (delete one character).
     */
    public final void sendBackspace() {
        // A DOWN then an UP event make one full key press. The connection is read again before the
        // UP, and each event is skipped if no editor is connected.
        InputConnection ic = currentConnection;
        if (ic != null) {
            ic.sendKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                    KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0));
        }
        ic = currentConnection;
        if (ic != null) {
            ic.sendKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                    KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL, 0, 0));
        }
    }

    /**
     * Convert raw screen-space swipe points to normalized keyboard space.
     */
    public final ArrayList normalizePoints(ArrayList points) {
        // Until the keyboard is measured, or when the list is null or empty, the same list object
        // is returned rather than a new one.
        if (!isReady || points == null || points.size() <= 0) return points;
        ArrayList normalized = new ArrayList<>();
        float topOffset = dragThreshold;
        float usableH = keyboardHeight - topOffset;
        float yScale = keyboardHeight / usableH;
        for (Iterator iterator = points.iterator(); iterator.hasNext(); ) {
            Point hc = (Point) iterator.next();
            // Maps y so the band below the dead zone stretches over the full height, while x and
            // time pass through unchanged. With keyboardHeight 300 and dragThreshold 60, yScale is
            // 1.25, so y 60 becomes 0 and y 300 stays 300.
            normalized.add(new Point(hc.x, (hc.y - topOffset) * yScale, hc.time));
        }

        return normalized;
    }

    public final void setFloatingMode(boolean floating) {
        floatingMode = floating;
        // Entering floating mode closes every side panel first, so no panel stays open while
        // floating.
        if (floating) {
            isLongPress = false;
            hideGifPanel();
            hideVoicePanel();
            hideStickerPanel();
            hideEmojiPanel();
            hideHandwritingPanel();
            hideSearchBar();
            hideClipboardPanel();
            hideThemePanel();
        }
        View suggestionView = rootLayout != null ? rootLayout.findViewById(IdResources.suggestion) : null;
        if (suggestionView != null) {
            suggestionView.setVisibility(floating ? View.GONE : View.VISIBLE);
        }
        Window window = getWindow() != null ? getWindow().getWindow() : null;
        if (window != null) {
            // The window background is made transparent in both modes. Only the root layout's
            // background is toggled below.
            window.setBackgroundDrawable(new ColorDrawable(0));
            if (floating) {
                // Remember the navigation bar color once before making it transparent
                if (!navBarColorSaved) {
                    savedNavBarColor = window.getNavigationBarColor();
                    navBarColorSaved = true;
                }
                window.setNavigationBarColor(0);
            } else if (navBarColorSaved) {
                // The color is restored only if one was saved. Clearing the flag lets the next
                // switch to floating save the current color again.
                window.setNavigationBarColor(savedNavBarColor);
                navBarColorSaved = false;
            }
        }
        if (floatingRestoreButton != null) {
            floatingRestoreButton.setVisibility(floating ? View.VISIBLE : View.GONE);
            if (floating) {
                // Posted so it runs on a later pass of the UI thread, after the visibility change.
                floatingRestoreButton.post(new ActionEndListener(this, 7));
            }
        }
        updateIconVisibility();
        if (rootLayout != null) {
            rootLayout.setBackground(!floating ? DrawableLoader.getDrawable(this, DrawableIds.keyboard_bg) : null);
            rootLayout.requestLayout();
        }
        if (!floating) {
            // Position is restored only when leaving floating mode, after the background and
            // layout request above.
            restoreKeyboardPosition();
        }
    }

    public final int getCandidateLimit() {
        if (selectedCandidate > 0) return selectedCandidate;
        // Without an explicit choice, the limit is a tenth of the width, truncated: 1080 px gives
        // 108.
        return (int) (keyboardWidth * 0.1);
    }

    public final ArrayList loadGifSearchHistory() {
        ArrayList list = new ArrayList<>();
        try {
            // A missing key reads as an empty array, and malformed JSON yields an empty list.
            // Blank entries are dropped and duplicates kept.
            String json = preferences.getString("gifSearchHistory", "[]");
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                String s = arr.optString(i, "").trim();
                if (!s.isEmpty()) list.add(s);
            }
        } catch (Exception ignored) {}
        return list;
    }

    public final void setSwipePoints(Suggestion cs) {
        // A null suggestion, or one without points, clears the swipe trail instead of keeping the
        // previous one.
        if (cs == null || cs.points == null || cs.points.isEmpty()) {
            swipeCandidates = null;
            return;
        }
        swipeCandidates = new ArrayList<>();
        // Suggestion points are on a 0..1000 grid; scale them to the keyboard size
        float scaleX = keyboardWidth / 1000.0F;
        // Below the top dead zone only the remaining height is used, shifted down by the dead zone
        float deadZone = isReady ? dragThreshold : 0f;
        float scaleY = (keyboardHeight - deadZone) / 1000.0F;
        float offset = deadZone;
        for (Iterator it = cs.points.iterator(); it.hasNext(); ) {
            Point p = (Point) it.next();
            // For example, width 1080, height 300 and dead zone 60 give scales 1.08 and 0.24, so
            // grid point (500, 500) lands at (540, 180). Timestamps are not carried over.
            swipeCandidates.add(new Point(p.x * scaleX, p.y * scaleY + offset));
        }
    }

    public final String getKeyLabel(KeyLabel label) {
        // Alt text is used only when enabled and non-empty. Otherwise text is returned as is, even
        // if null.
        if (showAltLabels) {
            String altText = label.altText;
            if (altText != null && !altText.isEmpty()) {
                return label.altText;
            }
        }
        return label.text;
    }

    public final void showCandidates(ArrayList list) {
        // When candidates are disabled or the bar is missing, nothing here changes, including
        // hasCandidates.
        if (candidatesEnabled && candidateBar != null) {
            int size = list.size();
            boolean shown = false;
            // This always walks exactly six slots, so candidateViews needs at least six views.
            // Entries past the sixth are ignored, and a null or empty entry hides its own slot
            // without shifting later ones.
            for (int i = 0; i < 6; i++) {
                TextView[] views = candidateViews;
                if (i < size && list.get(i) != null && !((String) list.get(i)).isEmpty()) {
                    views[i].setText((CharSequence) list.get(i));
                    // Tag and drawables are cleared because the same views may have held other
                    // content before.
                    views[i].setTag(null);
                    views[i].setCompoundDrawables(null, null, null, null);
                    views[i].setTextColor(textColor);
                    views[i].setVisibility(View.VISIBLE);
                    shown = true;
                } else {
                    views[i].setVisibility(View.GONE);
                }
            }
            hasCandidates = shown;
            updateCandidateBar();
        }
    }

    public final void showSuggestions(Suggestion[] suggestions) {
        // Without a swipe handler, the bar is cleared and the given suggestions are not stored.
        if (swipeHandler == null) {
            clearSuggestions();
            return;
        }
        this.suggestions = suggestions;
        ArrayList labels = new ArrayList<>();
        if (suggestions != null) {
            for (Suggestion suggestion : suggestions) {
                if (suggestion != null) {
                    String text = suggestion.display;
                    // The display text wins and the plain word is the fallback. Entries with
                    // neither are left out of the labels.
                    if (text == null) {
                        text = suggestion.word;
                    }
                    if (text != null && !text.isEmpty()) {
                        labels.add(text);
                    }
                }
            }
        }
        showCandidates(labels);
        if (scrollView != null) {
            scrollView.post(new ActionEndListener(this, 5));
        }
        if (candidateBar != null) {
            candidateBar.setVisibility(View.VISIBLE);
        }
    }

    public final void showEmojiSearchResults() {
        // The previous alt view is removed first, so at most one is attached.
        removeEmojiSearchResults();
        // dragThreshold becomes the view height, so nothing is shown until it is positive.
        if (dragThreshold <= 0.0F) {
            return;
        }
        EmojiSearchView view = new EmojiSearchView(this, 0);
        view.backgroundColor = -1052689; // 0xFFEFEFEF
        view.compact = true;
        view.bind(this);
        emojiSearchAlt = view;
        RelativeLayout.LayoutParams params = createPanelLayoutParams();
        params.height = Math.round(dragThreshold);
        params.bottomMargin = 0;
        addPanelView(emojiSearchAlt.getView(), params);
        emojiSearchAlt.applyTheme(keyboardTheme, textColor);
        EditText input = gifSearchInput;
        // A missing input or missing text gives an empty query.
        String query = input != null && input.getText() != null ? gifSearchInput.getText().toString().trim() : "";
        emojiSearchAlt.setResults(searchEmoji(query));
    }

    public final RelativeLayout.LayoutParams createPanelLayoutParams() {
        float height = keyboardHeight;
        if (!(height > 0.0F)) {
            // Keyboard not measured yet: estimate its height
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int extra = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0F, displayMetrics);
            // This is an estimate in px: 208 dp times the key height scale, or the landscape
            // height when orientation is 2, plus 30 dp. At density 2 and scale 1 that is 416 + 60
            // = 476.
            height = (orientation == 2
                    ? getLandscapeKeyboardHeight(displayMetrics)
                    : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 208.0F, displayMetrics) * getKeyHeightScale()) + extra;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, (int) height);
        params.addRule(RelativeLayout.BELOW, IdResources.suggestion);
        // The panel copies keyboardLayout2's bottom margin when it has one. Otherwise it falls
        // back to 5 dp, which is 15 px at density 3.
        if (keyboardLayout2 != null && keyboardLayout2.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            params.bottomMargin = ((ViewGroup.MarginLayoutParams) keyboardLayout2.getLayoutParams()).bottomMargin;
            return params;
        }
        params.bottomMargin = (int) (getResources().getDisplayMetrics().density * 5.0F);
        return params;
    }

    public final void closeGifPanels() {
        boolean removed = false;
        // Only views actually attached to rootLayout are removed, so closed panels are left
        // untouched.
        if (gifKeyboardView != null && gifKeyboardView.getView().getParent() == rootLayout) {
            rootLayout.removeView(gifKeyboardView.getView());
            removed = true;
        }
        if (emojiSearch != null && emojiSearch.getView().getParent() == rootLayout) {
            rootLayout.removeView(emojiSearch.getView());
            removed = true;
        }
        // Icons come back, and emoji results are reopened, only when a panel was really removed.
        if (removed) {
            updateIconVisibility();
            if (gifSearchVisible) {
                showEmojiSearchResults();
            }
        }
        if (searchBar != null && searchBar.getVisibility() == View.VISIBLE) {
            gifSearchInput.requestFocus();
        }
    }

    public final void showHandwritingPanel() {
        // Templates are built once per service instance; later calls reuse them.
        if (templateStore == null) {
            (templateStore = new ContentHolder(5)).init(this);
            ContentHolder latinStore = (ContentHolder) templateStore.second;
            ArrayList templates = new ArrayList<>();
            try (InputStream stream = DatasetUtils.openAsset(this, "datasets_encrypted/handwriting_latin_real_templates.json")) {
                templates = TemplateParser.parse(new InputStreamReader(stream, StandardCharsets.UTF_8));
            } catch (Exception e) {
                Log.w("DtwHWRecognizer", "No Latin real templates: " + e.getMessage());
            }
            // The baseline file is read only when the real templates are missing, unreadable or
            // empty.
            if (templates.isEmpty()) {
                try (InputStream stream = DatasetUtils.openAsset(this, "datasets_encrypted/handwriting_latin_templates.json")) {
                    templates = TemplateParser.parse(new InputStreamReader(stream, StandardCharsets.UTF_8));
                } catch (Exception e) {
                    Log.w("DtwHWRecognizer", "No Latin baseline templates: " + e.getMessage());
                }
            }
            ArrayList baseline = new ArrayList<>(templates.size());
            for (Object item : templates) {
                HandwritingTemplate template = (HandwritingTemplate) item;
                String label = template.label;
                // Single upper-case letters are left out of the baseline set
                if (label != null && label.length() == 1 && Character.isUpperCase(label.charAt(0))) {
                    continue;
                }
                baseline.add(template);
            }
            RecognizerConfig config = new RecognizerConfig();
            config.threshold = 6.0F;
            latinStore.second = config;
            ArrayList latinTemplates = (ArrayList) latinStore.first;
            // Cleared before filling, so the list holds only this load.
            latinTemplates.clear();
            latinTemplates.addAll(baseline);
            Log.d("DtwHWRecognizer", "Loaded " + baseline.size() + " Latin baseline templates");

            ContentHolder store = templateStore;
            ArrayList userTemplates = new ArrayList<>();
            HandwritingStore database = null;
            int dropped = 0;
            try {
                database = new HandwritingStore(this);
                database.database = ((HandwritingSQLiteHelper) database.helper).getWritableDatabase();
                ArrayList samples = database.loadSamples();
                for (Object item : samples) {
                    HandwritingSample sample = (HandwritingSample) item;
                    // Samples whose id is in store.third are skipped. Empty or junk ones are
                    // dropped and counted for the log.
                    if (((HashSet) store.third).contains(sample.id)) {
                        continue;
                    }
                    HandwritingTemplate template = DatasetUtils.toTemplate(sample);
                    if (template.strokes.length == 0 || store.isJunk(template)) {
                        dropped++;
                        continue;
                    }
                    userTemplates.add(template);
                }
            } catch (Exception e) {
                Log.e("DtwHWRecognizer", "Error loading user templates: " + e.getMessage());
            } finally {
                // Closed even when loading fails part way. Templates read before the failure are
                // still used below.
                if (database != null) {
                    database.close();
                }
            }
            ArrayList userList = (ArrayList) ((ContentHolder) store.first).third;
            userList.clear();
            userList.addAll(userTemplates);
            Log.d("DtwHWRecognizer", "Loaded " + userTemplates.size() + " user templates"
                    + (dropped > 0 ? StringUtils.concat(" (dropped ", dropped, " junk)") : ""));
        }
        // The handler and its recognizer are created once. A lexicon that fails to load leaves its
        // field null, and the recognizer is used without it.
        if (handwritingHandler == null) {
            handwritingHandler = new HandwritingHandler(this);
            Recognizer recognizer = new Recognizer((ContentHolder) templateStore.first);
            SyllableLexicon syllableLexicon;
            try (InputStream stream = DatasetUtils.openAsset(this, "datasets_encrypted/mm1gram_swipes.csv")) {
                syllableLexicon = LexiconLoader.loadSyllables(new InputStreamReader(stream, StandardCharsets.UTF_8));
                Log.d("NinjaKeyboard", "Syllable lexicon: " + syllableLexicon.entries.size() + " syllables");
            } catch (Exception e) {
                Log.e("NinjaKeyboard", "Syllable lexicon load failed: " + e.getMessage());
                syllableLexicon = null;
            }
            recognizer.syllableLexicon = syllableLexicon;
            recognizer.latinTemplates = (ContentHolder) templateStore.second;
            WordLexicon wordLexicon;
            try (InputStream stream = DatasetUtils.openAsset(this, "datasets_encrypted/english_swipes.csv")) {
                wordLexicon = LexiconLoader.loadWords(new InputStreamReader(stream, StandardCharsets.UTF_8));
                Log.d("NinjaKeyboard", "Latin lexicon: " + wordLexicon.words.size() + " words");
            } catch (Exception e) {
                Log.e("NinjaKeyboard", "Latin lexicon load failed: " + e.getMessage());
                wordLexicon = null;
            }
            recognizer.wordLexicon = wordLexicon;
            HandwritingHandler newHandler = handwritingHandler;
            newHandler.recognizer = recognizer;
            // hwLatin defaults to false. Zone guides are shown only outside Latin mode.
            newHandler.latinMode = new AppPreferences(newHandler.context.getApplicationContext()).getBoolean("hwLatin", false);
            recognizer.autoCommit = newHandler.autoCommit;
            recognizer.latinMode = newHandler.latinMode;
            newHandler.inputView.setRecognizer(recognizer);
            newHandler.inputView.setShowZoneGuides(!newHandler.latinMode);
            newHandler.refresh();
            handwritingHandler.callback = new HandwritingCallback(this);
        }
        // The theme must exist before applyTheme below.
        if (keyboardTheme == null) {
            loadTheme();
        }
        handwritingHandler.applyTheme(keyboardTheme, textColor);
        HandwritingHandler handler = handwritingHandler;
        boolean latin = new AppPreferences(handler.context.getApplicationContext()).getBoolean("hwLatin", false);
        if (latin != handler.latinMode) {
            // The Latin setting changed since the last time: update recognizer and guides
            handler.latinMode = latin;
            Recognizer recognizer = handler.recognizer;
            if (recognizer != null) {
                recognizer.latinMode = latin;
            }
            handler.inputView.setShowZoneGuides(!handler.latinMode);
            // Strokes drawn under the old mode are cleared.
            handler.inputView.clear();
            handler.refresh();
        } else {
            handler.refresh();
        }
        if (candidateBar != null) {
            clearSuggestions();
            candidateBar.setVisibility(View.VISIBLE);
            handwritingHandler.candidateBar = candidateBar;
        }
        RelativeLayout.LayoutParams params = createPanelLayoutParams();
        iconView.setVisibility(View.GONE);
        keyboardLayout2.setVisibility(View.GONE);
        // Attached only once, so reopening the panel does not add the view a second time.
        if (handwritingHandler.view.getParent() != rootLayout) {
            addPanelView(handwritingHandler.view, params);
        }
    }

    public final ArrayList loadGifRecents() {
        ArrayList result = new ArrayList<>();
        try {
            String json = preferences.getString("gifRecents", "[]");
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.optJSONObject(i);
                if (o == null) continue;
                String id = o.optString("id", "");
                String preview = o.optString("preview", "");
                String gif = o.optString("gif", "");
                // An entry is kept only when id, preview and gif are all non-empty. Non-object
                // entries are skipped.
                if (!id.isEmpty() && !preview.isEmpty() && !gif.isEmpty()) {
                    result.add(new GifItem(id, preview, gif));
                }
            }
        } catch (Exception ignored) {}
        return result;
    }

    public final void updateIconVisibility() {
        // Hidden only while a hardware keyboard is shown and no long press is active.
        int vis = (hardKeyboardShown && !isLongPress) ? View.GONE : View.VISIBLE;
        if (iconView != null) iconView.setVisibility(vis);
        if (keyboardLayout2 != null) keyboardLayout2.setVisibility(vis);
    }

    public final ArrayList loadStickerRecents() {
        ArrayList result = new ArrayList<>();
        try {
            String json = preferences.getString("stickerRecents", "[]");
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.optJSONObject(i);
                if (o == null) continue;
                String url = o.optString("url", "");
                // url is required. A missing id reads as 0, a missing name as an empty string, and
                // a missing mime as image/png.
                if (!url.isEmpty()) result.add(new StickerItem(
                    o.optInt("id"), o.optString("name"), url,
                    o.optString("mime", "image/png")));
            }
        } catch (Exception ignored) {}
        return result;
    }
}
