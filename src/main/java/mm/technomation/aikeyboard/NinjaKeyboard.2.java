package mm.technomation.aikeyboard;

import android.inputmethodservice.InputMethodService;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import mm.technomation.view.ClipboardKeyboardView;
import mm.technomation.view.EmojiSearchView;
import mm.technomation.view.GifKeyboardView;
import mm.technomation.view.VoiceWaveformView;

import net.grandcentrix.tray.AppPreferences;

import okhttp3.Request;
import org.json.JSONObject;
import unnamed.ActionEndListener;
import unnamed.GifApiClient;
import unnamed.GifRequestHandler;
import unnamed.GifSearchContext;
import unnamed.KeyDefinition;
import unnamed.ResponseCallback;
import unnamed.SwipeHandler;
import unnamed.SyncWorker;
import unnamed.Suggestion;
import unnamed.TextPair;

/**
 * Main input method service for the Ninja Keyboard.
 * Handles text input, gesture interactions, suggestion management, and a dynamic floating keyboard bubble.
 */
public class NinjaKeyboard extends InputMethodService {

    /** Letters that a digit may stand for, indexed by the digit. */
    public static final String[] keyPairs = {
            "op", "q", "qw", "we", "er", "rt", "ty", "yu", "ui", "io"
    };
    public VoiceWaveformView waveformView;
    public LinearLayout candidateLayout2;
    public GifApiClient commandHandler;
    public EmojiSearchView emojiSearch;
    public SyncWorker languageHelper;
    /** The current IME options. */
    public int imeOptions;
    public AppPreferences preferences;
    public InputConnection currentConnection2;
    public SwipeHandler keyboardSpec;
    public ArrayList candidateList3;
    public ArrayList clipboardItems;
    public HandlerThread workerThread;
    public float keyboardWidth;
    public float keyboardHeight;
    public RelativeLayout rootLayout2;
    public ImageView iconView;
    public LinearLayout keyboardLayout2;
    public View voiceOverlayContainer;
    public HorizontalScrollView scrollView;
    public ClipboardKeyboardView clipboardKeyboardView;
    public GifKeyboardView gifKeyboardView;
    public TextView voiceLabel;
    public TextView clipboardButton;
    public TextView gifButton2;
    public TextView albumButton2;
    public boolean isRecording = false;
    public final ArrayList buttonViews = new ArrayList<>();
    public final HashMap contextMap = new HashMap<>();
    public boolean clipboardMode = false;
    public boolean enterPending = false;
    public boolean numericMode;
    public boolean shiftActive;
    public int candidateIndex2;
    public boolean autoSpaceActive;
    public int pendingDeleteCount;
    public volatile long lastKeyTime;
    public float autoCorrectScore;
    public int repeatCount;
    public float keyPadding;
    public boolean autoCorrectEnabled;
    /** When set, the next space replaces the previous character with ". ". */
    public boolean inputViewShown;
    public Suggestion[] candidateArray;
    public String lastQuery;
    public final GifRequestHandler commitTask;
    public String committedWord;
    public int committedLength;
    public boolean autoCorrectDisabled;
    public boolean correctionPending;
    public int correctionIndex;
    public int cursorPosition;
    public int selectionEnd;
    public int correctionStep;
    public final HashSet commonWords;

    public static void processKey(NinjaKeyboard keyboard, int i) {
        // Get the input connection and exit if it's not available
        keyboard.currentConnection2 = keyboard.getCurrentInputConnection();
        if (keyboard.currentConnection2 == null) return;
        InputConnection connection = keyboard.currentConnection2;

        // Keep a space between the previous text and a new letter or digit
        if (keyboard.autoSpaceActive &&
                i != -5 &&
                i != 10 &&
                i != -3 &&
                i != -2 &&
                i != -100 &&
                i != 32 &&
                Character.isLetterOrDigit((char) i)) {

            CharSequence beforeChar = connection.getTextBeforeCursor(1, 0);
            if (beforeChar != null &&
                    beforeChar.length() > 0 &&
                    !Character.isWhitespace(beforeChar.charAt(0)) &&
                    !isMyanmarChar(beforeChar.charAt(0))) {

                connection.commitText(" ", 1);
            }
        }

        // Only delete keeps autoSpaceActive and pendingDeleteCount. Every other key clears both
        // before it is handled.
        if (i != -5) {
            keyboard.autoSpaceActive = false;
            keyboard.pendingDeleteCount = 0;
        }

        // When inputViewShown is set, a space turns the last character into ". " within one batch
        // edit, so the field sees a single change. The early return skips the switch, and the
        // refresh is called here instead.
        if (i == 32 && keyboard.inputViewShown) {
            keyboard.inputViewShown = false;

            connection.beginBatchEdit();
            connection.deleteSurroundingText(1, 0);
            connection.commitText(". ", 1);
            connection.endBatchEdit();
            keyboard.clearCorrection();
            keyboard.refreshInputConnection(true);
            return;
        }

        // The flag is cleared for every other key, so only the key immediately after it is set can
        // produce ". ".
        keyboard.inputViewShown = false;
        switch (i) {
            case -100:
                // enterPending suppresses exactly one language switch and is always cleared,
                // whether or not it was set.
                if (!keyboard.enterPending) keyboard.cycleLanguage();
                keyboard.enterPending = false; // reset flag for future input
                break;
            case -5:
                keyboard.handleDelete(connection);
                break;
            case 10:
                keyboard.clearCorrection();
                // IME_FLAG_NO_ENTER_ACTION is kept in the mask, so when a field sets that flag the
                // value matches none of the action cases and Enter falls through to inserting a
                // newline.
                switch (keyboard.imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                    case EditorInfo.IME_ACTION_GO:
                        keyboard.currentConnection2.performEditorAction(EditorInfo.IME_ACTION_GO);
                        break;
                    case EditorInfo.IME_ACTION_SEARCH:
                        keyboard.currentConnection2.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
                        break;
                    case EditorInfo.IME_ACTION_SEND:
                        keyboard.currentConnection2.performEditorAction(EditorInfo.IME_ACTION_SEND);
                        break;
                    case EditorInfo.IME_ACTION_NEXT:
                        keyboard.currentConnection2.performEditorAction(EditorInfo.IME_ACTION_NEXT);
                        break;
                    case EditorInfo.IME_ACTION_DONE:
                        keyboard.currentConnection2.performEditorAction(EditorInfo.IME_ACTION_DONE);
                        break;
                    case EditorInfo.IME_ACTION_PREVIOUS:
                        keyboard.currentConnection2.performEditorAction(EditorInfo.IME_ACTION_PREVIOUS);
                        break;
                    default:
                        keyboard.currentConnection2.commitText("\n", 1);
                        break;
                }
                break;

            case -3:
                keyboard.shiftActive = !keyboard.shiftActive;
                keyboard.refreshButtons();
                break;

            case -2:
                keyboard.numericMode = !keyboard.numericMode;
                keyboard.allocateKeyboard();
                keyboard.refreshKeyboardLayout();
                break;

            default:
                char code = (char) i;

                keyboard.resetCandidates();

                // Only ASCII letters take this path. Digits, punctuation, space and non-Latin
                // characters go to the word-commit branch.
                if ((i >= 'A' && i <= 'Z') || (i >= 'a' && i <= 'z')) {
                    if (keyboard.shiftActive) {
                        code = Character.toUpperCase(code);
                        keyboard.shiftActive = false; // turn off shift after one letter
                        keyboard.refreshButtons();
                    }
                    connection.beginBatchEdit();
                    connection.commitText(String.valueOf(code), 1);

                    // A cursorPosition of -1 is treated as 0. For example, a cursor at 4 gives a
                    // selectionEnd of 5, one past the committed letter.
                    int posAfterCommit = (keyboard.cursorPosition != -1) ? keyboard.cursorPosition : 0;
                    keyboard.selectionEnd = posAfterCommit + 1;

                    connection.endBatchEdit();
                    keyboard.updateSuggestions(connection);
                } else {
                    // A period turns shift on for the next letter before the period itself is
                    // committed.
                    if (i == 46) {
                        keyboard.shiftActive = true;
                        keyboard.refreshButtons();
                    }

                    // --- Word Commit (Space, Period, Question mark) ---
                    boolean isCommitKey = i == 32 || i == 46 || i == 63;
                    TextPair wordData = getWordAtCursor(connection);
                    int len = wordData.length;
                    String myWord = wordData.text;

                    // Autocorrect needs at least 3 characters and a space, period or question
                    // mark. It skips common words, dictionary words and all-digit words. The
                    // preference defaults to on when unset.
                    boolean doCorrection = keyboard.autoCorrectEnabled
                            && keyboard.preferences.getBoolean("autoCorrect", true)
                            && isCommitKey
                            && len > 2
                            && !keyboard.commonWords.contains(myWord.toLowerCase())
                            && !keyboard.keyboardSpec.isDictionaryWord(myWord)
                            && !myWord.matches("^[0-9]+$");

                    if (doCorrection) {
                        // Get corrected word from candidateArray if last word matches
                        String cor = "";
                        Suggestion sug = null;

                        // A cached suggestion is applied only when lastQuery matches the word now
                        // before the cursor, ignoring case, so suggestions fetched for an earlier
                        // word are never used. The suggestion's correction is preferred, and its
                        // word is used when the correction is null or empty.
                        if (myWord.equalsIgnoreCase(keyboard.lastQuery)) {
                            Suggestion[] candidates = keyboard.candidateArray;
                            if (candidates != null && candidates.length > 0) {
                                sug = candidates[0];
                                if (sug != null) {
                                    String text = sug.correction;
                                    if (text == null || text.isEmpty()) {
                                        text = sug.word;
                                    }
                                    if (text != null) {
                                        cor = text;
                                    }
                                }
                            }
                        }

                        // Only correct if we have a genuine suggestion
                        if (sug == null || cor.isEmpty()) {
                            connection.beginBatchEdit();
                            connection.commitText(String.valueOf(code), 1);
                            connection.endBatchEdit();
                            keyboard.clearCorrection();
                            break; // Word committed without autocorrect
                        }

                        // === Distance check ===
                        int dist = Math.abs(cor.length() - len);

                        // --- Edit Distance (Damerau-Levenshtein) for robust spelling differences ---
                        String a = myWord.toLowerCase(); // input
                        String b = cor.toLowerCase();    // candidate

                        int editDist;
                        if (a == null || a.isEmpty()) editDist = (b == null) ? 0 : b.length();
                        else if (b == null || b.isEmpty()) editDist = a.length();
                        else {
                            int rows = a.length() + 1;
                            int cols = b.length() + 1;
                            // dp[r][c] holds the edit distance between the first r characters of
                            // the typed word and the first c of the candidate. Row 0 and column 0
                            // are pure insertions or deletions. For example, "teh" against "the"
                            // scores 2 with plain Levenshtein but 1 once the transposition step
                            // applies.
                            int[][] dp = new int[rows][cols];
                            for (int i1 = 0; i1 < rows; i1++) dp[i1][0] = i1;
                            for (int j = 0; j < cols; j++) dp[0][j] = j;

                            for (int i1 = 1; i1 < rows; i1++) {
                                for (int j = 1; j < cols; j++) {
                                    int cost = (a.charAt(i1 - 1) == b.charAt(j - 1)) ? 0 : 1;
                                    dp[i1][j] = Math.min(
                                            Math.min(dp[i1 - 1][j] + 1,       // deletion
                                                    dp[i1][j - 1] + 1),   // insertion
                                            dp[i1 - 1][j - 1] + cost      // substitution
                                    );

                                    // adjacent-transposition (Damerau)
                                    if (i1 > 1 && j > 1
                                            && a.charAt(i1 - 1) == b.charAt(j - 2)
                                            && a.charAt(i1 - 2) == b.charAt(j - 1)) {
                                        dp[i1][j] = Math.min(dp[i1][j], dp[i1 - 2][j - 2] + 1);
                                    }
                                }
                            }
                            editDist = dp[a.length()][b.length()];
                        }

                        Log.d("NinjaKeyboard", "Autocorrect check: '" + myWord + "' -> '" + cor +
                                "' swipeDistance=" + sug.swipeDistance + " actualDistance=" + editDist + " lengthDiff=" + dist);

                        // allow digit->letter swaps
                        boolean digitOk = true;
                        // A word containing any digit is corrected only when isDigitLetterMatch
                        // accepts the candidate, which requires equal length.
                        if (myWord.matches(".*[0-9].*") && !isDigitLetterMatch(myWord, cor)) digitOk = false;

                        // Accept if different, edit distance small and length difference small
                        if (!cor.equals(myWord) &&
                                editDist <= 2 &&
                                dist <= 2 &&
                                digitOk) {
                            boolean isMyanmar = containsMyanmarText(cor);
                            boolean afterNonMyanmar = false;
                            if (isMyanmar) {
                                // For a Myanmar correction, the word before the typed one is
                                // inspected. If that word is non-empty and has no Myanmar
                                // characters, the correction is skipped.
                                String[] twoWords = getLastTwoWords(connection, len);
                                // skip autocorrect for Myanmar after non-Myanmar
                                afterNonMyanmar = twoWords[0] != null && !twoWords[0].isEmpty()
                                        && !containsMyanmarText(twoWords[0]);
                            }
                            if (!afterNonMyanmar && !keyboard.autoCorrectDisabled) {
                                // Preserve capitalization
                                if (len > 0 && Character.isUpperCase(myWord.charAt(0)) && !cor.isEmpty() && Character.isLowerCase(cor.charAt(0))) {
                                    cor = Character.toUpperCase(cor.charAt(0)) + cor.substring(1);
                                }

                                keyboard.committedWord = myWord;
                                keyboard.committedLength = cor.length();
                                keyboard.correctionPending = true;
                                keyboard.correctionIndex = -1;
                                keyboard.correctionStep = 1;

                                connection.beginBatchEdit();
                                // Replace the typed word with corrected word + current char
                                connection.deleteSurroundingText(len, 0);
                                // Preserve space for Myanmar
                                if (i == 32 && isMyanmar) {
                                    connection.commitText(cor, 1);
                                } else {
                                    // The typed length is deleted and replaced by the correction
                                    // plus the key. For example, "teh" followed by a space becomes
                                    // "the ".
                                    connection.commitText(cor + code, 1); // normal case, append current char
                                }
                                connection.endBatchEdit();

                                // candidateIndex2 is set to the corrected length before
                                // clearCorrection runs.
                                keyboard.candidateIndex2 = cor.length();
                                keyboard.clearCorrection();
                                break;
                            }
                        }
                    }

                    if (i == 32) {
                        keyboard.rememberWord(myWord);
                    }
                    connection.beginBatchEdit();
                    connection.commitText(String.valueOf(code), 1);
                    connection.endBatchEdit();
                    keyboard.clearCorrection();
                }
        }

        // Shift, mode and language keys change no text, so the connection is not refreshed for
        // them.
        if (i != -3 && i != -2 && i != -100) {
            keyboard.refreshInputConnection(true);
        }
    }

    /**
     * This variant differs from processKey. It adds no auto-space and no ". " on space, and shift
     * rebuilds the keyboard layout. Correction starts at 2 characters, skips no common words, and
     * has no distance or Myanmar-context limits.
     */
    public static void processKeyDirect(NinjaKeyboard keyboard, int i) {
        InputConnection connection = keyboard.getCurrentInputConnection();
        keyboard.currentConnection2 = connection;
        if (connection == null) return;

        if (i != -5) {
            keyboard.autoSpaceActive = false;
            keyboard.pendingDeleteCount = 0;
        }

        keyboard.inputViewShown = false;
        switch (i) {
            case -100:
                if (!keyboard.enterPending) keyboard.cycleLanguage();
                keyboard.enterPending = false;
                break;
            case -5:
                keyboard.handleDelete(connection);
                break;
            case 10:
                keyboard.clearCorrection();
                switch (keyboard.imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                    case EditorInfo.IME_ACTION_GO:
                        keyboard.currentConnection2.performEditorAction(EditorInfo.IME_ACTION_GO);
                        break;
                    case EditorInfo.IME_ACTION_SEARCH:
                        keyboard.currentConnection2.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
                        break;
                    case EditorInfo.IME_ACTION_SEND:
                        keyboard.currentConnection2.performEditorAction(EditorInfo.IME_ACTION_SEND);
                        break;
                    case EditorInfo.IME_ACTION_NEXT:
                        keyboard.currentConnection2.performEditorAction(EditorInfo.IME_ACTION_NEXT);
                        break;
                    case EditorInfo.IME_ACTION_DONE:
                        keyboard.currentConnection2.performEditorAction(EditorInfo.IME_ACTION_DONE);
                        break;
                    case EditorInfo.IME_ACTION_PREVIOUS:
                        keyboard.currentConnection2.performEditorAction(EditorInfo.IME_ACTION_PREVIOUS);
                        break;
                    default:
                        keyboard.currentConnection2.commitText("\n", 1);
                        break;
                }
                break;

            case -3:
                keyboard.shiftActive = !keyboard.shiftActive;
                keyboard.allocateKeyboard();
                keyboard.refreshKeyboardLayout();
                break;

            case -2:
                keyboard.numericMode = !keyboard.numericMode;
                keyboard.allocateKeyboard();
                keyboard.refreshKeyboardLayout();
                break;

            default:
                char code = (char) i;

                keyboard.resetCandidates();

                if ((i >= 'A' && i <= 'Z') || (i >= 'a' && i <= 'z')) {
                    if (keyboard.shiftActive) {
                        code = Character.toUpperCase(code);
                        keyboard.shiftActive = false;
                        keyboard.refreshButtons();
                    }
                    connection.beginBatchEdit();
                    connection.commitText(String.valueOf(code), 1);
                    connection.endBatchEdit();
                    keyboard.updateSuggestions(connection);
                } else {
                    if (i == 46) {
                        keyboard.shiftActive = true;
                        keyboard.refreshButtons();
                    }

                    boolean isCommitKey = i == 32 || i == 46 || i == 63;
                    TextPair wordData = getWordAtCursor(connection);
                    int len = wordData.length;
                    String myWord = wordData.text;

                    // Unlike processKey, 2 characters are enough here, and autoCorrectEnabled and
                    // commonWords are not consulted.
                    if (keyboard.preferences.getBoolean("autoCorrect", true)
                            && len > 1
                            && isCommitKey
                            && !keyboard.keyboardSpec.isDictionaryWord(myWord)
                            && !myWord.matches("^[0-9]+$")) {
                        String cor = "";
                        if (myWord.equalsIgnoreCase(keyboard.lastQuery)) {
                            Suggestion[] candidates = keyboard.candidateArray;
                            if (candidates != null && candidates.length > 0 && candidates[0] != null) {
                                Suggestion sug = candidates[0];
                                cor = sug.correction;
                                if (cor == null || cor.isEmpty()) {
                                    cor = candidates[0].word;
                                }
                            }
                        }

                        // allow digit->letter swaps
                        boolean digitOk = !myWord.matches(".*[0-9].*") || isDigitLetterMatch(myWord, cor);

                        // Any non-empty candidate that differs from the typed word is applied,
                        // however far apart the two are.
                        if (cor.length() > 0 && !cor.equals(myWord) && digitOk) {
                            keyboard.committedWord = myWord;
                            keyboard.committedLength = cor.length();
                            containsMyanmarText(cor);
                            // autoCorrectDisabled is reset here, so a correction through this path
                            // clears any earlier disable.
                            keyboard.autoCorrectDisabled = false;
                            keyboard.correctionPending = true;
                            keyboard.correctionIndex = -1;
                            keyboard.correctionStep = 1;

                            connection.beginBatchEdit();
                            connection.deleteSurroundingText(len, 0);
                            if (i == 32 && containsMyanmarText(cor)) {
                                connection.commitText(cor, 1);
                            } else {
                                connection.commitText(cor + code, 1);
                            }
                            connection.endBatchEdit();

                            keyboard.candidateIndex2 = cor.length();
                            keyboard.clearCorrection();
                            break;
                        }
                    }

                    if (i == 32) {
                        keyboard.rememberWord(myWord);
                    }
                    connection.beginBatchEdit();
                    connection.commitText(String.valueOf(code), 1);
                    connection.endBatchEdit();
                    keyboard.clearCorrection();
                }
        }

        if (i != -3 && i != -2 && i != -100) {
            keyboard.refreshInputConnection(true);
        }
    }

    /** Snaps the floating bubble to the left edge or back into place and stores the side. */
    public static void snapFloatingBubble(NinjaKeyboard keyboard, View view) {
        float hiddenOffset = keyboard.getBubbleHideOffset(view);
        float translationX = view.getTranslationX();
        float target = -hiddenOffset;
        // The bubble snaps to the hidden side once it is dragged past half the hide offset. With
        // an offset of 100, the target is -100 and the snap happens below -50. Otherwise it
        // returns to 0.
        boolean snapLeft = translationX < target / 2.0F;
        view.animate().translationX(snapLeft ? target : 0.0F).setDuration(150L)
                .withEndAction(new ActionEndListener(keyboard, 6)).start();
        AppPreferences prefs = keyboard.preferences;
        if (prefs != null) {
            // The chosen side is saved only when preferences exist. The animation runs either way.
            prefs.put("floatingBubbleLeft", snapLeft);
        }
    }

    /** Whether the typed word matches the candidate with digits standing for nearby letters. */
    public static boolean isDigitLetterMatch(String typed, String candidate) {
        // Digits may stand only for the letters keyPairs lists for them. For example, "h3llo"
        // matches "hello" because index 3 holds "we", which contains 'e'. Comparison ignores case.
        // The result is false when the word has no digit at all, even if the words are equal.
        if (typed.length() != candidate.length()) return false;
        boolean matched = false;
        for (int i = 0; i < typed.length(); i++) {
            char typedChar = Character.toLowerCase(typed.charAt(i));
            char candidateChar = Character.toLowerCase(candidate.charAt(i));
            if (typedChar >= '0' && typedChar <= '9') {
                // A digit opposite a non-ASCII letter or a non-letter never matches.
                if (candidateChar < 'a' || candidateChar > 'z') return false;
                if (keyPairs[typedChar - '0'].indexOf(candidateChar) < 0) return false;
                matched = true;
            } else if (typedChar != candidateChar) {
                return false;
            }
        }
        return matched;
    }

    /**
     * Zero-width space and zero-width non-joiner count as Myanmar, so they also block auto-space
     * and mark a correction as Myanmar.
     */
    public static boolean isMyanmarChar(char ch) {
        // Include zero-width space and non-joiner
        return (ch >= 0x1000 && ch <= 0x109F)   // Core Myanmar
                || (ch >= 0xA9E0 && ch <= 0xA9FF) // Shan
                || (ch >= 0xAA60 && ch <= 0xAA7F) // Mon
                || ch == '\u200B' || ch == '\u200C'; // Zero-width space/non-joiner
    }

    public static boolean containsMyanmarText(String text) {
        // Null or empty text counts as containing no Myanmar.
        if (text == null || text.isEmpty()) return false;
        for (int i = 0; i < text.length(); i++) {
            if (isMyanmarChar(text.charAt(i))) return true;
        }
        return false;
    }

    /**
     * Each shifted field overrides the base value only when present and non-empty. A missing key
     * leaves the unshifted value in place.
     */
    public static void applyShiftedFields(KeyDefinition keyDef, JSONObject keyObj) {
        String label = keyObj.optString("label_shifted", "");
        if (!label.isEmpty()) keyDef.label = label;

        String code = keyObj.optString("code_shifted", "");
        if (!code.isEmpty()) keyDef.code = code;

        String type = keyObj.optString("type_shifted", "");
        if (!type.isEmpty()) keyDef.type = type;
    }

    /**
     * Committing an empty string replaces the current selection. The result is true only when a
     * non-empty selection existed, and false for a null or empty one.
     */
    public static boolean deleteSelectedText(InputConnection inputConnection) {
        CharSequence charSequence = inputConnection.getSelectedText(0);
        if (charSequence != null && charSequence.length() != 0) {
            inputConnection.commitText("", 1);
            return true;
        } else {
            return false;
        }
    }

    /** Shows the GIF keyboard panel and hides the main keyboard. */
    public final void showGifPanel() {
        GifKeyboardView panel = gifKeyboardView;
        // A panel whose view is not a child of rootLayout2 is replaced by a new one rather than
        // reattached.
        if (panel == null || panel.getView().getParent() != rootLayout2) {
            gifKeyboardView = new GifKeyboardView(this);
            addPanelView(gifKeyboardView.getView(), createPanelLayoutParams());
        }
        iconView.setVisibility(View.GONE);
        keyboardLayout2.setVisibility(View.GONE);
        onPanelSwitched();
    }

    /**
     * Searches GIFs for the given query, or loads trending GIFs when the query is empty,
     * and displays them in the GIF panel.
     * @param query The search query.
     */
    public final void loadGifs(String query) {
        showGifPanel();
        // showGifPanel has just ensured the panel exists, so it is not null here.
        GifKeyboardView panel = gifKeyboardView;
        panel.progressBar.setVisibility(View.VISIBLE);
        panel.statusText.setVisibility(View.GONE);

        // Reuse or create API client
        if (commandHandler == null) {
            commandHandler = new GifApiClient();
        }

        GifApiClient client = commandHandler;
        GifSearchContext cb = new GifSearchContext(this);
        String url;
        try {
            // A null or blank query loads trending GIFs. Otherwise the trimmed query is
            // URL-encoded. Both requests ask for the first page of 24 results.
            url = query != null && !query.trim().isEmpty()
                    ? "https://api.klipy.com/api/v1/YOUR_KLIPY_API_KEY/gifs/search?q="
                    + URLEncoder.encode(query.trim(), "UTF-8") + "&page=1&per_page=24"
                    : "https://api.klipy.com/api/v1/YOUR_KLIPY_API_KEY/gifs/trending?page=1&per_page=24";
        } catch (Exception e) {
            GifKeyboardView view = cb.keyboard.gifKeyboardView;
            if (view != null) {
                view.progressBar.setVisibility(View.GONE);
                view.statusText.setText("Invalid search query");
                view.statusText.setVisibility(View.VISIBLE);
            }
            return;
        }
        // The request runs asynchronously. Results and failures reach the panel through
        // ResponseCallback, not through this method.
        client.httpClient.newCall(new Request.Builder().url(url).build())
                .enqueue(new ResponseCallback(client, cb, 10, false));
    }
}
