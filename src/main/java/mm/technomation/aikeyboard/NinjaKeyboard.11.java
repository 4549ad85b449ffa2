package mm.technomation.aikeyboard;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;
import mm.technomation.sqlite.EmojiSQLiteHelper;
import mm.technomation.view.ClipboardKeyboardView;
import mm.technomation.view.EmojiKeyboardView;
import mm.technomation.view.GifKeyboardView;
import mm.technomation.view.StickerKeyboardView;
import mm.technomation.view.VoiceKeyboardView;

import net.grandcentrix.tray.AppPreferences;

import unnamed.SwipeSampleTask;
import unnamed.DefaultSettings;
import unnamed.ExecutorDispatcher;
import unnamed.ConsumerJobRegistry;
import unnamed.CardPatterns;
import unnamed.PendingCommitTask;
import unnamed.DictionaryDatabase;
import unnamed.Point;
import unnamed.ProducerFlow;
import unnamed.EmptyContext;
import unnamed.EmojiDao;
import unnamed.Checks;
import unnamed.DrawableIds;
import unnamed.Suggestion;
import unnamed.CurveUtils;
import unnamed.LayoutInfoTracker;
import unnamed.SwipeHandler;
import unnamed.KeyTheme;
import unnamed.ThemeUtils;
import unnamed.DefaultDispatch;
import unnamed.ConsumerScope;
import unnamed.EmojiEntry;
import unnamed.LayoutConsumer;
import unnamed.KeyDefinition;
import unnamed.UiHelper;
import unnamed.LayoutInfoProducer;
import unnamed.TaskRunner;
import unnamed.ActionEndListener;
import unnamed.SampleDatabase;
import unnamed.BufferedFlow;
import unnamed.ShapeFactory;
import unnamed.CandidateTask;
import unnamed.UpdateResponseListener;
import unnamed.ThreadPools;
import unnamed.ConsumerTask;
import unnamed.HandwritingKeyboardView;
import unnamed.Launcher;
import unnamed.FlowOps;

public class NinjaKeyboard extends InputMethodService {
    // ---- Language/mode ----
    public static int inputMode;
    public static int languageMode = 1;

    // ---- Views ----
    public TextView voiceButton;
    public VoiceKeyboardView voiceKeyboardView;
    public LinearLayout suggestionsContainer;
    public View anchorView;
    public KeyTheme keyTheme;
    public int currentOrientation;
    public HandwritingKeyboardView previewPanel;
    public String composedText;
    public EmojiDao emojiDao;
    public DictionaryDatabase dictionaryDatabase;

    // ---- IME state ----
    public int imeOptions;
    public SampleDatabase consumerRegistry;
    public int inputType;
    public Paint keyPaint;
    public ArrayList layoutRows;
    public NinjaKeyboard inputService;
    public AppPreferences preferences;
    public InputConnection currentConnection;
    public ArrayList extraKeys;
    public SwipeHandler swipeHandler;
    public ArrayList keyRows;

    // ---- Layout metrics ----
    public float keyboardWidth;
    public Handler workerHandler;
    public float keyboardHeight;
    public RelativeLayout rootLayout;
    public float rowHeight;
    public ImageView iconView;
    public ArrayList popupKeys;
    public LinearLayout keyboardLayout;
    public View contentView;
    public HorizontalScrollView scrollView;
    public EmojiKeyboardView emojiKeyboardView;
    public ClipboardKeyboardView clipboardKeyboardView;
    public GifKeyboardView gifKeyboardView;
    public TextView candidateText;
    public StickerKeyboardView stickerKeyboardView;
    public TextView voiceLabel;
    public TextView candidateView;
    public boolean stickersSupported = false;
    public boolean isFloatingShown = false;
    public boolean gifEnabled = false;
    public boolean gifSearchVisible = false;
    public ArrayList pendingCandidates = new ArrayList<>();
    public ArrayList pointerHistory = new ArrayList<>();
    public boolean isComposing = false;

    // ---- Buttons + typing ----
    public ArrayList allKeys = new ArrayList<>();
    public final ArrayList buttonViews = new ArrayList<>();
    public int pageIndex = 0;
    public float cornerRadius = 10.0F;
    public float keyHeight = 45.0F;

    // ---- Caches ----
    public final HashMap keyDrawableCache = new HashMap<>();
    public final HashMap keyColorCache = new HashMap<>();
    public final HashMap keyLabelCache = new HashMap<>();
    public final HashMap keyWidthCache = new HashMap<>();
    public final HashMap keyViewCache = new HashMap<>();

    public int lastPointerIndex = -1;
    public boolean hasPendingTouch = false;
    public int accentColor = -1;
    public boolean capsPending;
    public boolean shiftLocked;

    // ---- Cursor/candidate state ----
    public final StringBuilder composingBuffer;
    public int composingLength;
    public int candidateIndex;
    public boolean autoSpaceActive;
    public int pendingDeleteCount;

    // ---- Swipe typing ----
    public String lastWord;
    public ArrayList candidateList;
    public int candidateMode;
    public int lastMyanmarLanguage;
    public boolean symbolsShown;
    public float touchStartX;
    public String currentWord;
    public float lastKeyboardHeight;
    public int touchedKeyIndex;
    public boolean isSwiping;
    public boolean longPressFired;
    public boolean isReady;
    public float touchStartY;
    public float lastDragY;
    public boolean emojiShown;
    public final TextView[] modeTabs;
    public boolean isPopupVisible;
    public boolean autoCorrectEnabled;
    public boolean centerSplitRows;
    public final LayoutConsumer layoutConsumer;
    public final Handler mainHandler;
    public final AtomicLong requestCounter;
    public Suggestion[] suggestions;
    public Suggestion[] candidateArray;
    public final PendingCommitTask commitTask;

    // ---- Auto-correction tracking ----
    public String committedWord;
    public int committedLength;
    public boolean autoCorrectDisabled;
    public boolean correctionPending;
    public int correctionIndex;
    public int cursorPosition;
    public int selectionEnd;
    public int correctionStep;

    // ========================
    // IME Lifecycle
    // ========================

    @Override
    public final void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        if (getWindow() != null) {
            getWindow().getWindow();
        }
        InputConnection input = getCurrentInputConnection();
        if (input != null) {
            CharSequence textBefore = input.getTextBeforeCursor(1, 0);
            CharSequence textAfter = input.getTextAfterCursor(1, 0);

            // An empty field clears candidates even on a restart, but the correction state is
            // kept. A fresh start below clears both.
            if ((textBefore == null || textBefore.length() == 0) &&
                    (textAfter == null || textAfter.length() == 0)) {

                // Text field is empty → clear candidates
                clearCandidates();
            }
        }

        if (!restarting) {
            clearCandidates();
            resetCorrectionState();
        }

        this.currentOrientation = getResources().getConfiguration().orientation;

        if (preferences == null)
            preferences = new AppPreferences(this);
        // Auto-correction needs a stored API key and canUseKeyboard, which defaults to true when
        // absent.
        autoCorrectEnabled = preferences.getString("apiKey", null) != null && preferences.getBoolean("canUseKeyboard", true);

        if (preferences == null)
            preferences = new AppPreferences(inputService);
        String API_KEY = preferences.getString("apiKey", null);

        // With no stored key, canUseKeyboard is written as false. autoCorrectEnabled then stays
        // false on later starts until that preference is set again.
        if (API_KEY == null) {
            autoCorrectEnabled = false;
            preferences.put("canUseKeyboard", false);
        } else if (rootLayout != null) {
            // The user request is skipped when rootLayout is not built yet. Its response is
            // handled by UpdateResponseListener with 0.
            new UiHelper(rootLayout).ajax("https://service.example/api/user?apiKey=".concat(API_KEY)).get()
                    .response(new UpdateResponseListener(this, 0));
        }

        getCurrentInputConnection();
        imeOptions = info.imeOptions;
        inputType = info.inputType;

        gifEnabled = false;
        for (String type : CurveUtils.mimeTypes(info)) {
            if (ClipDescription.compareMimeTypes("image/gif", type)) {
                gifEnabled = true;
                break;
            }
        }

        stickersSupported = false;
        for (String type : CurveUtils.mimeTypes(info)) {
            if (ClipDescription.compareMimeTypes("image/png", type) ||
                    ClipDescription.compareMimeTypes("image/webp", type)) {
                stickersSupported = true;
                break;
            }
        }

        // This runs only after both MIME flags reflect the current editor.
        updateKeyboardVisibility();

        inputService = this;

        if (preferences == null)
            preferences = new AppPreferences(this);

        applyThemeFromPrefs();

        languageMode = (int) preferences.getLong("last_language", 1L);
        this.lastMyanmarLanguage = (int) preferences.getLong("last_myanmar_language", 0L);
        // Any stored language falls back to 1 when auto-correction is off or the threat flag is
        // set.
        if (!autoCorrectEnabled || preferences.getBoolean("threatDetected", false))
            languageMode = 1;

        inputMode = (languageMode == 3) ? 2 : 0;
        candidateMode = (languageMode == 0) ? 1 : 0;
        this.centerSplitRows = preferences.getBoolean("splitModeWide", false) && isTablet(null);
        // -1 marks the previous keyboard height as unknown for this session.
        this.lastKeyboardHeight = -1.0F;

        lastDragY = -1.0F;
        // ---- Prepare keyboard ----
        if (languageMode == 3)
            showSplitKeyboard();
        else {
            removePreviewPanel();
            allocateKeyboard();
            int lang = languageMode;
            // Shift lock is cleared only for languages 0 and 4, and before the connection refresh
            // and layout update.
            if (lang == 0 || lang == 4) {
                shiftLocked = false;
            }

            refreshInputConnection(false);
            updateKeyboardLayout();
        }

        // Removing before posting keeps at most one commitTask queued when the view restarts with
        // a touch still pending.
        if (hasPendingTouch) {
            mainHandler.removeCallbacks(commitTask);
            mainHandler.post(commitTask);
        }

        // The registry lock covers both the lookup and the put. Repeated onStartInputView calls
        // therefore launch at most one collecting job per consumer.
        SampleDatabase adapter = consumerRegistry;
        if (adapter != null) {
            ConsumerScope executor = new ConsumerScope();
            LayoutConsumer consumer = this.layoutConsumer;
            Checks.checkNotNull("consumer", consumer);
            ConsumerJobRegistry registry = (ConsumerJobRegistry) adapter.registry;
            LayoutInfoTracker tracker = (LayoutInfoTracker) adapter.tracker;
            LayoutInfoProducer producer = new LayoutInfoProducer(tracker, this, null, 3);
            BufferedFlow flow = new BufferedFlow(producer, EmptyContext.INSTANCE, -2, 1);
            ThreadPools defaultDispatcher = DefaultSettings.defaultDispatcher;
            ProducerFlow dispatchedFlow = FlowOps.flowOn(flow, DefaultDispatch.dispatcher);
            LinkedHashMap jobs = (LinkedHashMap) registry.jobs;
            Checks.checkNotNull("flow", dispatchedFlow);
            ReentrantLock lock = (ReentrantLock) registry.lock;
            lock.lock();
            try {
                // Start collecting only once per consumer
                if (jobs.get(consumer) == null) {
                    jobs.put(consumer, Launcher.launch(Checks.createScope(new ExecutorDispatcher(executor)),
                            new ConsumerTask(dispatchedFlow, consumer, null, 0)));
                }
            } finally {
                lock.unlock();
            }
        }

        UiHelper uiHelper = new UiHelper(rootLayout);

        // If the install permission is not granted yet, the flag is kept and the install is
        // retried on a later start. A missing file clears the flag.
        if (preferences.getBoolean("waiting_for_install_permission", false)) {
            File apk = new File(getExternalFilesDir(null), "app/ninja.apk");
            if (apk.exists()) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O ||
                        getPackageManager().canRequestPackageInstalls()) {
                    installApk(apk);
                }
            } else {
                preferences.remove("waiting_for_install_permission");
            }
        }
        String API_KEY2 = preferences.getString("apiKey", null);
        // The version check is sent on every start. The key is appended only when one is stored.
        uiHelper.ajax(API_KEY2 != null ? "https://service.example/api/app-version?apiKey=".concat(API_KEY2)
                : "https://service.example/api/app-version").get().response(new UpdateResponseListener(this, 1));
        Log.d("editor imeOption: ", "" + info.imeOptions);
        Log.d("editor inputType: ", "" + info.inputType);

        updateClipboardChip();
        removeMenuView();
        hideEmojiKeyboard();
        removeGifView();
        removeThemeView();
        resetKeyboardState();
        removeStickerView();
        removeVoiceView();
        removePopupCard();
        updateVoiceButton();
        checkHardwareKeyboard();
        // Both voice flags are removed before the permission check. A pending open therefore fires
        // at most once, even when audio permission is missing.
        if (preferences.getBoolean("voice_pending_open", false)) {

            preferences.remove("voice_pending_open");

            boolean train = preferences.getBoolean("voice_training_requested", false);
            preferences.remove("voice_training_requested");

            if (hasRecordAudioPermission()) {

                if (train) {
                    showVoiceTraining();
                } else if (voiceButton != null && voiceButton.getVisibility() == View.VISIBLE) {
                    showVoiceKeyboard();
                }
            }
        }
    }


    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // The condition is >= rather than ==, so the UI-hidden and background trim levels also
        // release the voice view.
        if (level >= TRIM_MEMORY_RUNNING_CRITICAL) {
            VoiceKeyboardView view = voiceKeyboardView;
            if (view != null) {
                // Free the voice view's resources when memory runs low
                view.release();
            }
        }
    }


    /**
     * The correction window stays open only while the cursor stays where it was first seen. The
     * first collapsed update records that position. A later collapsed update at another position,
     * or any non-empty selection, closes the window and sets correctionIndex back to -1.
     */
    @Override
    public final void onUpdateSelection(int oldSelStart, int oldSelEnd,
                                        int newSelStart, int newSelEnd,
                                        int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd,
                newSelStart, newSelEnd,
                candidatesStart, candidatesEnd);

        if (correctionPending) {

            if (newSelStart == newSelEnd) {

                // First cursor confirmation
                if (correctionIndex < 0) {
                    correctionIndex = newSelStart;
                }

                // Cursor moved → correction complete
                else if (newSelStart != correctionIndex) {
                    correctionPending = false;
                    correctionIndex = -1;
                }

                // Same position → ignore
            }

            else {
                // Selection activity → correction not valid
                correctionPending = false;
                correctionIndex = -1;
            }
        }

        // This runs for every collapsed cursor, including echoes of this keyboard's own edits, and
        // before the connection is re-read below.
        if (newSelStart == newSelEnd) {
            refreshInputConnection(true);
        }

        currentConnection = getCurrentInputConnection();
        if (currentConnection == null) return;

        // --- 1. SELECTION DETECTION ---
        boolean isSelectionActive = (newSelStart != newSelEnd);

        // --- 2. ECHO DETECTION ---
        // If newSelEnd matches the position we expected after our own edit, it's an echo.
        boolean isProgrammaticEcho = (selectionEnd != -1 && newSelEnd == selectionEnd);

        // --- 3. EXTERNAL MOVEMENT: paste, cursor jump or arrow move ---
        boolean isExternalMovement = !isProgrammaticEcho && (newSelEnd != oldSelEnd) && (oldSelEnd != -1);

        if (isSelectionActive || isExternalMovement) {
            candidateIndex = 0;
            pendingDeleteCount = 0;

            autoSpaceActive = false;

            updateClipboardChip();

            // Outside modes 1 and 2, drop the composing word
            if (languageMode != 1 && languageMode != 2) {
                if (composingBuffer.length() > 0) {
                    clearCandidates();
                }
            }
        }

        // --- 4. UPDATE TRACKERS ---
        cursorPosition = newSelEnd;
        selectionEnd = -1; // Reset the echo guard now that the event has been processed
    }

    /**
     * The result is the parent width minus the child width minus a 4dp margin on each side,
     * clamped at 0. For example, parent 360px, child 100px and dp(4)=8px give 244. It returns 0
     * when the view is detached.
     */
    public final float availableWidth(View v) {
        View parent = (View) v.getParent();
        if (parent == null) return 0f;

        float parentWidth = parent.getWidth();
        float childWidth = v.getWidth();
        float margin = dp(4);

        return Math.max(0.0F, parentWidth - childWidth - margin * 2.0F);
    }

    /**
     * A path needs at least 3 points. The points are copied so the worker thread reads a list the
     * caller can no longer change.
     */
    public final void setCandidateWord(String text, ArrayList points) {
        if (text == null || text.isEmpty() || points == null || points.size() < 3)
            return;
        final String word = text.toLowerCase();
        final ArrayList copy = new ArrayList<>(points.size());
        int size = points.size();
        for (int i = 0; i < size; i++) {
            Point src = (Point) points.get(i);
            copy.add(new Point(src.x, src.y, src.weight));
        }

        // lastWord and candidateList are set before the thread starts, so refreshCandidates can
        // reuse this path straight away.
        lastWord = word;
        candidateList = copy;
        new Thread(new TaskRunner(this, word, copy, 1)).start();
    }

    /**
     * The editor's caps mode takes priority. Otherwise the last two characters decide. For
     * example, "a. " capitalizes, "ab" does not, and an empty or null result means the start of
     * the field and capitalizes.
     */
    public final boolean shouldCapitalize(InputConnection connection) {
        EditorInfo editorInfo = getCurrentInputEditorInfo();
        if (editorInfo != null && connection.getCursorCapsMode(editorInfo.inputType) != 0) {
            return true;
        }
        CharSequence textBefore = connection.getTextBeforeCursor(2, 0);
        if (textBefore != null && textBefore.length() != 0) {
            String text = textBefore.toString();
            // Capitalize only after a sentence end or a new line
            if (!text.endsWith(". ") && !text.endsWith("! ") && !text.endsWith("? ") && !text.endsWith("\n")) {
                return false;
            }
        }
        return true;
    }

    /**
     * A theme that fails to load, other than "0", falls back to "0". The stored preference is
     * overwritten only when day/night auto is off, so auto mode keeps its own choice.
     */
    public final void applyThemeFromPrefs() {
        if (preferences == null)
            preferences = new AppPreferences(inputService);
        String themeId = getThemeId();
        if ((keyTheme = ThemeUtils.loadTheme(inputService, themeId)) == null && !themeId.equals("0")) {
            // Fall back to the default theme
            if (!preferences.getBoolean("themeDayNightAuto", false)) {
                preferences.put("theme", "0");
            }
            keyTheme = ThemeUtils.loadTheme(inputService, "0");
        }
    }

    /**
     * Words are split on runs of anything other than letters and digits. Pure digit runs, excluded
     * words, words of two characters or fewer, and known words are skipped.
     */
    public final void learnWords(String text) {
        if (autoCorrectEnabled && !text.isEmpty()) {
            for (String word : text.split("[^\\p{L}\\p{N}]+")) {
                if (!word.isEmpty() && !word.matches("^[0-9]+$") && !isExcludedWord(word) && word.length() > 2
                        && !this.swipeHandler.isKnownWord(word)) {
                    SwipeHandler handler = this.swipeHandler;
                    DictionaryDatabase dictionary = handler.dictionary;
                    if (!word.isEmpty()) {
                        int frequency;
                        Exception error = null;
                        try {
                            dictionary.open();
                            dictionary.bumpFrequency(-1, word);
                            Cursor cursor = ((SQLiteDatabase) dictionary.database)
                                    .query("personal_dictionary", new String[]{"frequency"}, "word = ?",
                                            new String[]{word}, null, null, null);
                            // The stored frequency is read back after bumpFrequency. If the open
                            // or the query throws, close is skipped and frequency is 0, so the
                            // word is not promoted.
                            frequency = cursor.moveToFirst() ? cursor.getInt(0) : 0;
                            cursor.close();
                        } catch (Exception e) {
                            error = e;
                            frequency = 0;
                        }
                        if (error == null) {
                            try {
                                dictionary.close();
                            } catch (Exception e) {
                                error = e;
                            }
                        }
                        if (error != null) {
                            Log.e("SwipeHandler", "Error adding word to personal dictionary", error);
                        }
                        // Promote a word once it has been typed often enough
                        if (frequency >= 3) {
                            handler.addWord(word);
                        }
                    }
                }
            }
        }
    }

    /**
     * This toggles an entry. Committing text already in the table deletes it, and committing it
     * again re-inserts it. Any exception is swallowed, and the helper is then left unclosed.
     */
    public final void toggleRecentEmoji(String emoji) {
        try {
            EmojiDao db = new EmojiDao(this, 17);
            db.database = ((EmojiSQLiteHelper) db.helper).getWritableDatabase();

            boolean exists = false;
            ArrayList all = db.getAll();
            for (int i = 0, n = all.size(); i < n; i++) {
                if (((EmojiEntry) all.get(i)).text.equals(emoji)) { exists = true; break; }
            }

            if (exists) db.delete(emoji);
            else        db.insert(emoji);

            ((EmojiSQLiteHelper) db.helper).close();
        } catch (Exception ignored) {
        }
    }

    public final void clearComposing() {
        composingBuffer.setLength(0);
        composingLength = 0;
        autoSpaceActive = false;
    }


    public final void collectSwipeSample(ArrayList path, String word, String type) {
        // Sampling is opt-in. A path needs at least 2 points and a non-empty word.
        if (!preferences.getBoolean("swipeDataCollection", false)) return;
        if (path == null || path.size() < 2 || word == null || word.isEmpty()) return;

        final String pathData = SampleDatabase.serialize(path);
        final float kbW = this.keyboardWidth;
        // Before layout is ready the height is estimated from the rows. For example, 4 rows of 50
        // give 200.
        final float kbH = isReady ? this.keyboardHeight : keyRows.size() * this.rowHeight;

        new Thread(new SwipeSampleTask(this, pathData, word, kbW, kbH, type)).start();
    }


    /**
     * A correctionIndex of -1 tells onUpdateSelection that no cursor position has been recorded
     * yet.
     */
    public final void resetCorrectionState() {
        committedWord = null;
        committedLength = 0;
        autoCorrectDisabled = false;

        correctionPending = false;
        correctionIndex = -1;
        correctionStep = 0;
    }

    public final void refreshKeyColors() {
        if (allKeys == null || buttonViews == null) return;
        // The loop stops at the shorter of the two lists. Only keys of type 10 are restyled.
        for (int i = 0; i < allKeys.size() && i < buttonViews.size(); i++) {
            KeyDefinition k = (KeyDefinition) allKeys.get(i);
            if (k.getType() == 10)
                styleKey((Button) buttonViews.get(i), k);
        }
    }

    /**
     * When the popup is visible, all six tabs are hidden and cleared, so modeTabs must hold at
     * least six views.
     */
    public final void clearSuggestions() {
        candidateArray = null;

        isFloatingShown = false;
        updateKeyboardVisibility();

        if (isPopupVisible) {
            for (int i = 0; i < 6; i++) {
                modeTabs[i].setVisibility(View.GONE);
                modeTabs[i].setTag(null);
                modeTabs[i].setCompoundDrawables(null, null, null, null);
            }
        } else {
            if (suggestionsContainer != null)
                suggestionsContainer.removeAllViews();
        }
    }

    public final void pushGifTerms() {
        if (gifKeyboardView == null) return;
        gifKeyboardView.setTerms(pointerHistory, pendingCandidates, composedText, isComposing);
    }

    /**
     * The request counter is bumped and queued worker callbacks are dropped before the strip is
     * cleared.
     */
    public final void updateClipboardChip() {
        requestCounter.incrementAndGet();

        if (workerHandler != null)
            workerHandler.removeCallbacksAndMessages(null);

        clearSuggestions();

        if (scrollView != null)
            scrollView.scrollTo(0, 0);

        // No chip is shown while the preview panel is attached or a word is being composed.
        if ((previewPanel != null && previewPanel.rootView.getParent() == rootLayout)
                || composingBuffer.length() > 0)
            return;

        ClipboardManager cb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (cb == null || !cb.hasPrimaryClip()) return;

        ClipData clip = cb.getPrimaryClip();
        if (clip == null || clip.getItemCount() <= 0) return;

        CharSequence csClip = clip.getItemAt(0).getText();
        if (csClip == null || csClip.length() == 0) return;

        String text = csClip.toString();
        // Clipboard text equal to the current word gets no chip.
        if (text.equals(currentWord)) return;

        boolean isSensitive = CardPatterns.isSensitive(clip);

        clearSuggestions();

        if (isPopupVisible && suggestionsContainer != null) {

            final String PASTE_TAG = "PASTE:";

            TextView c = modeTabs[0];
            // Mask sensitive clipboard content
            String label = isSensitive ? "\u2022\u2022\u2022\u2022\u2022\u2022" : text.trim().replaceAll("\\s+", " ");
            // For example, a 30-character clip shows its first 21 characters followed by an
            // ellipsis.
            if (label.length() > 21) label = label.substring(0, 21) + "\u2026";

            c.setText(label);
            c.setTextColor(accentColor);

            Drawable d = ShapeFactory.getDrawable(this, DrawableIds.ic_clipboard_paste);
            if (d != null) {
                // mutate() lets the tint apply without changing other users of the same drawable.
                d = d.mutate();
                d.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
                int size = (int) c.getTextSize();
                d.setBounds(0, 0, size, size);
                c.setCompoundDrawables(d, null, null, null);
                c.setCompoundDrawablePadding(dp(6));
            }

            // The tag keeps the full, untrimmed clip text, not the shortened label.
            c.setTag(PASTE_TAG + text);
            c.setVisibility(View.VISIBLE);

            if (scrollView != null) {
                scrollView.post(new ActionEndListener(this, 5));
            }
        }
    }

    public final void refreshCandidates(String text) {
        // The previous word is captured before lastWord is overwritten. Nothing runs until
        // setCandidateWord has stored a path.
        String prev = this.lastWord;
        ArrayList originalPath = this.candidateList;

        if (originalPath == null || text == null || text.isEmpty()) return;

        final String current = text.toLowerCase();
        this.lastWord = current;
        new Thread(new CandidateTask(this, prev, current, originalPath, 1)).start();
    }

    public final void commitWord(String word) {
        InputConnection ic = super.getCurrentInputConnection();
        if (ic != null) ic.commitText(word, 1);
        // Every committed word goes through the recent-emoji toggle, not only emoji.
        toggleRecentEmoji(word);
    }
}
