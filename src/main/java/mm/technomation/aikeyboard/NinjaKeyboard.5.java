package mm.technomation.aikeyboard;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.lorvovan.AQuery;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import mm.technomation.view.EmojiKeyboardView;
import mm.technomation.view.MenuKeyboardView;
import mm.technomation.view.StickerKeyboardView;
import mm.technomation.view.ThemeKeyboardView;
import mm.technomation.view.VoiceKeyboardView;
import mm.technomation.view.VoiceWaveformView;

import net.grandcentrix.tray.AppPreferences;
import net.grandcentrix.tray.core.AbstractTrayPreference;

import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.CandidatePanel;
import unnamed.ClipboardListener;
import unnamed.DecodeTask;
import unnamed.EmojiDao;
import unnamed.GifItem;
import unnamed.GifRequestHandler;
import unnamed.HandwritingKeyboardView;
import unnamed.ItemList;
import unnamed.KeyDefinition;
import unnamed.Point;
import unnamed.PointOffsetHelper;
import unnamed.PopupCard;
import unnamed.SampleDatabase;
import unnamed.StickerItem;
import unnamed.StringUtils;
import unnamed.Suggestion;
import unnamed.SuggestionRunnable;
import unnamed.SwipeDecodeTask;
import unnamed.SwipeHandler;
import unnamed.SwipeScorer;
import unnamed.SyncWorker;
import unnamed.TextPair;
import unnamed.UiHelper;
import unnamed.VoiceTrainer;

public class NinjaKeyboard extends InputMethodService {
    public static int inputMode2 = 1;
    public TextView voiceButton;
    public VoiceKeyboardView voiceKeyboardView;
    public PopupCard popupCard;
    public LinearLayout voiceLayout;
    public boolean hardKeyboardShown;
    public TextView menuButton;
    public boolean isLongPress;
    public VoiceWaveformView waveformView;
    public LinearLayout candidateLayout;
    public TextView emojiCountText;
    public LinearLayout candidateLayout2;
    public View anchorView;
    public TextView counterText;
    public EditText gifSearchInput;
    public TextView candidateView;
    public TextView handwritingExpandButton;
    public InputConnection currentConnection;
    public MenuKeyboardView menuKeyboardView;
    public boolean handwritingVisible;
    public int lastCount;
    public ThemeKeyboardView themeKeyboardView;
    public TextView extraLabel;
    public SyncWorker languageHelper;
    public CandidatePanel candidatePanel;
    public HandwritingKeyboardView previewPanel;
    public SampleDatabase gestureEngine;
    public EmojiDao emojiDao;
    public VoiceTrainer keyboardState;
    public ConstraintLayout rootLayout;
    public int imeOptions;
    public int inputType;
    public PointOffsetHelper swipeConfig;
    public Paint keyPaint;
    public Paint highlightPaint;
    public ArrayList candidateList;
    public NinjaKeyboard inputService;
    public AppPreferences preferences;
    public InputConnection currentConnection2;
    public ArrayList candidateList2;
    public SwipeHandler keyboardSpec;
    public ArrayList candidateList3;
    public HandlerThread workerThread;
    public float keyboardWidth;
    public Handler workerHandler;
    public HashMap keyMap;
    public float keyboardHeight;
    public RelativeLayout rootLayout2;
    public float dragThreshold;
    public LinearLayout keyboardLayout2;
    public View contentView;
    public EmojiKeyboardView emojiKeyboardView;
    public TextView candidateText2;
    public StickerKeyboardView stickerKeyboardView;
    public TextView voiceLabel;
    public TextView clipboardButton;
    public TextView candidateText;
    public boolean isFloatingShown = false;
    public boolean isMenuOpen = false;
    public boolean gifEnabled = false;
    public final ClipboardListener clipboardListener = new ClipboardListener(this);
    public ArrayList allKeys = new ArrayList<>();
    public final ArrayList buttonViews = new ArrayList<>();
    public float keyHeightRatio = 10.0F;
    public float longPressDelay = 45.0F;
    public final HashMap contextMap = new HashMap<>();
    public int lastKeyCode = -1;
    public int accentColor = -1;
    public boolean hasTextBeforeCursor;
    public volatile long lastKeyTime;
    public String currentWord;
    public ArrayList swipeCandidates;
    public int lastMyanmarLanguage;
    public int candidateMode;
    public float cachedWidth;
    public boolean composing;
    public boolean isComposing2;
    public float swipeDistance;
    public String lastWord;
    public float autoCorrectScore;
    public boolean isReady;
    public final HashMap decoderCache;
    public boolean inputViewShown;
    public final AtomicLong requestCounter;
    public Suggestion[] candidateArray;
    public String lastQuery;
    public final GifRequestHandler commitTask;

    /**
     * Detaches the handwriting panel only if it is attached to rootLayout2. Its strokes and stroke
     * views are cleared, and the candidate row is shown again.
     */
    public final void removePreviewPanel() {
        HandwritingKeyboardView panel = previewPanel;
        if (panel != null && panel.rootView.getParent() == rootLayout2) {
            clearOverlays();
            rootLayout2.removeView(previewPanel.rootView);
            HandwritingKeyboardView current = previewPanel;
            ArrayList strokeViews = current.strokeViews;
            current.strokes = new ArrayList<>();
            if (current.container != null) {
                for (Object o : strokeViews) {
                    View view = (View) o;
                    current.container.removeView(view);
                }
                strokeViews.clear();
            }
            if (candidateLayout != null) {
                candidateLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only modes 1 and 2 track this, and only when the word offset at the cursor is zero or less.
     * Buttons are redrawn only when the value changes and fullFetch is true.
     */
    public final void refreshInputConnection(boolean fullFetch) {
        if (inputMode2 == 1 || inputMode2 == 2) {
            currentConnection2 = getCurrentInputConnection();
            if (currentConnection2 != null &&
                    getWordAtCursor(currentConnection2).offset <= 0) {
                boolean newValue = checkTextBeforeCursor(currentConnection2);
                if (hasTextBeforeCursor != newValue) {
                    hasTextBeforeCursor = newValue;
                    if (fullFetch)
                        refreshButtons();
                }
            }
        }
    }

    public final void removeCandidatePanel() {
        if (candidatePanel != null && candidatePanel.rootView.getParent() == rootLayout2) {
            clearOverlays();
            rootLayout2.removeView(candidatePanel.rootView);
        }
    }

    public final void updateSuggestions(InputConnection ic) {
        TextPair result = getWordAtCursor(ic);
        String t = result.word;
        // An empty word clears the suggestions instead of scoring an empty query.
        if (t.isEmpty()) {
            clearSuggestions();
            return;
        }

        String[] words = getLastTwoWords(ic, result.offset);
        String w = t.toLowerCase();
        String after = words[0], before = words[1];
        // Each request takes a new, higher id from the shared counter, and the id is handed to the
        // worker task with the query.
        final long requestId = requestCounter.incrementAndGet();
        Handler h = workerHandler;
        if (h != null) {
            h.post(new SwipeDecodeTask(this, requestId, w, after, before));
        } else {
            // With no worker thread, scoring runs on the calling thread and always uses mode 1,
            // whatever inputMode2 is.
            keyboardSpec.scoreCandidates(1, w, after, before);
            lastQuery = w;
            candidateArray = keyboardSpec.suggestions;
            updateSuggestions();
        }
    }

    public final void removeFloatingView() {
        if (anchorView != null && anchorView.getParent() == rootLayout2) {
            clearOverlays();
            rootLayout2.removeView(anchorView);
        }
    }

    public final void updateToolbarVisibility() {
        boolean state = hardKeyboardShown;
        if (emojiCountText != null)
            emojiCountText.setVisibility(state ? View.VISIBLE : View.GONE);
        if (counterText != null) {
            counterText.setVisibility(state ? View.VISIBLE : View.GONE);
            int mode = inputMode2;
            // Modes 0 and 4 get Myanmar-script labels, 2 is "Myanglish" and 3 is "Handwriting".
            // Mode 1 and any other value show "English".
            counterText.setText(mode != 0
                    ? mode != 2
                    ? mode != 3
                    ? mode != 4 ? "English"
                    : "\u1019\u103c\u1014\u103a\u1019\u102c (\u101a\u1030\u1014\u102e\u1000\u102f\u1010\u103a)"
                    : "Handwriting" : "Myanglish" : "\u1019\u103c\u1014\u103a\u1019\u102c");
            // Keeps the accent's RGB at alpha 0x66 (about 40%). For example, an accent of -1
            // (0xFFFFFFFF) becomes 0x66FFFFFF.
            counterText.setTextColor(accentColor & 0x00FFFFFF | 0x66000000);
        }

        if (handwritingExpandButton != null) {
            handwritingExpandButton.setVisibility(state ? View.VISIBLE : View.GONE);
            handwritingExpandButton.setText(isLongPress ? "\uf078" : "\uf11c");
        }

        if (extraLabel != null) {
            extraLabel.setVisibility(state ? View.VISIBLE : View.GONE);
        }

        clearOverlays();
    }

    public final void removeMenuView() {
        if (menuKeyboardView != null && menuKeyboardView.getView().getParent() == rootLayout2) {
            clearOverlays();
            rootLayout2.removeView(menuKeyboardView.getView());
        }
    }

    public final void checkHardwareKeyboard() {
        Configuration config = getResources().getConfiguration();
        // a physical keyboard is attached and not hidden
        hardKeyboardShown = config.keyboard != 1 && config.hardKeyboardHidden == 1;
        // Without a hardware keyboard, the long-press state is reset and handwriting is closed so
        // neither stays active with nothing to drive it.
        if (!hardKeyboardShown) {
            isLongPress = false;
            if (handwritingVisible)
                setHandwritingVisible(false);
        }
        updateToolbarVisibility();
    }

    public final void removeStickerView() {
        if (stickerKeyboardView != null && stickerKeyboardView.getView().getParent() == rootLayout2) {
            clearOverlays();
            rootLayout2.removeView(stickerKeyboardView.getView());
        }
    }

    public final void requestSwipeDecode(InputConnection ic) {
        TextPair result = getWordBeforeCursor(ic);
        String w = result.word;
        if (w.isEmpty()) {
            clearSuggestions();
            return;
        }

        String[] words = getLastWords(ic, result.offset);
        String after = words[0], before = words[1];
        final int mode = inputMode2;

        // The mode is read once here, so the task scores with the mode that was active when the
        // request was made.
        final long requestId = requestCounter.incrementAndGet();

        Handler h = workerHandler;
        if (h != null) {
            h.post(new SuggestionRunnable(this, requestId, w, mode, after, before));
        } else {
            keyboardSpec.scoreCandidates(mode, w, after, before);
            lastQuery = w;
            candidateArray = keyboardSpec.suggestions;
            updateSuggestions();
        }
    }

    public final void removeThemeView() {
        if (themeKeyboardView != null && themeKeyboardView.getView().getParent() == rootLayout2) {
            clearOverlays();
            rootLayout2.removeView(themeKeyboardView.getView());
        }
    }

    /**
     * An open menu hides every toolbar item handled here.
     */
    public final void updateKeyboardVisibility() {
        updateVoiceButton();
        if (voiceLabel != null)
            voiceLabel.setVisibility(!isMenuOpen && isFloatingShown ? View.VISIBLE : View.GONE);

        if (candidateText2 != null)
            candidateText2.setVisibility(!isMenuOpen && gifEnabled ? View.VISIBLE : View.GONE);

        if (candidateView != null)
            candidateView.setVisibility(isMenuOpen ? View.GONE : View.VISIBLE);

        if (clipboardButton != null)
            clipboardButton.setVisibility(isMenuOpen ? View.GONE : View.VISIBLE);

        if (candidateText != null)
            candidateText.setVisibility(isMenuOpen ? View.GONE : View.VISIBLE);

        // Handwriting Expand Button: Hide if Menu is Open!
        if (handwritingExpandButton != null)
            handwritingExpandButton.setVisibility(!isMenuOpen && hardKeyboardShown ? View.VISIBLE : View.GONE);
    }

    public final void hideVoiceLayout() {
        if (voiceLayout != null && voiceLayout.getVisibility() == View.VISIBLE) {
            // The waveform is stopped before the layout is hidden, so it stops drawing offscreen.
            waveformView.setActive(false);
            voiceLayout.setVisibility(View.GONE);
            // Show candidate view again if it was hidden
            if (contentView != null && (candidateLayout2 == null || candidateLayout2.getVisibility() != View.VISIBLE))
                contentView.setVisibility(View.VISIBLE);
        }
    }

    public final void loadSwipeDecoder() {
        String manifest = "";
        // Every mode except 0 and 4 is passed to the decoder as space-separated.
        boolean isSpace = inputMode2 != 0 && inputMode2 != 4;
        if (inputMode2 == 0) {
            manifest = "datasets_encrypted/mm1gram_swipes.csv";
        } else if (inputMode2 == 4) {
            manifest = "datasets_encrypted/normal_myanmar_swipes.csv";
        } else if (inputMode2 == 1 || inputMode2 == 2) {
            // Check settings
            boolean checkEng = preferences.getBoolean("recognizeMyanglishWithEnglish", false);
            if (checkEng)
                manifest = "datasets_encrypted/english_swipes.csv,datasets_encrypted/centipede_data_mr.csv";
            else
                manifest = "datasets_encrypted/english_swipes.csv";
        }
        // Modes with no dataset (3 and any unknown mode) leave keyboardSpec holding whatever
        // decoder the previous mode loaded.
        if (!manifest.isEmpty()) {
            // Reuse a decoder already built for this dataset
            keyboardSpec = (SwipeHandler) decoderCache.get(manifest);
            if (keyboardSpec == null) {
                keyboardSpec = new SwipeHandler(inputService, manifest, isSpace);
                decoderCache.put(manifest, keyboardSpec);
            }
        }
        if (keyboardSpec != null) {
            float targetHeight;
            HashMap points = new HashMap<>();
            ArrayList rows = candidateList3;
            float k1 = 0;
            int k2 = 0;
            for (Object o : rows) {
                ItemList keys = (ItemList) o;
                for (int j = 0; j < keys.items.size(); j++) {
                    KeyDefinition k = keys.getItem(j);

                    // A key may list several space-separated codes. Non-numeric tokens and codes
                    // of zero or below are skipped. When two keys share a code, the later key's
                    // center wins.
                    String[] codes = k.codes.split(" ");
                    for (String c : codes) {
                        try {
                            int code = Integer.parseInt(c);
                            if (code > 0)
                                points.put((char) code, (Point) k.geometry.center);
                        } catch (NumberFormatException ignored) {
                        }
                    }

                    // Key weights are summed so the average can scale every swipe tolerance. With
                    // weights 90 and 110 the average is 100, which gives keyHeightRatio 10,
                    // longPressDelay 45 and an offset limit of 30. With no keys at all it falls
                    // back to 100, which gives those same values.
                    k1 += k.weight;
                    k2++;
                }
            }
            // average key width
            k1 = k2 > 0 ? k1 / k2 : 100f;

            // The measured height is used only once the layout is ready. Before that, the height
            // is estimated as row count times dragThreshold.
            targetHeight = isReady ? keyboardHeight : candidateList3.size() * dragThreshold;

            keyHeightRatio = 0.1f * k1;
            longPressDelay = 0.45f * k1;

            PointOffsetHelper config = getSwipeConfig();
            config.limit = 0.3f * k1;
            // The limit may have shrunk with the new key size, so existing offsets are clamped
            // again before the next swipe.
            config.offsetX = config.clamp(config.offsetX);
            config.offsetY = config.clamp(config.offsetY);

            keyboardSpec.keyCoordinates = points;
            keyboardSpec.penaltyWeight = k1;
            if (keyboardSpec.scorer != null) {
                keyboardSpec.scorer.buildKeyDistances(points, k1);
            }
            if (keyboardSpec.secondaryScorer != null) {
                keyboardSpec.secondaryScorer.buildKeyDistances(points, k1);
            }

            // The cast iterates a snapshot, so swipes added on another thread meanwhile cause no
            // ConcurrentModificationException. Only entries without points get a template built.
            for (Suggestion k : (CopyOnWriteArrayList<Suggestion>) keyboardSpec.addedSwipes) {
                if ((k.points == null || k.points.isEmpty()))
                    keyboardSpec.computeTemplate(k);
            }

            keyboardSpec.referenceWidth = keyboardWidth;
            keyboardSpec.referenceHeight = targetHeight;
            if (keyboardSpec.scorer != null) {
                SwipeScorer scorer = keyboardSpec.scorer;
                scorer.scaleX = keyboardWidth;
                scorer.scaleY = targetHeight;
            }
            if (keyboardSpec.secondaryScorer != null) {
                SwipeScorer scorer = keyboardSpec.secondaryScorer;
                scorer.scaleX = keyboardWidth;
                scorer.scaleY = targetHeight;
            }
        }
    }

    public final void removeVoiceView() {
        if (voiceKeyboardView != null && voiceKeyboardView.getView().getParent() == rootLayout2) {
            // Voice input is stopped before its view is detached.
            voiceKeyboardView.stop();
            clearOverlays();
            rootLayout2.removeView(voiceKeyboardView.getView());
        }
    }

    public final void startDecodeThread(final String word) {
        // lastKeyTime is read once and then set to -1, so a later call without a fresh key time
        // starts no thread.
        long lastTime = lastKeyTime;
        if (lastTime >= 0 && gestureEngine != null) {
            lastKeyTime = -1L;
            (new Thread(new DecodeTask(this, lastTime, word, 2))).start();
        }
    }

    public final void removePopupCard() {
        if (popupCard != null && popupCard.rootView.getParent() == rootLayout2) {
            // The card is dismissed before its root view is removed.
            popupCard.dismiss();
            clearOverlays();
            rootLayout2.removeView(popupCard.rootView);
        }
    }

    public final void adjustSwipeOffset(ArrayList actualPoints) {
        // Template points are stored on a 1000 x 1000 grid and scaled to the live keyboard. With a
        // width of 1080, a template x of 500 becomes 540 px; if the user touched 560, dx is 20.
        Suggestion top = keyboardSpec.suggestions.length > 0 ? keyboardSpec.suggestions[0] : null;
        if (top != null && top.points != null && !top.points.isEmpty()
                && actualPoints != null && !actualPoints.isEmpty()) {

            // Определяме текущата височина на клавиатурата
            float kbH = isReady ? keyboardHeight : candidateList3.size() * dragThreshold;
            float kbW = keyboardWidth;

            if (kbW <= 0 || kbH <= 0) return; // Предпазна мярка

            // Scale factors (Actual / 1000)
            float sx = kbW / 1000f;
            float sy = kbH / 1000f;

            // Теоретични координати (от паметта)
            Point t0 = (Point) top.points.get(0);
            Point t1 = (Point) StringUtils.getAt(top.points, 1);

            // Реални координати (от потребителя)
            Point a0 = (Point) actualPoints.get(0);
            Point a1 = (Point) StringUtils.getAt(actualPoints, 1);

            // Калкулираме отклонението в пиксели
            float dx = (a0.x - t0.x * sx);
            float dx1 = (a1.x - t1.x * sx); // Отклонение за втора точка

            float dy = (a0.y - t0.y * sy);
            float dy1 = (a1.y - t1.y * sy);

            // Осредняваме + Инертност (0.15 означава 15% корекция в посоката на потребителя)
            float inertia = 0.15f;

            // Изчисляваме средното отклонение
            float avgDx = (dx + dx1) / 2f;
            float avgDy = (dy + dy1) / 2f;

            PointOffsetHelper cfg = getSwipeConfig();
            // Only 15% of the averaged error is applied per swipe, so one bad swipe cannot move
            // the offset far. With avgDx 20, the offset moves by 3 px and is then clamped to the
            // helper's limit.
            cfg.offsetX = cfg.clamp(cfg.offsetX + (avgDx * inertia));
            cfg.offsetY = cfg.clamp(cfg.offsetY + (avgDy * inertia));

            // Запазваме веднага в Settings
            preferences.put("swipeOffsetX", cfg.offsetX);
            preferences.put("swipeOffsetY", cfg.offsetY);
        }
    }

    public final void deleteCharBeforeCursor() {
        currentConnection2 = getCurrentInputConnection();
        if (currentConnection2 != null) {
            // 1. If text is selected, delete it and exit immediately
            if (deleteSelectedText(currentConnection2)) {
                return;
            }

            // 2. Check for Floating Layout before deleting
            if (handleShortcut("delete")) {
                return;
            }

            // 3. Standard Single-Char Backspace
            currentConnection2.deleteSurroundingText(1, 0);
        }
    }

    public final void updateVoiceButton() {
        if (voiceButton == null) {
            return;
        }

        // 1. Check Feature Toggle (default false)
        AbstractTrayPreference prefs = preferences;
        boolean isFeatureEnabled = prefs != null && prefs.getBoolean("featureVoice", false);

        // 2. Check Compatibility (hide for password fields)
        int inputClass = inputType & 0xf;
        int variation = inputType & 0xff0;
        boolean isPassword = inputClass == 1
                ? variation == 128 || variation == 144 || variation == 224
                : inputClass == 2 && variation == 16;

        // 3. Final decision
        boolean shouldShow = isFeatureEnabled && !isPassword;
        // An open menu hides the button even when the feature is enabled.
        if (isMenuOpen) shouldShow = false;

        voiceButton.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    public final void addToRoot(View view, RelativeLayout.LayoutParams params) {
        // A view already in the root is left as it is. A view with another parent is detached
        // first, since adding it while it still has a parent throws.
        if (view.getParent() == rootLayout2) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        rootLayout2.addView(view, params);
    }

    public final void installApk(File file) {
        AQuery query = new UiHelper(rootLayout2);
        int sdk = Build.VERSION.SDK_INT;
        // From API 26 the user must grant this app install permission first. The flag stays set
        // until an install intent actually starts.
        if (sdk >= 26 && !getPackageManager().canRequestPackageInstalls()) {
            preferences.put("waiting_for_install_permission", true);
            Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                    Uri.parse("package:" + getPackageName()));
            // FLAG_ACTIVITY_NEW_TASK is required because a service has no activity task to start
            // into.
            intent.addFlags(268435456);
            try {
                startActivity(intent);
                query.toast("Please allow installation from unknown sources.");
                return;
            } catch (Exception e) {
                query.toast("Could not open settings.");
                return;
            }
        }
        Uri uri;
        if (sdk >= 24) {
            String packageName = getApplicationContext().getPackageName();
            uri = FileProvider.getUriForFile(getApplicationContext(), packageName + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.putExtra("android.intent.extra.NOT_UNKNOWN_SOURCE", true);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK | CLEAR_TASK, plus read-URI permission on the next line, so the installer can
        // open the content URI.
        intent.setFlags(268468224);
        intent.addFlags(1);
        try {
            startActivity(intent);
            preferences.remove("waiting_for_install_permission");
        } catch (Exception e) {
            query.toast("Installation failed to start!");
            e.printStackTrace();
        }
    }

    public final void addGifRecent(GifItem item) {
        ArrayList list = getGifRecents();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            // An earlier entry with the same id is removed, so re-adding an item moves it to the
            // front instead of duplicating it.
            if (((GifItem) iterator.next()).id.equals(item.id)) {
                iterator.remove();
            }
        }
        list.add(0, item);
        // keep at most 24 recents
        while (list.size() > 24) {
            list.remove(list.size() - 1);
        }
        // If serializing fails, the stored list is left unchanged and the error is dropped.
        try {
            JSONArray array = new JSONArray();
            for (Object o : list) {
                GifItem recent = (GifItem) o;
                JSONObject object = new JSONObject();
                object.put("id", recent.id);
                object.put("preview", recent.preview);
                object.put("gif", recent.gif);
                array.put(object);
            }
            preferences.put("gifRecents", array.toString());
        } catch (Exception e) {
        }
    }

    public final void refreshButtons() {
        ArrayList buttons = buttonViews;
        // Buttons are index-aligned with allKeys. Any size mismatch forces a full rebuild instead
        // of per-key updates.
        if (buttons.size() != allKeys.size()) {
            rebuildKeyboard();
            return;
        }
        for (int i = 0; i < allKeys.size(); i++) {
            KeyDefinition key = (KeyDefinition) allKeys.get(i);
            Button button = (Button) buttons.get(i);
            updateKeyLabel(button, key);
            applyKeyStyle(button, key);
        }
    }

    @Override
    public final InputConnection getCurrentInputConnection() {
        // When currentConnection is set, it takes precedence over the editor's connection for
        // every caller of this method.
        return currentConnection != null ? currentConnection : super.getCurrentInputConnection();
    }

    public final void addStickerRecent(StickerItem item) {
        ArrayList list = getStickerRecents();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            // Matches by id with ==, then moves the item to the front and keeps at most 24
            // entries.
            if (((StickerItem) iterator.next()).id == item.id) {
                iterator.remove();
            }
        }
        list.add(0, item);
        // keep at most 24 recents
        while (list.size() > 24) {
            list.remove(list.size() - 1);
        }
        try {
            JSONArray array = new JSONArray();
            for (Object o : list) {
                StickerItem recent = (StickerItem) o;
                JSONObject object = new JSONObject();
                object.put("id", recent.id);
                object.put("name", recent.name);
                object.put("url", recent.url);
                object.put("mime", recent.mime);
                array.put(object);
            }
            preferences.put("stickerRecents", array.toString());
        } catch (Exception e) {
        }
    }

    public final boolean isBetaEnabled() {
        if (preferences == null) {
            // Preferences are created on first use, so this can run before anything else has set
            // them.
            preferences = new AppPreferences(inputService);
        }
        // Beta requires both a stored apiKey and the betaChannel switch.
        return preferences.getString("apiKey", null) != null && preferences.getBoolean("betaChannel", false);
    }

}
