package mm.technomation.aikeyboard;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import mm.technomation.sqlite.VoiceSampleSQLiteHelper;
import mm.technomation.view.ClipboardKeyboardView;
import mm.technomation.view.EmojiKeyboardView;
import mm.technomation.view.EmojiSearchView;
import mm.technomation.view.GifKeyboardView;
import mm.technomation.view.StickerKeyboardView;
import mm.technomation.view.VoiceKeyboardView;
import mm.technomation.view.VoiceWaveformView;

import net.grandcentrix.tray.AppPreferences;
import net.grandcentrix.tray.core.Preferences;

import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.SyncWorker;
import unnamed.VoiceKeyboardBridge;
import unnamed.Point;
import unnamed.KeyboardCallbacks;
import unnamed.TaskRunnable;
import unnamed.DeleteKeyHelper;
import unnamed.ColorResources;
import unnamed.VoiceTrainer;
import unnamed.Suggestion;
import unnamed.IdResources;
import unnamed.SwipeHandler;
import unnamed.KeyboardTheme;
import unnamed.CallbackHolder;
import unnamed.KeyDefinition;
import unnamed.LayoutResources;
import unnamed.PointOffsetHelper;
import unnamed.ActionEndListener;
import unnamed.SampleDatabase;
import unnamed.HandwritingKeyboardView;

/**
 * Input method service of the keyboard: handles key input, language switching
 * and the extra panels (emoji, GIF, clipboard, voice).
 *
 * @see InputMethodService
 */
public class NinjaKeyboard extends InputMethodService {

    /**
     * 2 while the handwriting keyboard is active, else 0.
     */
    public static int inputMode;

    /**
     * The currently active language / layout id.
     */
    public static int inputMode2 = 1;

    public TextView voiceButton;
    public VoiceKeyboardView voiceKeyboardView;
    public VoiceTrainer keyboardState;
    public ActionEndListener keyboardLayout;

    /**
     * Popup window for showing key previews.
     */
    public PopupWindow keyPreviewPopup;
    public TextView previewText;
    public VoiceWaveformView voiceWaveformView;
    public LinearLayout previewLayout;
    public LinearLayout suggestionsContainer;
    public LinearLayout gifSearchLayout;
    public View anchorView;
    public EditText gifSearchInput;
    public TextView emojiButton;
    public TextView previewArrow;
    public InputConnection searchInputConnection;
    public KeyboardTheme gestureHandler;
    public int keyFontSize;
    public EmojiSearchView emojiSearchAlt;
    public HandwritingKeyboardView previewPanel;
    public EmojiSearchView emojiSearch;
    public String searchInputText;
    public SampleDatabase gestureEngine;
    public DeleteKeyHelper clipboardStore;
    public SyncWorker syncWorker;
    public ConstraintLayout keyboardContainer;
    public int imeOptions;
    public int inputType;
    public PointOffsetHelper swipeConfig;
    public Paint textPaint;
    public ArrayList suggestionWords;
    public NinjaKeyboard inputService;
    public AppPreferences preferences;
    public InputConnection inputConnection;
    public SwipeHandler keyboardSpec;
    public ArrayList recentWords;
    public ArrayList swipeCandidates;
    public HandlerThread workerThread;
    public HashMap themeHoverMap;
    public float swipeDistance;
    public RelativeLayout rootLayout2;
    public float dragThreshold;
    public ImageView iconView;
    public LinearLayout keyboardLayout2;
    public View contentView;
    public HorizontalScrollView scrollView;
    public EmojiKeyboardView emojiKeyboardView;
    public ClipboardKeyboardView clipboardKeyboardView;
    public GifKeyboardView gifKeyboardView;
    public TextView candidateText1;
    public StickerKeyboardView stickerKeyboardView;
    public TextView candidateText2;
    public CallbackHolder callbackHolder;
    public TextView deleteButton;
    public boolean isMenuOpen = false;
    public boolean gifEnabled = false;
    public boolean gifSearchVisible = false;
    public ArrayList pointerHistory = new ArrayList<>();
    public ArrayList swipePoints = new ArrayList<>();
    public boolean searchInputActive = false;
    public final KeyboardCallbacks keyboardCallbacks = new KeyboardCallbacks(this);
    public float touchSlop = 10.0F;
    public final HashMap contextMap = new HashMap<>();
    public final HashMap keyCache = new HashMap<>();

    /**
     * When set, the next language key press does not switch the language.
     */
    public boolean skipLanguageSwitch = false;
    public int fontColor = -1;
    public boolean numericMode;
    public boolean shifted;
    public final StringBuilder composingBuffer;
    public int previewViewWidth;

    // Text committed by the last suggestion; a delete removes it as a whole
    public boolean correctionPending;
    public int committedLength;
    public volatile long lastCommitTime;
    public String committedWord;
    public ArrayList committedCandidates;
    public int previousInputMode;
    public int lastMyanmarLanguage;
    public float lastTouchX;
    public float lastTouchY;
    public float swipeLength;
    public boolean isReady;
    public long lastKeyTime;
    public boolean autoSpacePending;
    public Suggestion[] candidateArray2;

    // Original word of the last auto-correction, restored by a delete
    public String lastWord;
    public int correctedLength;
    public boolean correctionReverted;
    public boolean undoCorrectionAvailable;
    public int correctionSuffixLength;

    /**
     * Lower-cased words whose auto-correction was undone.
     */
    public final HashSet commonWords;

    /**
     * Shows the floating preview above a pressed key when the "preview" preference is on. Keys
     * whose code is one of the listed control codes never get a preview. The key's shape must have
     * at least one point, because the popup is placed from its first point.
     */
    public final void showKeyPreview(KeyDefinition key) {
        if (preferences.getBoolean("preview", false)) {
            String keyLabel = key.code;
            ArrayList points = (ArrayList) key.shape.points;
            if (!keyLabel.equals(Integer.toString(-3)) && !keyLabel.equals(Integer.toString(-5))
                    && !keyLabel.equals(Integer.toString(10))
                    && !keyLabel.equals(Integer.toString(-2)) && !keyLabel.equals(Integer.toString(-999))
                    && !keyLabel.equals(Integer.toString(-10)) && !keyLabel.equals(Integer.toString(32))
                    && !keyLabel.equals(Integer.toString(-100))) {
                this.keyPreviewPopup.setClippingEnabled(false);
                if (this.gestureHandler == null) {
                    loadTheme();
                }
                if (gestureHandler != null) {
                    // The theme is loaded on first use. If it still cannot be loaded, the popup
                    // keeps its current background and text color.
                    keyPreviewPopup.getContentView().setBackground(this.gestureHandler.previewStyle.createBackground(inputService));
                    previewText.setTextColor(gestureHandler.previewStyle.textColor);
                }
                float scale = this.inputService.getResources().getDisplayMetrics().density;
                // The popup is 20 px wider and 30 px taller than the key. For an 80×100 key that
                // gives a 100×130 popup.
                int width = (int) key.width + 20;
                int height = (int) key.height + 30;
                this.previewText.setVisibility(View.VISIBLE);
                this.keyPreviewPopup.getContentView().findViewById(IdResources.emoji_preview_layout).setVisibility(View.GONE);
                this.previewLayout.setVisibility(View.GONE);
                this.previewText.setText(getKeyLabel(key));
                if (this.keyPreviewPopup.isShowing()) {
                    PopupWindow popupWindow = this.keyPreviewPopup;
                    // Moving the popup that is already showing avoids dismissing and re-showing it
                    // on every key press. The x shift of 10 is half of the extra 20 px width, so
                    // the popup stays centered on the key.
                    int x = (int) ((Point) points.get(0)).x - 10;
                    int y = (int) ((Point) points.get(0)).y - height - 35;
                    popupWindow.update(x, contentView.getHeight() + y, width, height);
                    return;
                }
                this.keyPreviewPopup.setWidth(width);
                this.keyPreviewPopup.setHeight(height);
                PopupWindow popupWindow = this.keyPreviewPopup;
                RelativeLayout relativeLayout = this.rootLayout2;
                // Calculate X and Y relative to the root view
                int x = (int) ((Point) points.get(0)).x - 10;
                int y = (int) ((Point) points.get(0)).y - height - 35;
                popupWindow.showAtLocation(relativeLayout, 0, x, contentView.getHeight() + y);
            }
        }
    }

    /**
     * The offsets are read and clamped only on the first call and then cached. Later changes to
     * the swipe offset preferences are not seen until swipeConfig is set back to null.
     */
    public final PointOffsetHelper getSwipeConfig() {
        if (this.swipeConfig == null) {
            float offsetX = this.preferences.getFloat("swipeOffsetX", 0.0F);
            float offsetY = this.preferences.getFloat("swipeOffsetY", 0.0F);
            PointOffsetHelper config = new PointOffsetHelper();
            config.sensitivity = 30.0F;
            config.offsetX = config.clampOffset(offsetX);
            config.offsetY = config.clampOffset(offsetY);
            this.swipeConfig = config;
        }
        return this.swipeConfig;
    }

    /**
     * Rebuilds the suggestion strip from the current SwipeHandler. Without a handler the strip is
     * cleared instead.
     */
    public final void updateSuggestions() {
        SwipeHandler keyboardSpec = this.keyboardSpec;
        if (keyboardSpec == null) {
            clearSuggestions();
            return;
        }
        this.candidateArray2 = keyboardSpec.suggestions;
        SwipeHandler handler = this.keyboardSpec;
        ArrayList validSugg = new ArrayList<>();
        int i = 0;
        while (true) {
            Suggestion[] suggestions = handler.suggestions;
            if (i >= suggestions.length) {
                break;
            }
            String lowCandidate;
            if (i < suggestions.length) {
                // Null entries and entries that resolve to an empty or null text are skipped. The
                // display text is preferred over the raw word.
                Suggestion suggestion = suggestions[i];
                if (suggestion != null) {
                    lowCandidate = suggestion.displayText;
                    if (lowCandidate == null) {
                        lowCandidate = suggestion.word;
                    }
                } else {
                    lowCandidate = "";
                }
            } else {
                lowCandidate = "";
            }
            if (lowCandidate != null && !lowCandidate.isEmpty()) {
                validSugg.add(lowCandidate);
            }
            i++;
        }
        this.setSuggestions(new ArrayList<>(validSugg));
        View scrollView = this.scrollView;
        if (scrollView != null) {
            // Posted to the scroll view so it runs after the current UI message, once the new
            // suggestion views have been added.
            scrollView.post(new ActionEndListener(this, 5));
        }
        View container = suggestionsContainer;
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the voice training panel. A second call while it is attached hides it.
     */
    public final void showVoiceTraining() {
        if (!isVoiceEnabled()) {
            Toast.makeText(this, "Voice training is available to beta testers with voice access only", Toast.LENGTH_SHORT).show();
            return;
        }
        VoiceTrainer trainer = keyboardState;
        if (trainer != null && trainer.view.getParent() == rootLayout2) {
            hideVoiceTraining();
            return;
        }
        commitComposing();
        PopupWindow popupWindow = keyPreviewPopup;
        if (popupWindow != null && popupWindow.isShowing()) {
            keyPreviewPopup.dismiss();
        }
        // Every other panel is hidden first, so only one panel ever sits in rootLayout2 at a time.
        hideEmojiKeyboard();
        hideStickerKeyboard();
        hideClipboardKeyboard();
        hideSearchPanel();
        hideSettingsPanel();
        hideGifKeyboard();
        hideMenu();
        hideVoiceKeyboard();
        hideTranslationPanel();
        if (keyboardState == null) {
            (keyboardState = new VoiceTrainer(this)).listener = new VoiceKeyboardBridge(this);
        }
        RelativeLayout.LayoutParams params = createPanelLayoutParams();
        iconView.setVisibility(View.GONE);
        keyboardLayout2.setVisibility(View.GONE);
        addViewToRoot(keyboardState.view, params);
        // Sync theme from service
        KeyboardTheme theme = gestureHandler;
        if (theme != null) {
            keyboardState.applyTheme(theme, theme.keyStyle.color);
        }
        VoiceTrainer training = keyboardState;
        ArrayList prompts = training.prompts;
        NinjaKeyboard keyboard = training.keyboard;
        // The sample database is opened once and kept open on the trainer for later calls.
        if (training.sampleDatabase == null) {
            SampleDatabase database = new SampleDatabase(keyboard, 14);
            training.sampleDatabase = database;
            database.db = ((VoiceSampleSQLiteHelper) database.helper).getWritableDatabase();
        }
        // Prompts are rebuilt only when the list is empty or every prompt has been used. Otherwise
        // training resumes at promptIndex.
        if (prompts.isEmpty() || training.promptIndex >= prompts.size()) {
            prompts.clear();
            training.promptIndex = 0;
            training.recordedCount = 0;
            ArrayList newPrompts = new ArrayList<>();
            ArrayList recordedPrompts = new ArrayList<>();
            SampleDatabase database = training.sampleDatabase;
            HashSet recordedIds = new HashSet<>();
            Cursor cursor = ((SQLiteDatabase) database.db).rawQuery("SELECT DISTINCT prompt_id FROM voice_samples", null);
            try {
                while (cursor.moveToNext()) {
                    recordedIds.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
            try {
                StringBuilder builder = new StringBuilder();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(keyboard.getAssets()
                        .open("voice/myanmar_sentences.json"), StandardCharsets.UTF_8))) {
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        builder.append(line);
                    }
                }
                JSONArray jsonArray = new JSONObject(builder.toString()).getJSONArray("prompts");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String[] prompt = new String[2];
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    prompt[0] = jsonObject.getString("id");
                    prompt[1] = jsonObject.getString("text");
                    (recordedIds.contains(prompt[0]) ? recordedPrompts : newPrompts).add(prompt);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Up to 20 prompts: unrecorded ones first, then already recorded ones
            Collections.shuffle(newPrompts);
            Collections.shuffle(recordedPrompts);
            // Example: with 12 unrecorded and 30 recorded prompts, all 12 unrecorded ones are
            // taken, then 8 recorded ones, for 20 in total.
            prompts.addAll(newPrompts.subList(0, Math.min(20, newPrompts.size())));
            int remaining = 20 - prompts.size();
            if (remaining > 0) {
                prompts.addAll(recordedPrompts.subList(0, Math.min(remaining, recordedPrompts.size())));
            }
        }
        // The states are 0 for no consent yet, 1 for consent without the microphone permission,
        // and 2 for ready to record. Consent is checked before the permission.
        if (!keyboard.preferences.getBoolean("voiceTrainingConsent", false)) {
            training.consentState = 0;
        } else if (!keyboard.hasRecordAudioPermission()) {
            training.consentState = 1;
        } else {
            training.consentState = 2;
        }
        training.render();
    }

    /**
     * Delete handling runs in a fixed order: the special delete first, then removing a whole
     * committed suggestion, then undoing the last auto-correction, and finally a plain
     * one-character or selection delete. Each step returns once it has handled the key.
     */
    public final void handleDelete(InputConnection connection) {
        if (tryDeleteSpecial(connection)) {
            afterDelete(connection);
            return;
        }
        if (correctionPending) {
            int length = committedLength;
            if (length > 0) {
                // Removes the whole suggestion that was just committed, not just one character.
                // The word is then handed to learnCommittedWord.
                connection.deleteSurroundingText(length, 0);
                committedLength = 0;
                correctionPending = false;
                updateCandidateText("");
                learnCommittedWord();
                onWordBoundary();
                return;
            }
        }
        // Undo the last auto-correction by restoring the original word
        if (undoCorrectionAvailable) {
            String lastWord = this.lastWord;
            if (lastWord != null && !lastWord.isEmpty()) {
                int correctedLength = this.correctedLength;
                if (correctedLength > 0) {
                    CharSequence textBeforeCursor = connection.getTextBeforeCursor(correctedLength + 2, 0);
                    // If the editor cannot return the text before the cursor, the undo is skipped
                    // and the key falls through to a plain delete.
                    if (textBeforeCursor != null) {
                        String before = textBeforeCursor.toString();
                        int length = this.correctedLength;
                        if (before.length() >= length) {
                            before.substring(before.length() - length);
                            if (before.length() > length) {
                                before.charAt(before.length() - 1);
                            }
                        }
                        // The batch edit makes the editor see the delete and the re-insert of the
                        // original word as a single change. The delete covers the corrected word
                        // plus correctionSuffixLength trailing characters.
                        connection.beginBatchEdit();
                        connection.deleteSurroundingText(this.correctedLength + correctionSuffixLength, 0);
                        connection.commitText(this.lastWord, 1);
                        connection.endBatchEdit();
                        String original = this.lastWord;
                        if (original != null) {
                            // Recording the word here keeps the same word from being
                            // auto-corrected again.
                            commonWords.add(original.toLowerCase());
                            String word = this.lastWord;
                            // Only words longer than two characters that are not all digits, not
                            // excluded and not already known are added to the personal dictionary.
                            if (isReady && this.keyboardSpec != null && word != null && word.length() > 2
                                    && !word.matches("^[0-9]+$")
                                    && !isExcludedWord(word) && !this.keyboardSpec.isKnownWord(word)) {
                                SwipeHandler handler = this.keyboardSpec;
                                SyncWorker dictionary = handler.syncWorker;
                                if (!word.isEmpty()) {
                                    try {
                                        dictionary.open();
                                        dictionary.addEntry(3, word);
                                        dictionary.close();
                                    } catch (Exception e) {
                                        Log.e("SwipeHandler", "Error adding word to personal dictionary", e);
                                    }
                                    handler.addWord(word);
                                }
                            }
                        }
                        resetSwipeState();
                        // After the undo, the next delete is handled as a plain delete.
                        correctionReverted = true;
                        afterDelete(connection);
                        return;
                    }
                }
            }
        }
        connection.beginBatchEdit();
        CharSequence selectedText = connection.getSelectedText(0);
        // Committing an empty string replaces the selection, so a selection is removed as a whole
        // instead of one character.
        if (selectedText != null && selectedText.length() > 0) {
            connection.commitText("", 1);
        } else {
            connection.deleteSurroundingText(1, 0);
        }
        connection.endBatchEdit();
        afterDelete(connection);
    }

    /**
     * Returns the left plus right system insets in pixels, or 0 below API 23, without a window, or
     * on any error. From API 30 display cutouts are counted as well. Example: left 0, right 96
     * gives 96.
     */
    public final int getHorizontalInsets() {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 23) {
            try {
                Dialog window = getWindow();
                if (window != null && window.getWindow() != null) {
                    WindowInsets rootWindowInsets = window.getWindow().getDecorView().getRootWindowInsets();
                    if (rootWindowInsets != null) {
                        if (sdk >= 30) {
                            android.graphics.Insets insets = rootWindowInsets.getInsets(WindowInsets.Type.systemBars()
                                    | WindowInsets.Type.displayCutout());
                            return insets.left + insets.right;
                        }
                        return rootWindowInsets.getSystemWindowInsetLeft()
                                + rootWindowInsets.getSystemWindowInsetRight();
                    }
                }
            } catch (Exception e) {
                // Insets are optional; fall back to zero
            }
        }
        return 0;
    }

    public final void handleKey(int primaryCode) {
        // Nothing is done without an input connection.
        if ((inputConnection = getCurrentInputConnection()) != null) {
            // Any key other than delete drops the pending suggestion removal and the correction
            // undo. That way delete can only revert text right after it was committed.
            if (primaryCode != -5) {
                correctionPending = false;
                committedLength = 0;
                clearCorrectionUndo();
            }
            autoSpacePending = false;
            if (primaryCode == -100) {
                // skipLanguageSwitch suppresses exactly one language key press and is then
                // cleared.
                if (!skipLanguageSwitch) {
                    toggleLanguage();
                }
                skipLanguageSwitch = false;
                return;
            }
            if (primaryCode == -5) {
                if (tryDeleteSpecial(inputConnection)) {
                    refreshSuggestions(inputConnection);
                    return;
                }
                if (!correctionPending && committedLength <= 0) {
                    int language = inputMode2;
                    // Delete goes through composing only in layouts 4 and 0. If composing does not
                    // handle it, one character is removed.
                    if (language != 4 && language != 0 || !handleComposingKey("delete")) {
                        inputConnection.deleteSurroundingText(1, 0);
                        refreshSuggestions(inputConnection);
                        return;
                    }
                    refreshSuggestions(inputConnection);
                    return;
                }
                inputConnection.deleteSurroundingText(committedLength, 0);
                committedLength = 0;
                correctionPending = false;
                updateCandidateText("");
                learnCommittedWord();
                onWordBoundary();
                return;
            }
            if (primaryCode == 10) {
                onWordBoundary();
                // The mask keeps the IME action bits together with the no-enter-action flag. When
                // that flag is set the value is above 7, so Enter inserts a newline instead of
                // running the editor action.
                switch (imeOptions & 0x400000ff) {
                    case 2:
                        {
                            inputConnection.performEditorAction(2);
                            return;
                        }
                    case 3:
                        {
                            inputConnection.performEditorAction(3);
                            return;
                        }
                    case 4:
                        {
                            inputConnection.performEditorAction(4);
                            return;
                        }
                    case 5:
                        {
                            inputConnection.performEditorAction(5);
                            return;
                        }
                    case 6:
                        {
                            inputConnection.performEditorAction(6);
                            return;
                        }
                    case 7:
                        {
                            inputConnection.performEditorAction(7);
                            return;
                        }
                    default:
                        {
                            inputConnection.commitText("\n", 1);
                            return;
                        }
                }
            }
            if (primaryCode != -3) {
                // This key flips between the numeric and the letter layout.
                if (primaryCode == -2) {
                    if (numericMode) {
                        numericMode = false;
                    } else {
                        numericMode = true;
                    }
                    loadKeyboardLayout();
                    updateKeyboardView();
                    return;
                }
                char c = (char) primaryCode;
                resetSwipeState();
                // Myanmar letters and signs, without the Myanmar digits and section marks
                if (primaryCode >= 4096 && primaryCode < 4160 || primaryCode > 4171 && primaryCode <= 4255) {
                    if (!handleComposingKey(String.valueOf(c))) {
                        inputConnection.commitText(String.valueOf(c), 1);
                    }
                    refreshSuggestions(inputConnection);
                } else {
                    inputConnection.commitText(String.valueOf(c), 1);
                    // Space and the two Myanmar section marks end the current word.
                    if (primaryCode == 32 || primaryCode == 4170 || primaryCode == 4171) {
                        onWordBoundary();
                    }
                }
                // Shift applies to one character only and is released after it.
                if (shifted) {
                    shifted = false;
                    updateShiftState();
                    return;
                }
            } else if (inputMode2 == 4) {
                shifted ^= true;
                updateShiftState();
            }
        }
    }

    /**
     * Switches to the given layout id. Nothing happens unless the service is ready and the
     * "threatDetected" preference is unset. Layout 1 is always allowed.
     */
    public final void switchLanguage(int language) {
        if (isReady && !this.preferences.getBoolean("threatDetected", false) || language == 1) {
            HandwritingKeyboardView handwritingView = previewPanel;
            // Leaving handwriting for any other layout clears the drawing canvas.
            if (handwritingView != null && inputMode == 2 && language != 3) {
                handwritingView.canvasView.clear();
                previewPanel.canvasView.clear();
            }
            if ((inputConnection = getCurrentInputConnection()) != null) {
                // Pending composing text is committed before the layout changes, so it is kept.
                commitComposing();
            }
            keyPreviewPopup.dismiss();
            this.previousInputMode = inputMode2;
            inputMode2 = language;
            this.preferences.put("last_language", (long) language);
            int current = inputMode2;
            // Layouts 0 and 4 are remembered so the language key can return to them later.
            if (current == 0 || current == 4) {
                lastMyanmarLanguage = current;
                this.preferences.put("last_myanmar_language", (long) current);
            }
            if (language == 3) {
                inputMode = 2;
                Preferences preferences = this.preferences;
                int previous = this.previousInputMode;
                // Records whether handwriting was entered from layout 1 or 2.
                preferences.put("hwLatin", previous == 1 || previous == 2);
                showHandwritingKeyboard();
            } else {
                inputMode = 0;
                hideHandwritingKeyboard();
            }
            numericMode = false;
            clearCorrectionUndo();
            autoSpacePending = false;
            lastKeyTime = 0L;
            updateLanguageLabel();
            // The handwriting layout has no key layout to load or reload.
            if (language != 3) {
                loadKeyboardLayout();
                int mode = inputMode2;
                if (mode == 0 || mode == 4) {
                    shifted = false;
                }
                reloadKeyboard(true);
                updateKeyboardView();
            }
        }
    }

    /**
     * Runtime permissions exist only from API 23. Below that the permission is treated as granted.
     */
    public final boolean hasRecordAudioPermission() {
        return Build.VERSION.SDK_INT < 23
                || ColorResources.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == 0;
    }

    public final void hideClipboardKeyboard() {
        ClipboardKeyboardView clipboardView = this.clipboardKeyboardView;
        // Acts only while the clipboard panel is attached to rootLayout2. The normal keyboard is
        // restored before the panel is removed.
        if (clipboardView != null && clipboardView.getView().getParent() == rootLayout2) {
            restoreKeyboard();
            rootLayout2.removeView(this.clipboardKeyboardView.getView());
        }
    }

    public final void toggleClipboardKeyboard() {
        ClipboardKeyboardView clipboardView = this.clipboardKeyboardView;
        if (clipboardView != null && clipboardView.getView().getParent() == rootLayout2) {
            hideClipboardKeyboard();
            return;
        }
        commitComposing();
        PopupWindow popupWindow = keyPreviewPopup;
        if (popupWindow != null && popupWindow.isShowing()) {
            keyPreviewPopup.dismiss();
        }
        hideEmojiKeyboard();
        hideStickerKeyboard();
        hideSearchPanel();
        hideGifKeyboard();
        hideMenu();
        hideVoiceKeyboard();
        hideVoiceTraining();
        if (this.clipboardKeyboardView == null) {
            this.clipboardKeyboardView = (ClipboardKeyboardView) getLayoutInflater()
                    .inflate(LayoutResources.clipboard_keyboard_layout, null);
        }
        RelativeLayout.LayoutParams params = createPanelLayoutParams();
        iconView.setVisibility(View.GONE);
        keyboardLayout2.setVisibility(View.GONE);
        addViewToRoot(this.clipboardKeyboardView.getView(), params);
        onPanelShown();
        ClipboardKeyboardView shownView = this.clipboardKeyboardView;
        // The list is refreshed only once its items have been loaded.
        if (shownView.items != null) {
            shownView.refresh();
        }
    }

    public final void hideEmojiKeyboard() {
        hideEmojiSearch();
        EmojiKeyboardView emojiView = this.emojiKeyboardView;
        if (emojiView != null && emojiView.getView().getParent() == rootLayout2) {
            restoreKeyboard();
            rootLayout2.removeView(this.emojiKeyboardView.getView());
            emojiButton.setTag("emoji");
            // Resets the button to its emoji state so the next press opens the panel again.
            emojiButton.setText("\uf118");
        }
    }

    /**
     * From layout 1 or 2 this goes back to the last remembered layout 0 or 4. From any other
     * layout it goes to 1.
     */
    public final void toggleLanguage() {
        int language = inputMode2;
        if (language != 1 && language != 2) {
            switchLanguage(1);
            return;
        }
        switchLanguage(lastMyanmarLanguage);
    }

    public final void hideEmojiSearch() {
        EmojiSearchView searchView = emojiSearch;
        if (searchView != null) {
            ViewParent parent = searchView.getView().getParent();
            ViewGroup rootLayout = this.rootLayout2;
            if (parent == rootLayout) {
                rootLayout.removeView(emojiSearch.getView());
            }
        }
        // Cleared even when it was not attached, so the next search starts with a new view.
        emojiSearch = null;
    }

    public final void toggleVoiceKeyboard() {
        VoiceKeyboardView voiceView = voiceKeyboardView;
        if (voiceView != null && voiceView.getView().getParent() == rootLayout2) {
            hideVoiceKeyboard();
            return;
        }
        commitComposing();
        PopupWindow popupWindow = keyPreviewPopup;
        if (popupWindow != null && popupWindow.isShowing()) {
            keyPreviewPopup.dismiss();
        }
        hideEmojiKeyboard();
        hideClipboardKeyboard();
        hideStickerKeyboard();
        hideSearchPanel();
        hideGifKeyboard();
        hideMenu();
        hideVoiceTraining();
        if (voiceKeyboardView == null) {
            voiceKeyboardView = new VoiceKeyboardView(this);
        }
        RelativeLayout.LayoutParams params = createPanelLayoutParams();
        iconView.setVisibility(View.GONE);
        keyboardLayout2.setVisibility(View.GONE);
        addViewToRoot(voiceKeyboardView.getView(), params);
        onPanelShown();
        VoiceKeyboardView shownView = voiceKeyboardView;
        int language = inputMode2;
        // The voice panel is in Myanmar mode only for layouts 0 and 4.
        shownView.myanmarMode = language == 0 || language == 4;
        shownView.updateState();
    }

    public final void hideGifKeyboard() {
        hideEmojiSearch();
        GifKeyboardView gifView = gifKeyboardView;
        if (gifView != null && gifView.getView().getParent() == rootLayout2) {
            restoreKeyboard();
            rootLayout2.removeView(gifKeyboardView.getView());
        }
        EmojiSearchView searchView = emojiSearchAlt;
        if (searchView != null && searchView.getView().getParent() == rootLayout2) {
            restoreKeyboard();
            rootLayout2.removeView(emojiSearchAlt.getView());
        }
        View searchLayout = gifSearchLayout;
        if (searchLayout != null && searchLayout.getVisibility() == View.VISIBLE) {
            gifSearchLayout.setVisibility(View.GONE);
            View contentView = this.contentView;
            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
            }
            gifSearchInput.setText("");
            gifSearchInput.clearFocus();
            onWordBoundary();
        }
        // Hands input back to the editor's own connection after typing in the GIF search field.
        gifSearchVisible = false;
        // Give input back to the editor's own connection
        if (searchInputConnection != null) {
            searchInputConnection = null;
            searchInputText = null;
            searchInputActive = false;
            inputConnection = getCurrentInputConnection();
            onInputConnectionRestored();
        }
    }

    public final void learnCommittedWord() {
        // The fields are cleared before the background task starts, so a later call cannot learn
        // the same word twice. With no committed word nothing happens.
        String word = committedWord;
        committedWord = null;
        committedCandidates = null;
        if (word == null) {
            return;
        }
        new Thread(new TaskRunnable(19, this, word)).start();
    }
}
