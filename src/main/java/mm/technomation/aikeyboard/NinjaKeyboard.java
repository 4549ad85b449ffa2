package mm.technomation.aikeyboard;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicLong;
import mm.technomation.view.ClipboardKeyboardView;
import mm.technomation.view.EmojiKeyboardView;
import mm.technomation.view.EmojiSearchView;
import mm.technomation.view.GifKeyboardView;
import mm.technomation.view.MenuKeyboardView;
import mm.technomation.view.StickerKeyboardView;
import mm.technomation.view.ThemeKeyboardView;
import mm.technomation.view.VoiceKeyboardView;
import mm.technomation.view.VoiceWaveformView;

import net.grandcentrix.tray.AppPreferences;
import unnamed.CandidatePanel;
import unnamed.GifRequestHandler;
import unnamed.SyncWorker;
import unnamed.VoiceKeyboardBridge;
import unnamed.Point;
import unnamed.ClipboardChangeListener;
import unnamed.GifApiClient;
import unnamed.EmojiDao;
import unnamed.VoiceTrainer;
import unnamed.Suggestion;
import unnamed.TextPair;
import unnamed.SwipeHandler;
import unnamed.KeyTheme;
import unnamed.ClockProvider;
import unnamed.CallbackHolder;
import unnamed.KeyConsumer;
import unnamed.PointOffsetHelper;
import unnamed.ActionEndListener;
import unnamed.SampleDatabase;
import unnamed.ModeClickListener;
import unnamed.HandwritingKeyboardView;
import unnamed.CurveUtils2;

/**
 * An input method service that tracks composing text, swipe paths and candidate state, and reads
 * the editor's text to find the word or words just before the cursor.
 */
public  class NinjaKeyboard extends InputMethodService {

    public static int inputMode;
    /**
     * Starts at 1, so handleBackspace takes the handleDelete path until the mode changes to
     * something other than 1 or 2.
     */
    public static int inputMode2 = 1;
    public static String lastCommitText_2;
    public static final String[] keyPairs = {"op","q", "qw", "we", "er", "rt", "ty", "yu", "ui", "io"};
    public TextView hintText;
    public VoiceKeyboardView voiceKeyboardView;
    public String lastCommitText;
    public VoiceTrainer voiceTrainer;
    public String composedText;
    public boolean hardKeyboardShown;
    public Typeface iconTypeface;
    public int themeColor;
    public ActionEndListener actionEndListener;
    public Typeface myanmarTypeface;
    public LinearLayout candidateLayout;
    public PopupWindow keyPreviewPopup;
    public boolean isPredictionOn;
    public TextView voiceLabel;
    public TextView previewText;
    public boolean isRecording;
    public VoiceWaveformView waveformView;
    public LinearLayout previewLayout;
    public LinearLayout candidateLayout2;
    public TextView extraLabel;
    public LinearLayout keyboardLayout;
    public View contentView;
    public TextView candidateText;
    public TextView floatingRestoreButton;
    public EditText gifSearchInput;
    public TextView candidateText2;
    public TextView voiceButton;
    public InputConnection currentConnection;
    public KeyTheme gestureHandler;
    public MenuKeyboardView menuKeyboardView;
    public boolean emojiSearchActive;
    public int keyboardHeight;
    public ThemeKeyboardView themeKeyboardView;
    public TextView emojiButton;
    public GifApiClient commandHandler;
    public CandidatePanel candidatePanel;
    public TextView clipboardButton;
    // emoji search view
    public EmojiSearchView emojiSearch;
    public HandwritingKeyboardView previewPanel;
    public int themeIndex;
    public EmojiSearchView emojiSearchAlt;
    public ClockProvider predictionEngine;
    public boolean floatingMode;
    public Button checkButton;
    public Button addButton;
    public Button cancelButton;
    public String currentText;
    public View addSuggestionLayout;
    public SampleDatabase gestureEngine;
    public EmojiDao clipboardStore;
    public SyncWorker languageHelper;
    public ConstraintLayout rootLayout;
    public int keyboardWidth;
    public SampleDatabase consumerRegistry;
    public int rowHeight;
    public PointOffsetHelper pointOffsetHelper;
    public Paint paint;
    public Paint keyPaint;
    public ArrayList candidateList;
    public NinjaKeyboard keyboardInstance;
    public AppPreferences preferences;
    public InputConnection currentConnection2;
    public ArrayList swipeCandidates;
    public SwipeHandler swipeHandler;
    public ArrayList candidateList2;
    public ArrayList candidateList3;
    public int swipeColor;
    public HandlerThread workerThread;
    public float touchX;
    public Handler workerHandler;
    public HashMap keyMap;
    public float touchY;
    public RelativeLayout rootLayout2;
    public float keyScale;
    public ImageView iconView;
    public ArrayList swipePath;
    public LinearLayout suggestionsContainer;
    public ArrayList swipeTimes;
    public View anchorView;
    public HorizontalScrollView scrollView;
    public EmojiKeyboardView emojiKeyboardView;
    public ClipboardKeyboardView clipboardKeyboardView;
    public GifKeyboardView gifKeyboardView;
    public TextView emojiCountText;
    public StickerKeyboardView stickerKeyboardView;
    public TextView counterText;
    public CallbackHolder keyboardState2;
    public TextView handwritingExpandButton;
    public TextView candidateView;
    public boolean isShiftOn = false;
    public boolean isMenuOpen = false;
    public boolean gifEnabled = false;
    public boolean gifSearchVisible = false;
    public ArrayList suggestionList = new ArrayList<>();
    public ArrayList wordList = new ArrayList<>();
    public boolean handwritingActive = false;
    public final ClipboardChangeListener clipboardChangeListener = new ClipboardChangeListener(this);
    public ArrayList allKeys = new ArrayList<>();
    public final ArrayList keyViews = new ArrayList<>();
    // swipe path points
    public final Point[] points = new Point[512];
    public int pointCount = 0;
    public float swipeThreshold = 10.0F;
    public float angleThreshold = 45.0F;
    public final HashMap keyPositions = new HashMap<>();
    public final HashMap keyBounds = new HashMap<>();
    public final HashMap keySizes = new HashMap<>();
    public final HashMap keyNeighbors = new HashMap<>();
    public final HashMap wordScores = new HashMap<>();
    public final HashMap wordCache = new HashMap<>();
    public int pressedKeyIndex = -1;
    public int previousKeyIndex = -1;
    public boolean keyPressed = false;
    public boolean keyMoved = false;
    public int activePointerId = -1;
    public float swipeAngle = 0.0F;
    // hue, saturation, value
    public final float[] hsv = {0.0F, 1.0F, 1.0F};
    public boolean hueAnimating = false;
    public int popupKeyIndex = -1;
    public boolean swipeStarted;
    public boolean swipeInProgress;
    public final StringBuilder composingBuffer;
    public int composingLength;
    public int composingStart;
    public boolean autoSpaceActive;
    public int pendingDeleteCount;
    /**
     * Volatile so a write from one thread is seen by reads on another; -1 until a request id is
     * assigned.
     */
    public volatile long latestRequestId;
    public String pendingText;
    public ArrayList pendingSuggestions;
    public int candidatePage;
    public int candidateOffset;
    public float swipeDistance;
    public boolean swipeMoved;
    public boolean longPressHandled;
    public String firstKeyLabel;
    public float firstKeyX;
    public String lastKeyLabel;
    public float lastKeyX;
    public int lastKeyIndex;
    public boolean keyRepeated;
    public float touchDownX;
    public int touchPointerId;
    public boolean cursorDragActive;
    public boolean cursorMoved;
    public String dragText;
    public float dragStartX;
    public float dragStartY;
    public int dragKeyIndex;
    public boolean deleteSwipeActive;
    public int deleteSwipeStart;
    public String lastTyped;
    public boolean pendingRefresh;
    public boolean pendingRelayout;
    public boolean pendingRedraw;
    public final HashMap keyLabelMap;
    public final HashMap keyBoundsMap;
    public final HashMap keyViewMap;
    public final TextView[] candidateViews;
    public boolean candidatesShown;
    public boolean keyboardVisible;
    public boolean voiceActive;
    public final HashMap keyStateMap;
    public long lastTapTime;
    public boolean doubleTapPending;
    public int repeatCount;
    public int repeatDelay;
    public final ModeClickListener repeatHandler;
    public final KeyConsumer consumerKey;
    public boolean consumerActive;
    public final Handler mainHandler;
    public final AtomicLong requestCounter;
    public Suggestion[] candidateArray2;
    public String lastQuery;
    public Suggestion[] queryResults;
    public final GifRequestHandler repeatKeyTask;
    public final GifRequestHandler doubleTapTask;
    public final GifRequestHandler longPressTask;
    public final GifRequestHandler idleTask;
    public final GifRequestHandler commitTask;
    public String committedWord;
    public int committedLength;
    public boolean autoCorrectDisabled;
    public boolean correctionPending;
    public int correctionIndex;
    public int cursorPosition;
    public int selectionEnd;
    public int lastSelectionStart;
    public final HashSet selectedKeys;
    public final HashSet consumedKeys;
    public final VoiceKeyboardBridge voiceKeyboardBridge;

    public NinjaKeyboard() {
        Color.parseColor("#121821");
        this.swipeStarted = false;
        this.swipeInProgress = false;
        this.composingBuffer = new StringBuilder();
        this.composingLength = 0;
        this.composingStart = 0;
        this.autoSpaceActive = false;
        this.pendingDeleteCount = 0;
        this.latestRequestId = -1L;
        this.pendingText = null;
        this.pendingSuggestions = null;
        this.candidatePage = 1;
        this.candidateOffset = 0;
        this.swipeDistance = 0.0F;
        this.swipeMoved = false;
        this.longPressHandled = false;
        this.firstKeyLabel = "";
        this.firstKeyX = -1.0F;
        this.lastKeyLabel = "";
        this.lastKeyX = -1.0F;
        this.lastKeyIndex = -1;
        this.keyRepeated = false;
        this.touchDownX = -1.0F;
        this.touchPointerId = -1;
        this.cursorDragActive = false;
        this.cursorMoved = false;
        this.dragText = "";
        this.dragStartX = -1.0F;
        this.dragStartY = -1.0F;
        this.dragKeyIndex = -1;
        this.deleteSwipeActive = false;
        this.deleteSwipeStart = -1;
        this.lastTyped = "";
        this.pendingRefresh = false;
        this.pendingRelayout = false;
        this.pendingRedraw = false;
        this.keyLabelMap = new HashMap<>();
        this.keyBoundsMap = new HashMap<>();
        this.keyViewMap = new HashMap<>();
        // Six slots for candidate views.
        this.candidateViews = new TextView[6];
        this.candidatesShown = false;
        this.keyboardVisible = true;
        this.voiceActive = false;
        this.keyStateMap = new HashMap<>();
        this.lastTapTime = 0L;
        this.doubleTapPending = false;
        this.repeatCount = -1;
        this.repeatDelay = 0;
        this.repeatHandler = new ModeClickListener(this,14);
        this.consumerKey = new KeyConsumer(2, this);
        this.consumerActive = false;
        this.mainHandler = new Handler();
        this.requestCounter = new AtomicLong(0L);
        this.candidateArray2 = null;
        this.lastQuery = "";
        this.queryResults = null;
        this.repeatKeyTask = new GifRequestHandler(this,1);
        this.doubleTapTask = new GifRequestHandler(this,2);
        this.longPressTask = new GifRequestHandler(this,3);
        this.idleTask = new GifRequestHandler(this,4);
        this.commitTask = new GifRequestHandler(this,0);
        this.committedWord = "";
        this.committedLength = 0;
        this.autoCorrectDisabled = false;
        this.correctionPending = false;
        this.correctionIndex = -1;
        this.cursorPosition = -1;
        this.selectionEnd = -1;
        this.lastSelectionStart = 0;
        this.selectedKeys = new HashSet<>();
        this.consumedKeys = new HashSet<>();
        this.voiceKeyboardBridge = new VoiceKeyboardBridge(this);
    }

    /**
     * Static, so the mode is shared by every instance of the keyboard.
     */
    public static void setMode(int mode) {
        inputMode = mode;
        Log.d("NinjaKeyboard", "Mode = " + inputMode);
    }
    /**
     * Returns the three nearest ZWSP-separated words before the cursor, nearest first, ignoring
     * the last deletedLength characters; missing words are "".
     */
    public static String[] getLastWords(InputConnection ic, int deletedLength) {
        if (ic == null) return new String[]{"","",""};

        // Asks for 70 characters beyond the ones being deleted, so the words still fill the window
        // once those are dropped.
        CharSequence text = ic.getTextBeforeCursor(deletedLength + 70, 0);
        if (text == null) return new String[]{"","",""};

        String old = text.toString();
        // Drops the trailing deletedLength characters. If the text is shorter than that, or
        // deletedLength is 0 or negative, the whole text is kept.
        String modified = (deletedLength > 0 && old.length() >= deletedLength)
                ? old.substring(0, old.length() - deletedLength)
                : old;

        String withZw = CurveUtils2.addZeroWidthSpaces(modified);

        String[] parts = withZw.split("\u200B");

        String last1 = "";
        String last2 = "";
        String last3 = "";

        int count = 0;
        // Walks from the end and stops after three non-empty parts, so blank or all-space segments
        // between separators are skipped.
        for (int i = parts.length - 1; i >= 0 && count < 3; i--) {
            String p = parts[i].trim();
            if (!p.isEmpty()) {
                if (count == 0) last1 = p;
                else if (count == 1) last2 = p;
                else last3 = p;
                count++;
            }
        }

        return new String[]{last1, last2, last3};
    }
    /**
     * Returns the run of Myanmar characters just before the cursor, plus how many characters to
     * delete to remove it.
     */
    public static TextPair getWordBeforeCursor(InputConnection inputConnection) {
        if (inputConnection == null)
            return new TextPair("", 0);

        // Only 50 characters are read, so a longer word is cut to its last 50 characters.
        CharSequence textBefore = inputConnection.getTextBeforeCursor(50, 0);
        if (textBefore == null || textBefore.length() == 0)
            return new TextPair("", 0);

        String text = textBefore.toString();
        int length = text.length();
        boolean hadTrailingSeparator = false;

        // check if ends with ZWSP
        if (text.charAt(length - 1) == '\u200B') {
            hadTrailingSeparator = true;
            length--; // skip ZWSP
        }

        int end = length;

        // move backward to find last separator
        while (end > 0) {
            char c = text.charAt(end - 1);

            // stop at previous ZWSP
            if (c == '\u200B') break;

            // stop at Myanmar punctuation
            if (c == '\u104A' || c == '\u104B') break;

            // stop at Latin space/punctuation
            if (!isMyanmarChar(c)) break;

            end--;
        }

        String word = text.substring(end, length);

        // Returns length 0 even when a trailing ZWSP was skipped, so a lone separator is not
        // reported for deletion.
        if (word.isEmpty())
            return new TextPair("", 0);

        // For "x" followed by two Myanmar letters and a ZWSP, the word is the two letters and the
        // length is 3.
        return new TextPair(word, word.length() + (hadTrailingSeparator ? 1 : 0));
    }
    /**
     * Returns the two nearest letter/digit/apostrophe words before the cursor, nearest first,
     * after ignoring the last deletedLength characters.
     */
    public static String[] getLastTwoWords(InputConnection ic, int deletedLength) {
        if (ic == null) return new String[]{"",""};

        CharSequence text = ic.getTextBeforeCursor(deletedLength + 74, 0);
        if (text == null) return new String[]{"",""};

        String old = text.toString();
        String modified = (deletedLength > 0 && old.length() >= deletedLength)
                ? old.substring(0, old.length() - deletedLength)
                : old;

        // Splits on runs of anything other than letters, digits and apostrophes. "hello, world it"
        // gives "hello", "world", "it", so last1 is "it" and last2 is "world". A leading separator
        // gives an empty first part, which the loop skips.
        String[] parts = modified.split("[^\\p{L}\\p{N}']+");

        String last1 = "";
        String last2 = "";

        int count = 0;
        for (int i = parts.length - 1; i >= 0 && count < 2; i--) {
            if (!parts[i].isEmpty()) {
                if (count == 0) last1 = parts[i];
                else last2 = parts[i];
                count++;
            }
        }

        return new String[]{last1, last2};
    }
    /**
     * Returns the Latin word (letters, digits, apostrophes) ending at the cursor. The length is
     * always the word's own length, with no separator added.
     */
    public static TextPair getWordAtCursor(InputConnection ic) {
        if (ic == null)
            return new TextPair("", 0);

        // 1. Get up to 64 chars before the cursor
        CharSequence textBefore = ic.getTextBeforeCursor(64, 0);
        if (textBefore == null || textBefore.length() == 0)
            return new TextPair("", 0);

        String str = textBefore.toString();

        // 2. Loop backwards to find the start of the word
        int end = str.length();
        while (end > 0) {
            char c = str.charAt(end - 1);

            // A Myanmar character ends the word
            if (isMyanmarChar(c)) {
                break;
            }

            // Keep standard English letters, numbers, and apostrophes
            if (Character.isLetterOrDigit(c) || c == '\'') {
                end--;
                continue; // Keep going!
            } else {
                // We hit a space, punctuation, or newline. Stop scanning.
                break;
            }
        }

        // 3. Cut the exact word from the string
        String word = str.substring(end);

        int cursorLog = word.length();

        return new TextPair(word, cursorLog);
    }

    /**
     * Sets the color on every TextView in the tree, which includes Button and EditText, and
     * descends into nested groups.
     */
    public static void setTextColorRecursive(ViewGroup group, int color) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            } else if (child instanceof ViewGroup) {
                setTextColorRecursive((ViewGroup) child, color); // recurse for nested views
            }
        }
    }

    /**
     * Sums distanceTo over consecutive point pairs. The result is 0 for null or fewer than two
     * points.
     */
    public static float totalSegmentLength(NinjaKeyboard vt, ArrayList points) {
        if (points == null || points.size() < 2) return 0f;
        float length = 0f;
        for (int i = 0; i < points.size() - 1; i++) {
            length += (float) ((Point) points.get(i)).distanceTo((Point) points.get(i + 1));
        }
        return length;
    }

    /**
     * Deletes one step of input. Modes 1 and 2 go to handleDelete; other modes try, in order, the
     * selection, pending or auto-space text, and then the composing buffer.
     */
    public static void handleBackspace(NinjaKeyboard vt) {
        StringBuilder sb = vt.composingBuffer;
        InputConnection ic = vt.getCurrentInputConnection();
        vt.currentConnection2 = ic;
        if (ic == null) return;
        switch (inputMode2) {
            case 1:{
                vt.handleDelete(ic);
                return;
            }
            case 2:{
                vt.handleDelete(ic);
                return;
            }
        }

        // When a selection was deleted, nothing else is removed on this press.
        if (deleteSelectedText(ic)) {
            vt.requestSwipeDecode(vt.currentConnection2);
            return;
        }

        if (vt.autoSpaceActive || vt.pendingDeleteCount>0) {
            // pendingDeleteCount wins when set; otherwise the whole composed length is removed in
            // one step.
            int deleteCount = vt.pendingDeleteCount>0? vt.pendingDeleteCount:vt.composingLength;
            vt.currentConnection2.deleteSurroundingText(deleteCount, 0);

            vt.clearSwipeState();
            // Reset before the decode and save calls that follow, so a later backspace does not
            // delete the same span again.
            vt.pendingDeleteCount = 0;
            vt.startDecodeThread("");
            vt.saveSwipedWord();
            vt.clearComposingState();
            return;
        }


        if (sb.length() > 0) {
            int len = sb.length();
            // The last remaining character takes the whole composed span with it and ends
            // composing.
            if (len <= 1) {
                vt.currentConnection2.deleteSurroundingText(vt.composingLength, 0);

                vt.clearSwipeState();
                vt.clearComposingState();
                return;
            }
            // Drops one character from the buffer before the editor text is replaced with the
            // shorter buffer.
            sb.delete(len - 1, len);
            int deleteLenth = vt.composingLength;
            if (vt.currentConnection2 == null) {
                vt.currentConnection2 = vt.getCurrentInputConnection();
            }
            InputConnection ic2 = vt.currentConnection2;
            if (ic2 != null) {
                // Delete and recommit run as one batch, so the editor sees a single change.
                ic2.beginBatchEdit();
                ic2.deleteSurroundingText(deleteLenth, 0);
                ic2.commitText(sb, 1);
                // -1 means the cursor position is unknown, and 0 is used instead.
                int currentSelectionStart = (vt.cursorPosition!=-1?vt.cursorPosition:0);
                int menos = currentSelectionStart - deleteLenth;
                // cursorPosition 10, old length 4 and new buffer length 3 give selectionEnd 10 - 4
                // + 3 = 9.
                vt.selectionEnd = menos + sb.length();
                // Updated after the delete so that the next backspace removes exactly the text
                // committed here.
                vt.composingLength = sb.length();

                ic2.endBatchEdit();
            }
        }else{
            // With nothing composed, this press only hides the voice layout and deletes nothing.
            vt.hideVoiceLayout();
        }
    }

}
