/*
 * Runs an Android soft keyboard for Myanmar, English and Myanglish. Its handwriting, voice, emoji,
 * GIF, sticker and clipboard panels take the place of the keys. onStartInputView reads the field
 * and the preferences. allocateKeyboard then turns a JSON layout asset into rows of
 * KeyDefinitions, and updateLayout turns those rows into KeyButtons. A tap goes to handleKey for
 * the Myanmar layouts, processKey for English or processKeyDirect for Myanglish; each edits
 * through the current InputConnection and scores suggestions with a SwipeHandler, on the worker
 * thread when there is one. State lives in public fields shared with the listener and helper
 * objects built with this service.
 */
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
import unnamed.GifRequestHandler;
import unnamed.SyncWorker;
import unnamed.VoiceKeyboardBridge;
import unnamed.Point;
import unnamed.ClipboardChangeListener;
import unnamed.GifApiClient;
import unnamed.EmojiDao;
import unnamed.VoiceTrainer;
import unnamed.TrainerHost;
import unnamed.Suggestion;
import unnamed.TextPair;
import unnamed.SwipeHandler;
import unnamed.ClockProvider;
import unnamed.CallbackHolder;
import unnamed.KeyConsumer;
import unnamed.PointOffsetHelper;
import unnamed.ActionEndListener;
import unnamed.SampleDatabase;
import unnamed.ModeClickListener;
import unnamed.HandwritingKeyboardView;
import unnamed.HandwritingTrainingView;
import unnamed.CurveUtils2;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.PorterDuff;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.inputmethodservice.Keyboard;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowInsets;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.EditorInfoCompat;
import com.lorvovan.AQuery;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;
import mm.technomation.sqlite.ClipboardSQLiteHelper;
import mm.technomation.sqlite.EmojiSQLiteHelper;
import mm.technomation.sqlite.HandwritingSQLiteHelper;
import mm.technomation.sqlite.VoiceSampleSQLiteHelper;
import mm.technomation.view.KeyButton;
import net.grandcentrix.tray.core.AbstractTrayPreference;
import net.grandcentrix.tray.core.Preferences;
import okhttp3.Request;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.AnimationTask;
import unnamed.BackgroundStyle;
import unnamed.BufferedFlow;
import unnamed.CandidateTask;
import unnamed.CardPatterns;
import unnamed.Checks;
import unnamed.ClickHandler;
import unnamed.ClipboardAdapter;
import unnamed.CloudSyncService;
import unnamed.ConsumerJobRegistry;
import unnamed.ConsumerRegistration;
import unnamed.ConsumerScope;
import unnamed.ConsumerTask;
import unnamed.ContentHolder;
import unnamed.DatabaseProvider;
import unnamed.EmptyConstants;
import unnamed.DecodeTask;
import unnamed.DefaultDispatch;
import unnamed.DefaultSettings;
import unnamed.DictionaryEntry;
import unnamed.DrawableIds;
import unnamed.EmojiDictionary;
import unnamed.EmojiEntry;
import unnamed.EmojiPageAdapter;
import unnamed.EmptyContext;
import unnamed.ExecutorDispatcher;
import unnamed.FlowOps;
import unnamed.GifItem;
import unnamed.GifSearchContext;
import unnamed.HandwritingSample;
import unnamed.HandwritingTemplate;
import unnamed.InputSanitizer;
import unnamed.ItemList;
import unnamed.KeyDefinition;
import unnamed.KeyboardTheme;
import unnamed.KeyboardTouchListener;
import unnamed.Launcher;
import unnamed.LayoutIds;
import unnamed.LayoutInfoProducer;
import unnamed.LayoutInfoTracker;
import unnamed.LayoutParser;
import unnamed.LexiconLoader;
import unnamed.ListenerFactory;
import unnamed.MenuAdapter;
import unnamed.NinjaTouchListener;
import unnamed.ProducerFlow;
import unnamed.CandidateGenerator;
import unnamed.InputTarget;
import unnamed.SearchTextWatcher;
import unnamed.StickerItem;
import unnamed.SuggestionRunnable;
import unnamed.SwipeSampleTask;
import unnamed.SwipeSuggester;
import unnamed.SyllableLexicon;
import unnamed.TaskRunnable;
import unnamed.TaskRunner;
import unnamed.TemplateParser;
import unnamed.ThemeListAdapter;
import unnamed.ThemeUtils;
import unnamed.InterfaceHolder;
import unnamed.TouchAction;
import unnamed.UiHelper;
import unnamed.UpdateResponseListener;
import unnamed.ViewIds2;
import unnamed.WordLexicon;

public  class NinjaKeyboard extends InputMethodService {

    /**
     * 2 while the handwriting keyboard is active, else 0.
     */
    public static int inputMode;
    /**
     * Value 3 selects the handwriting panel, and switchLanguage then sets inputMode to 2. The
     * field is static, so the static key handlers (handleBackspace, processKey) read it without an
     * instance. switchLanguage stores it under "last_language", and onCreateInputView and
     * onStartInputView restore it from there. A locked keyboard (autoCorrectEnabled false) or a
     * set "threatDetected" preference forces it back to 1.
     */
    public static int inputMode2 = 1; // 0-Myanmar,   1-English,   2-Myanglish,   4-Normal Myanmar
    public static String lastCommitText_2;
    /** Letters that a digit may stand for, indexed by the digit. */
    public static final String[] keyPairs = {"op","q", "qw", "we", "er", "rt", "ty", "yu", "ui", "io"};
    /**
     * The toolbar's menu button (btnMenu), which shows an icon-font glyph. applyThemeColors gives
     * it the key text colour at alpha 0x66, about 40% opacity.
     */
    public TextView hintText;
    /**
     * Created on first use by toggleVoiceKeyboard and kept for later openings. removeVoiceView,
     * onFinishInputView and onTrimMemory stop its listening. onDestroy stops it too and drops the
     * reference.
     */
    public VoiceKeyboardView voiceKeyboardView;
    public String lastCommitText;
    public VoiceTrainer voiceTrainer;
    public String composedText;
    /**
     * Set by checkHardwareKeyboard when a physical keyboard is attached and not hidden. While it
     * is set, updateIconVisibility hides the keys unless isLongPress has expanded them, and
     * updateToolbarVisibility shows the hardware-keyboard language controls.
     */
    public boolean hardKeyboardShown;
    /**
     * Icon font loaded from the "fa-solid-900.ttf" asset. onCreateInputView and updateLayout load
     * it lazily, and a failed load leaves it null. A key label of the form "fa:" plus a hex number
     * is drawn as that code point in this face.
     */
    public Typeface iconTypeface;
    public int themeColor;
    public ActionEndListener actionEndListener;
    /**
     * The "mymm.ttf" face used for text key labels and for the preview popup's label in layout 0.
     */
    public Typeface myanmarTypeface;
    /**
     * The inline voice bar over the suggestion row. hideVoiceLayout hides it, stops its waveform
     * and gives the row back unless the search bar is up.
     */
    public LinearLayout voiceInlineLayout;
    /**
     * Popup window for showing key previews.
     */
    public PopupWindow keyPreviewPopup;
    public boolean isPredictionOn;
    /**
     * Despite its name this is the toolbar's sticker button (stickerButton). It is visible only
     * while the menu is closed and the editor accepts PNG or WebP content (stickersSupported).
     */
    public TextView voiceLabel;
    /**
     * The label inside keyPreviewPopup. showKeyPreview writes the pressed key's text into it and
     * colours it from the theme's popup style.
     */
    public TextView previewText;
    public boolean isRecording = false;
    public VoiceWaveformView waveformView;
    public LinearLayout previewLayout;
    /**
     * The GIF and emoji search bar, shown in place of the suggestion row (contentView). Its
     * VISIBLE state is what closeSearchBar, hideGifKeyboard and hideVoiceLayout test to decide
     * whether the suggestion row may come back.
     */
    public LinearLayout gifSearchLayout;
    public TextView extraLabel;
    public LinearLayout keyboardLayout;
    /**
     * The suggestion and toolbar row above the keys. It is hidden while the search bar or the
     * inline voice bar takes its place, and while the keyboard is locked.
     */
    public View contentView;
    public TextView voiceInlineStatus;
    /**
     * The round button shown only in floating mode. While it is visible in handwriting mode,
     * onComputeInsets makes it the keyboard window's only touchable area.
     */
    public TextView floatingRestoreButton;
    public EditText gifSearchInput;
    /**
     * The toolbar's GIF button (gifButton). updateKeyboardVisibility shows it only while the menu
     * is closed and the editor accepts image/gif content.
     */
    public TextView candidateText2;
    public TextView voiceButton;
    /**
     * When non-null, getCurrentInputConnection returns this connection in place of the editor's,
     * so keys type into the panel's search field. closeSearchBar and hideGifKeyboard set it back
     * to null. styleKey gives the enter key its search look while it is set.
     */
    public InputConnection currentConnection;
    /**
     * The keyboard theme in use, loaded from the preferences by applyThemeFromPrefs; every part
     * of the keyboard and its panels is coloured from it.
     */
    public KeyboardTheme gestureHandler;
    public MenuKeyboardView menuKeyboardView;
    public boolean emojiSearchActive;
    public float keyboardHeight;
    public ThemeKeyboardView themeKeyboardView;
    /**
     * The toolbar's emoji button. hideEmojiKeyboard resets its tag to "emoji" and its glyph, so
     * the button's next tap opens the emoji panel again.
     */
    public TextView emojiButton;
    /**
     * GIF HTTP client. loadGifs creates it on first use and reuses it for later searches.
     */
    public GifApiClient commandHandler;
    /** The handwriting training panel, built by the menu's training action. */
    public HandwritingTrainingView candidatePanel;
    public TextView clipboardButton;
    // emoji search view
    public HandwritingKeyboardView previewPanel;
    public int themeIndex;
    /**
     * The compact emoji results row, one key row tall. showEmojiSearchResults builds a new one on
     * each call, and removeEmojiSearchResults and hideGifKeyboard detach it.
     */
    public EmojiSearchView emojiSearchAlt;
    /**
     * The handwriting template engine the training panel adds to; once showHandwritingPanel has
     * loaded it, templateStore is the same object.
     */
    public ClockProvider predictionEngine;
    /**
     * Mirrors the last setFloatingMode argument. While it is set, the suggestion row is gone and
     * the window and the navigation bar are transparent.
     */
    public boolean floatingMode;
    public Button checkButton;
    public Button addButton;
    public Button cancelButton;
    /**
     * Name of the layout asset that updateLayout last built buttons for. updateLayout compares it
     * with composingText, which allocateKeyboard sets to the file it last parsed. A difference
     * forces a full rebuild of the buttons.
     */
    public String currentText;
    public View addSuggestionLayout;
    public SampleDatabase gestureEngine;
    /**
     * Clipboard history store (EmojiDao kind 11) on a ClipboardSQLiteHelper. onCreate opens it
     * writable, and onDestroy closes the helper.
     */
    public EmojiDao clipboardStore;
    public SyncWorker languageHelper;
    /**
     * The banner ConstraintLayout inside the root. applyThemeColors gives it the theme background.
     */
    public ConstraintLayout rootLayout;
    /**
     * Keyboard width in px from allocateKeyboard: the screen width minus the horizontal insets,
     * times the layout's "width" percentage. Swipe points are scaled against it.
     */
    public float keyboardWidth;
    /**
     * Built in onCreate from DatabaseProvider. onStartInputView registers consumerKey with its job
     * registry once per consumer, and onFinishInputView cancels and removes that job.
     */
    public SampleDatabase consumerRegistry;
    public float rowHeight;
    public PointOffsetHelper pointOffsetHelper;
    public Paint paint;
    /**
     * Stroke paint for swipe trails: 20 px, round caps and joins, corners smoothed by
     * CornerPathEffect. applyThemeColors sets its colour from the theme's strokeColor, or from the
     * key text colour when the theme has none.
     */
    public Paint keyPaint;
    /**
     * A copy of the path of the last swiped word, set by setCandidateWord. refreshCandidates reads
     * it to learn the same path under a corrected word.
     */
    public ArrayList candidateList;
    public NinjaKeyboard keyboardInstance;
    /**
     * The Tray-backed preferences. onCreate creates them, onCreateInputView recreates them, and
     * several methods create them lazily when they are null.
     */
    public AppPreferences preferences;
    /**
     * The last connection a method fetched. Most entry points re-fetch it before use, so it holds
     * no state of its own between calls.
     */
    public InputConnection currentConnection2;
    /**
     * Points of the chosen suggestion's ideal path in px, set by setSwipePoints. renderGestures
     * draws them with highlightPaint under the user's trail.
     */
    public ArrayList swipeCandidates;
    public ArrayList candidateList2;
    /**
     * The key rows (ItemList) of the current layout. allocateKeyboard replaces the list only after
     * a full build, and updateLayout creates one RelativeLayout per row from it.
     */
    public ArrayList candidateList3;
    public int swipeColor;
    /**
     * The "SuggestionThread" HandlerThread, started at priority 10 (the background priority) in
     * onCreateInputView. onDestroy quits it safely and nulls both it and workerHandler.
     */
    public HandlerThread workerThread;
    public float touchX;
    /**
     * Handler on workerThread. When it is null, the suggestion requests score synchronously on the
     * calling thread instead of posting a SuggestionRunnable.
     */
    public Handler workerHandler;
    public float touchY;
    /**
     * Root of the input view. Every panel attaches to it, and a panel counts as open exactly when
     * its view's parent is this layout.
     */
    public RelativeLayout rootLayout2;
    public float keyScale;
    /**
     * The overlay ImageView (keyboardSensor) sized to the key area. It carries the
     * KeyboardTouchListener that receives all key touches, and it shows the bitmap renderGestures
     * draws.
     */
    public ImageView iconView;
    /** Points of the swipe in progress; renderGestures draws them as the live trail. */
    public ArrayList swipePath = new ArrayList<>();
    public LinearLayout suggestionsContainer;
    public ArrayList swipeTimes;
    public View anchorView;
    public HorizontalScrollView scrollView;
    public EmojiKeyboardView emojiKeyboardView;
    public ClipboardKeyboardView clipboardKeyboardView;
    public GifKeyboardView gifKeyboardView;
    /**
     * Despite its name this is the handwriting language button (hwLangButton).
     * updateToolbarVisibility shows it only while a hardware keyboard is attached.
     */
    public TextView emojiCountText;
    public StickerKeyboardView stickerKeyboardView;
    /**
     * The hwLangLabel text. updateToolbarVisibility writes the current layout's name into it,
     * dimmed to 40% opacity.
     */
    public TextView counterText;
    public CallbackHolder keyboardState2;
    public TextView handwritingExpandButton;
    /**
     * Despite its name this is the toolbar's handwriting button (handwritingButton), which is
     * hidden while the menu is open.
     */
    public TextView candidateView;
    public boolean isShiftOn = false;
    /**
     * While it is set, updateKeyboardVisibility and updateVoiceButton hide the toolbar buttons, so
     * the menu has the row to itself.
     */
    public boolean isMenuOpen = false;
    /**
     * Recomputed on every onStartInputView from the editor's content MIME types: true when
     * image/gif matches one of them.
     */
    public boolean gifEnabled = false;
    /**
     * Set while the emoji panel's search bar is up. restoreKeyboard closes the bar when it is set,
     * and closeGifPanels re-shows the compact results row.
     */
    public boolean gifSearchVisible = false;
    public ArrayList suggestionList = new ArrayList<>();
    public ArrayList wordList = new ArrayList<>();
    /**
     * While it is set, applyThemeColors leaves the root transparent, and updateLayout keeps
     * contentView as it is.
     */
    public boolean handwritingActive = false;
    /**
     * Registered with the ClipboardManager in onCreate and removed in onDestroy, so the clipboard
     * chip can follow copies.
     */
    public final ClipboardChangeListener clipboardChangeListener = new ClipboardChangeListener(this);
    /**
     * KeyDefinitions in layout order, index-aligned with buttonViews. refreshButtons falls back to
     * a full updateLayout when the two sizes differ, because styling by index would otherwise pair
     * keys with the wrong buttons.
     */
    public ArrayList allKeys = new ArrayList<>();
    public final ArrayList keyViews = new ArrayList<>();
    // swipe path points
    public final Point[] points = new Point[512];
    public int pointCount = 0;
    /**
     * loadSwipeDecoder recomputes it as a tenth of the average key width, for example 10 px for
     * keys 100 px wide.
     */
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
    /**
     * Text composed in the Myanmar delete path. handleBackspace shortens it one character at a
     * time and re-commits it, and clearComposing empties it.
     */
    public final StringBuilder composingBuffer;
    /**
     * How many characters of composed text sit before the cursor in the editor. handleBackspace
     * deletes this many before re-committing the shortened buffer.
     */
    public int composingLength;
    public int composingStart;
    /**
     * While it is set, processKey inserts a space before a letter or digit typed right after text.
     * handleBackspace deletes the whole inserted word instead of one character. Any key other than
     * delete clears it.
     */
    public boolean autoSpaceActive;
    /**
     * When positive, handleBackspace deletes this many characters instead of composingLength; it
     * is reset to 0 afterwards and by any non-delete key.
     */
    public int pendingDeleteCount;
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
    public int lastKeyIndex = -1;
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
    public boolean candidatesShown;
    public boolean keyboardVisible;
    public boolean voiceActive;
    public final HashMap keyStateMap;
    public long lastTapTime;
    public boolean doubleTapPending;
    public int repeatCount;
    public int repeatDelay;
    /**
     * ModeClickListener kind 14, set as the click listener of all six suggestion slots in
     * onCreateInputView.
     */
    public final ModeClickListener repeatHandler;
    /**
     * Consumer registered with consumerRegistry's job registry. The same instance is the map key
     * both for registering and for cancelling, so it must stay final.
     */
    public final KeyConsumer consumerKey;
    public boolean consumerActive;
    /**
     * Created by the no-argument Handler constructor, so it posts to the looper of the thread that
     * constructs the service. The touch listener's timers and commitTask run on it.
     */
    public final Handler mainHandler;
    /**
     * Each suggestion request takes the next id and hands it to its SuggestionRunnable.
     * updateClipboardChip bumps it without a request, so any runnable still queued carries an
     * older id than the counter.
     */
    public final AtomicLong requestCounter;
    /**
     * Aliases the SwipeHandler's suggestions array at the last updateSuggestions call.
     * clearCandidateData drops it.
     */
    public Suggestion[] candidateArray2;
    /**
     * The word the last synchronous scoring ran for. processKey trusts candidateArray's top entry
     * only when this equals, ignoring case, the word being committed.
     */
    public String lastQuery;
    public Suggestion[] queryResults;
    /**
     * The five GifRequestHandler runnables differ only by their kind number, 1 to 4 and 0. The
     * constructor also exposes the first four under the touch listener's timer names.
     */
    public final GifRequestHandler repeatKeyTask;
    public final GifRequestHandler doubleTapTask;
    public final GifRequestHandler longPressTask;
    public final GifRequestHandler idleTask;
    /**
     * Kind 0. onStartInputView reposts it when a touch was pending, and onFinishInputView removes
     * it from mainHandler.
     */
    public final GifRequestHandler commitTask;
    /**
     * The word as typed before processKey auto-corrected it. learnCommittedWord takes it (setting
     * it to null) and learns it on a background thread when delete undoes the correction.
     */
    public String committedWord;
    /**
     * Characters that delete removes to undo a pending correction: the corrected word plus the
     * typed commit character. Example: "teh" plus space becomes "the ", giving 4. A Myanmar
     * correction on space commits no space, so it counts only the word.
     */
    public int committedLength;
    /**
     * While it is set, processKey keeps words as typed. resetCorrectionState clears it, and
     * processKeyDirect clears it on each correction.
     */
    public boolean autoCorrectDisabled;
    /**
     * Set right after an auto-correction. handleDelete and handleKey then undo the correction as a
     * whole; onUpdateSelection clears it once the cursor leaves the position seen after the
     * commit.
     */
    public boolean correctionPending;
    /**
     * The cursor position first reported after a correction, or -1 before that report. A later
     * report at another position ends the pending correction.
     */
    public int correctionIndex;
    /**
     * The newSelEnd of the last onUpdateSelection, or -1 before the first. The delete and letter
     * paths take it as the cursor before their edit.
     */
    public int cursorPosition;
    /**
     * The selection end a method expects its own edit to produce, or -1. onUpdateSelection treats
     * a report with this end as an echo of the edit and then resets the field.
     */
    public int selectionEnd;
    public int lastSelectionStart;
    public final HashSet selectedKeys;

    /**
     * Hardware key codes whose down event onKeyDown handled. onKeyUp removes the code and swallows
     * the matching up event, so the editor never sees half of a key press.
     */
    public final HashSet<Integer> consumedKeys;
    public final VoiceKeyboardBridge voiceKeyboardBridge;
    /** The current IME options. */
    public int imeOptions;
    /**
     * The SwipeHandler for the current dataset, taken from decoderCache by loadSwipeDecoder. In
     * handwriting (layout 3) the previous handler stays.
     */
    public SwipeHandler keyboardSpec;
    public ArrayList swipedKeyScores;
    /**
     * The LinearLayout holding the key rows. Panels hide it while they are open, and
     * updateIconVisibility shows it again.
     */
    public LinearLayout keyboardLayout2;
    public View voiceOverlayContainer;
    public TextView gifButton2;
    public TextView albumButton2;
    /**
     * KeyButtons in the same order as allKeys. updateLayout clears and refills it, and the touch
     * listener reads the same list as keyButtons.
     */
    public final ArrayList buttonViews = new ArrayList<>();
    public final HashMap contextMap = new HashMap<>();
    public boolean clipboardMode = false;
    /**
     * When it is set, the next language key (-100) in processKey or processKeyDirect is swallowed
     * rather than cycling the layout.
     */
    public boolean enterPending = false;
    /**
     * Selects the "_num" variant of the layout file. -2 toggles it, and switchLanguage and
     * onFinishInput reset it. Number, phone and date fields force it on together with layout 1.
     */
    public boolean numericMode;
    public int candidateIndex2;
    /**
     * startDecodeThread runs only for a value of 0 or more and then sets -1, so each stamp starts
     * at most one decode. switchLanguage resets it to 0.
     */
    public volatile long lastKeyTime;
    /**
     * Despite its name, the keyboard width of the last allocateKeyboard build. A build with the
     * same width and other inputs is skipped.
     */
    public float autoCorrectScore;
    /**
     * Despite its name, the keyboard width that updateLayout last built buttons for.
     */
    public float keyPadding;
    /**
     * True when an "apiKey" is stored and "canUseKeyboard" allows it. It unlocks the Myanmar and
     * Myanglish layouts, auto-correction and word learning; when it is false, allocateKeyboard
     * forces layout 1.
     */
    public boolean autoCorrectEnabled;
    /** When set, the next space replaces the previous character with ". ". */
    public boolean inputViewShown;
    /**
     * The top suggestions scored for lastQuery. processKey's auto-correction reads element 0 when
     * a word ends, and clearSuggestions sets it to null.
     */
    public Suggestion[] candidateArray;
    public int correctionStep;
    /**
     * Lower-cased words whose auto-correction was undone.
     */
    public final HashSet commonWords = new HashSet<>();
    public ActionEndListener pendingAction;
    public boolean isLongPress;
    public InputConnection editorConnection;
    /**
     * The Configuration orientation; 2 is landscape, for which createPanelLayoutParams estimates
     * the height with getKeyboardHeight.
     */
    public int orientation;
    /**
     * The navigation bar colour saved by setFloatingMode before it makes the bar transparent.
     * navBarColorSaved ensures the colour is saved once and restored once.
     */
    public int savedNavBarColor;
    /** The handwriting template engine: Myanmar and Latin matchers, built once by showHandwritingPanel. */
    public ClockProvider templateStore;
    public boolean navBarColorSaved;
    /**
     * updateCandidateText stores it. updateClipboardChip does not offer clipboard text equal to
     * it.
     */
    public String currentWord;
    public int selectionStart;
    /**
     * Despite its name, the GIF search history list that refreshGifSearch reloads and pushGifTerms
     * hands to the GIF panel.
     */
    public ArrayList pointerHistory = new ArrayList<>();
    public NinjaKeyboard inputService; // current input service instance
    /**
     * Despite its name, the height in px of one key row: the layout's keyRowHeight percentage of
     * the keyboard height, times the row scale. Example: 654 px × 25% × 0.8 gives 130.8. It is
     * also the height of the extra number row.
     */
    public float dragThreshold;
    public ArrayList strokePoints;
    public TextView modeLabel;
    public boolean hasCandidates = false;
    public ArrayList swipePoints = new ArrayList<>();
    public ArrayList keySequence = new ArrayList<>();
    public boolean isComposing = false;
    /**
     * Filled with 512 zeroed Points by onCreateInputView and aliased as pointPool. Before
     * onCreateInputView runs, its slots are null.
     */
    public final Point[] keyBuffer = new Point[512]; // pool buffer
    public int pendingKeyIndex = -1;
    public boolean isAutoCapitalized = false;
    public int lastKeyCode = -1;
    public final float[] hsvColor = {0.0F, 1.0F, 1.0F}; // HSV buffer
    public boolean popupShowing = false;
    public boolean showAltLabels;
    public int candidateCount;
    public float lastTouchY;
    public String currentLanguage;
    /**
     * A positive value overrides getCandidateLimit's width-based default.
     */
    public int selectedCandidate = -1;
    public Suggestion[] lastSuggestions;
    public Suggestion[] suggestions;
    /**
     * The voice training panel, created once by showVoiceTraining. onDestroy resets it, closes its
     * sample database and sets it to null.
     */
    public VoiceTrainer keyboardState;
    public VoiceWaveformView voiceWaveformView;
    public TextView previewArrow;
    public int keyFontSize;
    public String searchInputText;
    public SyncWorker syncWorker;
    public ConstraintLayout keyboardContainer;
    public int inputType;
    /**
     * Swipe offset helper, built lazily by getSwipeConfig from the stored offsets.
     * loadSwipeDecoder rescales its limit to the key size.
     */
    public PointOffsetHelper swipeConfig;
    public Paint textPaint;
    public ArrayList suggestionWords;
    public InputConnection inputConnection;
    public ArrayList recentWords;
    public HashMap themeHoverMap;
    public TextView candidateText1;
    public CallbackHolder callbackHolder;
    public TextView deleteButton;
    public boolean searchInputActive = false;
    public float touchSlop = 10.0F;
    public final HashMap keyCache = new HashMap<>();

    /**
     * When set, the next language key press does not switch the language.
     */
    public boolean skipLanguageSwitch = false;
    public int fontColor = -1;
    /**
     * Shift state of the Myanmar layouts. The -3 key toggles it in layout 4, and a typed character
     * clears it. updateShiftState copies it into hasTextBeforeCursor so the keys redraw.
     */
    public boolean shifted;
    public int previewViewWidth;
    public volatile long lastCommitTime;
    public ArrayList committedCandidates;
    /**
     * The layout before the last switchLanguage call. Entering handwriting from 1 or 2 turns the
     * Latin recognizer on.
     */
    public int previousInputMode;
    /**
     * The last Myanmar layout used (0 or 4), stored as "last_myanmar_language". toggleLanguage
     * returns to it from English or Myanglish.
     */
    public int lastMyanmarLanguage;
    public float lastTouchX;
    public float swipeLength;
    public boolean autoSpacePending;

    // Original word of the last auto-correction, restored by a delete
    public String lastWord;
    /**
     * Length of the corrected word that the undo in handleDelete deletes, together with
     * correctionSuffixLength, before committing lastWord.
     */
    public int correctedLength;
    public boolean correctionReverted;
    public boolean undoCorrectionAvailable;
    /**
     * Characters typed after the corrected word that the undo deletes as well. clearCorrectionUndo
     * zeroes it with correctedLength.
     */
    public int correctionSuffixLength;
    public TextView menuButton;
    public boolean handwritingVisible;
    public int lastCount;
    public EmojiDao emojiDao;
    /**
     * A copy of keyPaint at 15 px, recoloured to translucent blue. renderGestures draws the chosen
     * suggestion's ideal path with it.
     */
    public Paint highlightPaint;
    public boolean isFloatingShown = false;
    /** Shortest path length, in px, that a release decodes as a swipe rather than a tap. */
    public float minSwipeLength = 45.0F;
    /**
     * applyThemeColors sets it to the key text colour, and the suggestion slots, counterText and
     * the panels take their text colour from it. Before the first theme pass it is -1, opaque
     * white.
     */
    public int accentColor = -1;
    /**
     * The shift state: what the keys show (capitals, the lit shift key) and what the next letter
     * or swiped word types. A sentence start, the shift key and a period set it; a letter clears it.
     */
    public boolean hasTextBeforeCursor;
    /**
     * onStartInputView sets it to 1 for layout 0 and to 0 otherwise.
     */
    public int candidateMode;
    /**
     * Used by allocateKeyboard as the screen width in place of the measured one, but only while it
     * is positive and cachedScreenWidth still equals the display width.
     */
    public float cachedWidth; // cached keyboard width
    public boolean composing;
    public boolean isComposing2;
    public final HashMap decoderCache = new HashMap<>();
    /**
     * Despite its name, the layout asset file that allocateKeyboard last built rows from. It is
     * compared with currentText in updateLayout and with the chosen file on the next allocation.
     */
    public String composingText;
    /**
     * When it is 2, allocateKeyboard sizes the keyboard with getKeyboardHeight; any other value
     * uses 208 dp × the height scale.
     */
    public int heightMode;
    /**
     * Despite its name, the centerSplitRows value of the last allocateKeyboard build. It also
     * decides whether rows get the split gap.
     */
    public boolean isNumberMode;
    /**
     * Parsed layout JSON keyed by asset path. Each file is read and parsed once per service
     * instance.
     */
    public final HashMap jsonCache = new HashMap<>();
    /**
     * allocateKeyboard's copy of autoCorrectEnabled. It chooses between the full layout set and
     * the locked one, and updateKeyLabel uses it to pick the space key's name.
     */
    public boolean isAutoSpace;
    /**
     * Keyboard height of the last allocateKeyboard build. onStartInputView sets it to -1, which no
     * computed height equals, so the next allocation always rebuilds.
     */
    public float lastKeyboardHeight;
    /**
     * Despite its name, the "curvedScreen" preference as of the last allocateKeyboard build.
     */
    public boolean isTimedOut;
    public boolean centerSplitRows; // split every key row at its center with a gap
    public int cachedScreenWidth;
    /**
     * Despite its name, the isTimedOut (curvedScreen) value that updateLayout last built buttons
     * for.
     */
    public boolean flagged;
    /** The layout has the extra number row on top (english6Row); the last build's value. */
    public boolean cachedNumberRow;
    /**
     * Drawable field name mapped to its resource id, or to -1 when reflection failed, so each name
     * is looked up at most once.
     */
    public final java.util.HashMap drawableIdCache = new java.util.HashMap<>();
    public float cornerRadius = 10.0F;
    /**
     * Myanmar keymap rules from the .ikl script: each typed string maps to DictionaryEntry rules
     * of context-before-cursor and output. It stays null when the script fails to load, and
     * handleShortcut then returns false for every input.
     */
    public HashMap mmKeymap;
    public View suggestionBar;
    public HorizontalScrollView candidateScroll;
    public float keyboardTopPadding;
    public float keyboardBottomPadding;
    /**
     * The six suggestion slots, created in onCreateInputView only when suggestionsContainer
     * exists. Every loop over it walks exactly six entries.
     */
    public final TextView[] modeTabs;
    public int screenWidth;
    public int screenHeight;
    public boolean stickerEnabled = false;
    public ArrayList strokeList = new ArrayList<>();
    public int keyPoolIndex = 0;
    public final HashMap keyTypeMap = new HashMap<>();
    public final HashMap keyCache2 = new HashMap<>();
    public final HashMap frequencyMap = new HashMap<>();
    public final HashMap keyAliasMap = new HashMap<>();
    /**
     * Set once the six slots exist. When it is false, clearSuggestions empties the container
     * instead, and showCandidates does nothing.
     */
    public boolean isPopupVisible;
    public TextView labelView;
    public EmojiSearchView emojiSearchView;
    public TextView messageView;
    public boolean active;
    public float startX;
    public int pointerCount;
    public float startY;
    public final GifRequestHandler cHandler = null;
    public SyncWorker dictionaryDatabase;
    public ArrayList layoutRows;
    public ArrayList extraKeys;
    public ArrayList popupKeys;
    public boolean stickersSupported = false;
    /**
     * Passed to the GIF panel by pushGifTerms together with the search history.
     */
    public ArrayList pendingCandidates = new ArrayList<>();
    public int pageIndex = 0;
    public float keyHeight = 45.0F;

    // ---- Caches ----
    public final HashMap keyDrawableCache = new HashMap<>();
    public final HashMap keyColorCache = new HashMap<>();
    public final HashMap keyLabelCache = new HashMap<>();
    public final HashMap keyWidthCache = new HashMap<>();
    public final HashMap keyViewCache = new HashMap<>();

    public int lastPointerIndex = -1;
    public boolean hasPendingTouch = false;
    public boolean capsPending;
    public boolean shiftLocked;
    public int candidateIndex;
    public boolean symbolsShown;
    public float touchStartX;
    public int touchedKeyIndex;
    public boolean isSwiping;
    public boolean longPressFired;
    public float touchStartY;
    public float lastDragY;
    public boolean emojiShown;
    public int hintLabelMap = -1;
    public boolean isLongPressing;
    /**
     * cachedInputMode, cachedTheme, cachedHeight, cachedMode, isAutoCorrect and isHapticEnabled
     * are what updateLayout last built for. Each is compared with the live value, and a change
     * triggers a rebuild or a relabel.
     */
    public int cachedInputMode;
    public String cachedTheme;
    public float cachedHeight;
    public int cachedMode;
    public boolean isAutoCorrect;
    public boolean isHapticEnabled;

    // ---- State of the touch listener (KeyboardTouchListener) ----

    /**
     * 0 while swipes record their keys and leave a fading trail; 1 while the keys' text is only
     * collected into typedSequence.
     */
    public static int trailMode;
    /** Lower-cased text of the keys the last gesture passed over, kept while trailMode is 1. */
    public static String typedSequence = "";
    /** Per pointer id: set when the pointer's release must type nothing. */
    public final HashMap consumedPointers = new HashMap<>();
    /** Per pointer id: the point where the pointer went down. */
    public final HashMap downPoints = new HashMap<>();
    /** Per pointer id: the last point recorded for the pointer. */
    public final HashMap lastPoints = new HashMap<>();
    /** Per pointer id: the key button the pointer went down on. */
    public final HashMap pressedButtons = new HashMap<>();
    /** Per pointer id: set once the pointer slides over keys without swiping. */
    public final HashMap slidingPointers = new HashMap<>();
    /** Per pointer id: set once the pointer swipes. */
    public final HashMap swipingPointers = new HashMap<>();
    /** Set when a key is tapped twice within 350 ms, so the release types its second code. */
    public boolean doubleTap;
    /** The key drawn pressed by showKeyPressed, restored when another key is pressed. */
    public KeyDefinition activeKey;
    /** Preallocated swipe points, refilled by onCreateInputView and reused while a finger moves. */
    public final Point[] pointPool = keyBuffer;
    /** Next free slot of pointPool; restarts at every pointer down. */
    public int pointPoolIndex;
    /** Set while the pointer that went down last is on the space bar. */
    public boolean spacePressed;
    /** Pointer holding the language key (-100), or -1. */
    public int longPressPointer = -1;
    /** Pointer holding the space bar, or -1. */
    public int swipePointer = -1;
    /** Pointer holding the mode key (-3), or -1. */
    public int modeKeyPointer = -1;
    /** x where the space bar was pressed; a drag of 50 dp from it starts cursor mode. */
    public float spaceDownX;
    /** Set once the space bar was dragged into cursor mode. */
    public boolean spaceSwiped;
    /** Cursor movement mode of the space-bar drag. */
    public int cursorMode;
    /** Swipe typing is on (the account's swipe feature). */
    public boolean swipeEnabled = true;
    /**
     * The Myanmar layout screen's "yayit first" option: ya-yit (U+103C) is typed before its
     * consonant, as it is seen, and moved behind it as Unicode stores it.
     */
    public boolean yayitFirst;
    /** Swipe typing also works outside English. */
    public boolean altSwipeEnabled = true;
    /** Swipe typing is off for the current field. */
    public boolean swipeDisabled;
    /** Keys collected along the swipe in progress (CandidateEntry items). */
    public final ArrayList swipeKeys = new ArrayList<>();
    /** Finished swipe paths still drawn while they fade; renderGestures draws them. */
    public ArrayList trails = new ArrayList<>();
    /** When set, the next release of the mode key (-3) types nothing. */
    public boolean skipNextKey;
    /** Length of the composing text that the swipe context leaves out. */
    public int composingOffset;
    /** Start of the text committed by the last swipe, or -1 when unknown. */
    public int composeStart = -1;
    /** End of the text committed by the last swipe. */
    public int composeEnd;
    /** Set when the last commit came from a swipe. */
    public boolean lastCommitWasSwipe;
    /** Length of the text the last swipe committed. */
    public int lastCommitLength;
    /** Length that undoing the last swipe would delete. */
    public int undoLength;
    /** The handler the touch listener posts its timers to: the main thread's mainHandler. */
    public final Handler handler;
    /** Repeats delete while the delete key is held. */
    public final Runnable deleteRepeatRunnable;
    /** Fires when the language key (-100) is held. */
    public final Runnable longPressRunnable;
    /** Fires when the space bar is held. */
    public final Runnable spaceLongPressRunnable;
    /** Fires when the mode key (-3) is held. */
    public final Runnable modeKeyRunnable;
    /** The keyboard's preferences as the touch listener reads them: sound, vibrate, popup delay. */
    public AppPreferences settings;
    /** Application context, for system services such as the audio manager. */
    public Context appContext;
    /** The view holding the key rows (keyboardLayout2). */
    public View keyboardView;
    /** The laid-out keys, index-aligned with keyButtons (the same list as allKeys). */
    public ArrayList keys = allKeys;
    /** The key buttons, index-aligned with keys (the same list as buttonViews). */
    public final ArrayList keyButtons = buttonViews;

    // ---- State read by other parts of the app ----

    /** Lower-cased form of the last word the handwriting panel committed. */
    public String lastWordLower;
    /** 1 when the last handwritten word was committed with a capital, else 0. */
    public int lastWordCapitalized;
    /** The status line in the suggestion strip that the voice panel mirrors its status into. */
    public TextView suggestionStripView;

    private static final int MAX_SUGGESTIONS = 64;

    /**
     * Runs before onCreate, so it only builds the helper objects. It creates mainHandler on the
     * constructing thread's looper, and it aliases the touch listener's timer names (handler, the
     * three Runnables) to those objects.
     */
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
        this.modeTabs = new TextView[6];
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
        this.handler = this.mainHandler;
        this.deleteRepeatRunnable = this.repeatKeyTask;
        this.spaceLongPressRunnable = this.doubleTapTask;
        this.longPressRunnable = this.longPressTask;
        this.modeKeyRunnable = this.idleTask;
    }

    /**
     * Sets the static mode flag, which, like inputMode2, is shared by every instance.
     */
    public static void setMode(int mode) {
        inputMode = mode;
        Log.d("NinjaKeyboard", "Mode = " + inputMode);
    }

    /**
     * Returns the three Myanmar segments before the word being replaced, nearest first, with ""
     * for any that are missing. It reads deletedLength+70 characters before the cursor and drops
     * the last deletedLength. It then marks breaks with CurveUtils2.addZeroWidthSpaces and splits
     * on U+200B. Example: segments A, B, C, D before a two-character word give {D, C, B}.
     */
    public static String[] getLastWords(InputConnection ic, int deletedLength) {
        if (ic == null) return new String[]{"","",""};

        CharSequence text = ic.getTextBeforeCursor(deletedLength + 70, 0);
        if (text == null) return new String[]{"","",""};

        String old = text.toString();
        // When fewer characters came back than deletedLength, nothing is cut, so the word itself
        // may be counted as a segment.
        String modified = (deletedLength > 0 && old.length() >= deletedLength)
                ? old.substring(0, old.length() - deletedLength)
                : old;

        String withZw = CurveUtils2.addZeroWidthSpaces(modified);

        String[] parts = withZw.split("\u200B");

        String last1 = "";
        String last2 = "";
        String last3 = "";

        int count = 0;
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
     * Scans back from the cursor over Myanmar characters to find the Myanmar word being typed. The
     * scan stops at a zero-width space, the two Myanmar section marks or any non-Myanmar
     * character. The returned length counts a trailing zero-width space too, so a caller deleting
     * that many characters removes the word and its marker.
     */
    public static TextPair getWordBeforeCursor(InputConnection inputConnection) {
        if (inputConnection == null)
            return new TextPair("", 0);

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

        if (word.isEmpty())
            return new TextPair("", 0);

        // Example: a three-letter Myanmar word followed by U+200B before the cursor gives the word
        // and length 4.
        return new TextPair(word, word.length() + (hadTrailingSeparator ? 1 : 0));
    }

    public static String[] getLastTwoWords(InputConnection ic, int deletedLength) {
        if (ic == null) return new String[]{"",""};

        CharSequence text = ic.getTextBeforeCursor(deletedLength + 74, 0);
        if (text == null) return new String[]{"",""};

        String old = text.toString();
        String modified = (deletedLength > 0 && old.length() >= deletedLength)
                ? old.substring(0, old.length() - deletedLength)
                : old;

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
     * Returns the Latin word ending at the cursor and its length, or ("", 0). The scan keeps
     * letters, digits and apostrophes and stops at whitespace, punctuation or a Myanmar character.
     * Example: "Hello don't" gives ("don't", 5).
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
     * Walks the tree depth first. Every TextView, which includes Buttons and EditTexts, gets the
     * colour, and the search stops below it.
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
     * Sums the straight-line distances between consecutive points; fewer than two points or a null
     * list give 0. Example: (0,0), (3,4), (3,10) give 5 + 6 = 11.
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
     * One delete step. Layouts 1 and 2 go to handleDelete. Other layouts delete a selection, then
     * an auto-spaced word, then one character of the composing buffer, and with nothing composed
     * they only hide the inline voice bar.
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

        // A selection is removed on its own, and the Myanmar word now before the cursor is scored
        // again.
        if (deleteSelectedText(ic)) {
            vt.requestSwipeDecode(vt.currentConnection2);
            return;
        }

        // Right after an auto-space commit, the whole inserted word goes in one step:
        // pendingDeleteCount characters if that is set, otherwise composingLength. The decode
        // thread then gets an empty word, and committedWord is learned.
        if (vt.autoSpaceActive || vt.pendingDeleteCount>0) {
            int deleteCount = vt.pendingDeleteCount>0? vt.pendingDeleteCount:vt.composingLength;
            vt.currentConnection2.deleteSurroundingText(deleteCount, 0);

            vt.resetSwipeState();
            vt.pendingDeleteCount = 0;
            vt.startDecodeThread("");
            vt.learnCommittedWord();
            vt.clearComposing();
            return;
        }


        if (sb.length() > 0) {
            int len = sb.length();
            // With one composed character left, the composed text is deleted and composing ends,
            // rather than committing an empty buffer.
            if (len <= 1) {
                vt.currentConnection2.deleteSurroundingText(vt.composingLength, 0);

                vt.resetSwipeState();
                vt.clearComposing();
                return;
            }
            // Example: buffer "abc" with composingLength 3 deletes 3 characters, commits "ab" and
            // sets composingLength to 2.
            sb.delete(len - 1, len);
            int deleteLenth = vt.composingLength;
            if (vt.currentConnection2 == null) {
                vt.currentConnection2 = vt.getCurrentInputConnection();
            }
            InputConnection ic2 = vt.currentConnection2;
            if (ic2 != null) {
                ic2.beginBatchEdit();
                ic2.deleteSurroundingText(deleteLenth, 0);
                ic2.commitText(sb, 1);
                // The expected selection end after this edit, used as an echo guard: the cursor
                // minus the deleted length plus the new length. Example: cursor 20, 3 deleted, 2
                // committed gives 19.
                int currentSelectionStart = (vt.cursorPosition!=-1?vt.cursorPosition:0);
                int menos = currentSelectionStart - deleteLenth;
                vt.selectionEnd = menos + sb.length();
                vt.composingLength = sb.length();

                ic2.endBatchEdit();
            }
        }else{
            vt.hideVoiceLayout();
        }
    }

    /**
     * Handles one key tap of the English layout. Control codes come first: -100 is the language
     * key, -5 delete, 10 enter, -3 shift and -2 the number layout. Letters commit with one-shot
     * shift and refresh suggestions. Other characters end the word and may auto-correct it before
     * committing. Every key except -3, -2 and -100 refreshes the automatic shift afterwards.
     */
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

            // A space is inserted only when the character before the cursor is neither whitespace
            // nor Myanmar. Example: "word" followed by a tapped "x" gives "word x".
            CharSequence beforeChar = connection.getTextBeforeCursor(1, 0);
            if (beforeChar != null &&
                    beforeChar.length() > 0 &&
                    !Character.isWhitespace(beforeChar.charAt(0)) &&
                    !isMyanmarChar(beforeChar.charAt(0))) {

                connection.commitText(" ", 1);
            }
        }

        // Any key other than delete ends auto-space mode, so its word can no longer be deleted as
        // a whole.
        if (i != -5) {
            keyboard.autoSpaceActive = false;
            keyboard.pendingDeleteCount = 0;
        }

        // The pending space-to-period swap. The character before the cursor, normally the space
        // just typed, becomes ". ". Example: "hello " plus space gives "hello. ". The method
        // returns early, so no second space is typed.
        if (i == 32 && keyboard.inputViewShown) {
            keyboard.inputViewShown = false;

            connection.beginBatchEdit();
            connection.deleteSurroundingText(1, 0);
            connection.commitText(". ", 1);
            connection.endBatchEdit();
            keyboard.clearSuggestions();
            keyboard.refreshInputConnection(true);
            return;
        }

        keyboard.inputViewShown = false;
        switch (i) {
            case -100:
                if (!keyboard.enterPending) keyboard.cycleLanguage();
                keyboard.enterPending = false; // reset flag for future input
                break;
            case -5:
                keyboard.handleDelete(connection);
                break;
            case 10:
                keyboard.clearSuggestions();
                // Masking with the no-enter-action flag means a field that sets that flag matches
                // no case and gets a newline.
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
                // Shift here only relabels the keys; processKeyDirect rebuilds the whole layout
                // for the same key.
                keyboard.hasTextBeforeCursor = !keyboard.hasTextBeforeCursor;
                keyboard.refreshButtons();
                break;

            case -2:
                keyboard.numericMode = !keyboard.numericMode;
                keyboard.allocateKeyboard();
                keyboard.updateLayout();
                break;

            default:
                char code = (char) i;

                // Clears the slots and the shown arrays. candidateArray and lastQuery stay,
                // because the commit below still reads them.
                keyboard.resetCandidateState();

                if ((i >= 'A' && i <= 'Z') || (i >= 'a' && i <= 'z')) {
                    // Shift applies to one letter and is then cleared.
                    if (keyboard.hasTextBeforeCursor) {
                        code = Character.toUpperCase(code);
                        keyboard.hasTextBeforeCursor = false; // turn off shift after one letter
                        keyboard.refreshButtons();
                    }
                    connection.beginBatchEdit();
                    connection.commitText(String.valueOf(code), 1);

                    // The echo guard for onUpdateSelection: one past the last reported cursor.
                    // Example: cursor 7 gives 8.
                    int posAfterCommit = (keyboard.cursorPosition != -1) ? keyboard.cursorPosition : 0;
                    keyboard.selectionEnd = posAfterCommit + 1;

                    connection.endBatchEdit();
                    keyboard.updateSuggestions(connection);
                } else {
                    // A period turns shift on for the next letter.
                    if (i == 46) {
                        keyboard.hasTextBeforeCursor = true;
                        keyboard.refreshButtons();
                    }

                    // --- Word Commit (Space, Period, Question mark) ---
                    boolean isCommitKey = i == 32 || i == 46 || i == 63;
                    // The word is read before the commit character is typed, so it ends at the
                    // cursor.
                    TextPair wordData = getWordAtCursor(connection);
                    int len = wordData.length;
                    String myWord = wordData.text;

                    // Correction runs only on space, period or question mark, when the keyboard is
                    // unlocked and the preference allows it. The word must be longer than two
                    // characters and not all digits, neither undone before (commonWords) nor in
                    // the dictionary. Example: "teh" qualifies, "an" does not.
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

                        // candidateArray is used only when it was scored for this very word, so
                        // suggestions left from another word never replace it.
                        if (myWord.equalsIgnoreCase(keyboard.lastQuery)) {
                            Suggestion[] candidates = keyboard.candidateArray;
                            if (candidates != null && candidates.length > 0) {
                                sug = candidates[0];
                                if (sug != null) {
                                    String text = sug.displayWord;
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
                            // The word stays as typed, so a space learns it, as below.
                            if (i == 32) {
                                // The word stays as typed, so a space learns it.
                                keyboard.learnWords(myWord);
                            }
                            connection.beginBatchEdit();
                            connection.commitText(String.valueOf(code), 1);
                            connection.endBatchEdit();
                            keyboard.clearSuggestions();
                            break; // Word committed without autocorrect
                        }

                        // === Distance check ===
                        int dist = Math.abs(cor.length() - len);

                        // --- Edit Distance (Damerau-Levenshtein) for robust spelling differences ---
                        String a = myWord.toLowerCase(); // input
                        String b = cor.toLowerCase();    // candidate

                        // Optimal string alignment distance: insertions, deletions and
                        // substitutions cost 1 each, and so does swapping two adjacent letters.
                        // Example: "teh" to "the" costs 1 through the swap, where two
                        // substitutions would cost 2.
                        int editDist;
                        if (a == null || a.isEmpty()) editDist = (b == null) ? 0 : b.length();
                        else if (b == null || b.isEmpty()) editDist = a.length();
                        else {
                            int rows = a.length() + 1;
                            int cols = b.length() + 1;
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
                                "' swipeDistance=" + sug.cost + " actualDistance=" + editDist + " lengthDiff=" + dist);

                        // allow digit->letter swaps
                        boolean digitOk = true;
                        // A word with digits is corrected only when each digit matches its letter
                        // through keyPairs. Example: "h3llo" may become "hello".
                        if (myWord.matches(".*[0-9].*") && !isDigitLetterMatch(myWord, cor)) digitOk = false;

                        // Accept if different, edit distance small and length difference small
                        if (!cor.equals(myWord) &&
                                editDist <= 2 &&
                                dist <= 2 &&
                                digitOk) {
                            // A Myanmar correction is skipped when the previous word is not
                            // Myanmar. getLastTwoWords is told to drop the current word, so
                            // element 0 is that previous word.
                            boolean isMyanmar = containsMyanmarText(cor);
                            boolean afterNonMyanmar = false;
                            if (isMyanmar) {
                                String[] twoWords = getLastTwoWords(connection, len);
                                // skip autocorrect for Myanmar after non-Myanmar
                                afterNonMyanmar = twoWords[0] != null && !twoWords[0].isEmpty()
                                        && !containsMyanmarText(twoWords[0]);
                            }
                            if (!afterNonMyanmar && !keyboard.autoCorrectDisabled) {
                                // Preserve capitalization
                                if (len > 0 && Character.isUpperCase(myWord.charAt(0)) && !cor.isEmpty() && Character.isLowerCase(cor.charAt(0))) {
                                    // The first capital is kept. Example: "Teh" becomes "The".
                                    cor = Character.toUpperCase(cor.charAt(0)) + cor.substring(1);
                                }

                                // These fields let the next delete undo the correction as a whole;
                                // onUpdateSelection ends that chance once the cursor moves on.
                                keyboard.committedWord = myWord;
                                keyboard.committedLength = (i == 32 && isMyanmar) ? cor.length() : cor.length() + 1;
                                keyboard.correctionPending = true;
                                keyboard.correctionIndex = -1;
                                keyboard.correctionStep = 1;

                                connection.beginBatchEdit();
                                // Replace the typed word with corrected word + current char
                                connection.deleteSurroundingText(len, 0);
                                // Preserve space for Myanmar
                                if (i == 32 && isMyanmar) {
                                    // Myanmar corrections on space are committed without the
                                    // space.
                                    connection.commitText(cor, 1);
                                } else {
                                    connection.commitText(cor + code, 1); // normal case, append current char
                                }
                                connection.endBatchEdit();

                                // candidateIndex2 is set to the committed length before
                                // clearSuggestions runs.
                                keyboard.candidateIndex2 = keyboard.committedLength;
                                keyboard.clearSuggestions();
                                break;
                            }
                        }
                    }

                    // An uncorrected word is learned only on space, so "." and "?" commit it
                    // without counting towards learning.
                    if (i == 32) {
                        keyboard.learnWords(myWord);
                    }
                    connection.beginBatchEdit();
                    connection.commitText(String.valueOf(code), 1);
                    connection.endBatchEdit();
                    keyboard.clearSuggestions();
                }
        }

        // The automatic shift is re-evaluated for the new text. The language, shift and number
        // keys skip this, because they relabel the keys themselves.
        if (i != -3 && i != -2 && i != -100) {
            keyboard.refreshInputConnection(true);
        }
    }

    /**
     * Handles one key tap of the Myanglish layout, like processKey with fewer checks. It adds no
     * auto-space before words and has no space-to-period swap. Shift rebuilds the layout. The word
     * needs only two characters, and any differing top suggestion is accepted without the distance
     * limits, commonWords or the unlocked check.
     */
    public static void processKeyDirect(NinjaKeyboard keyboard, int i) {
        InputConnection connection = keyboard.getCurrentInputConnection();
        keyboard.currentConnection2 = connection;
        if (connection == null) return;

        // Any key other than delete ends auto-space mode.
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
                keyboard.clearSuggestions();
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
                keyboard.hasTextBeforeCursor = !keyboard.hasTextBeforeCursor;
                // Shift rebuilds the layout, so a Myanglish file with shifted keys is parsed
                // again.
                keyboard.allocateKeyboard();
                keyboard.updateLayout();
                break;

            case -2:
                keyboard.numericMode = !keyboard.numericMode;
                keyboard.allocateKeyboard();
                keyboard.updateLayout();
                break;

            default:
                char code = (char) i;

                keyboard.resetCandidateState();

                // A letter commits with one-shot shift but sets no echo guard, so the cursor move
                // it causes counts as an outside movement in onUpdateSelection.
                if ((i >= 'A' && i <= 'Z') || (i >= 'a' && i <= 'z')) {
                    if (keyboard.hasTextBeforeCursor) {
                        code = Character.toUpperCase(code);
                        keyboard.hasTextBeforeCursor = false;
                        keyboard.refreshButtons();
                    }
                    connection.beginBatchEdit();
                    connection.commitText(String.valueOf(code), 1);
                    connection.endBatchEdit();
                    keyboard.updateSuggestions(connection);
                } else {
                    if (i == 46) {
                        keyboard.hasTextBeforeCursor = true;
                        keyboard.refreshButtons();
                    }

                    boolean isCommitKey = i == 32 || i == 46 || i == 63;
                    TextPair wordData = getWordAtCursor(connection);
                    int len = wordData.length;
                    String myWord = wordData.text;

                    // The shorter threshold (len > 1) lets two-letter words be corrected. Example:
                    // "kk" with a top suggestion that differs is replaced.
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
                                cor = sug.displayWord;
                                if (cor == null || cor.isEmpty()) {
                                    cor = candidates[0].word;
                                }
                            }
                        }

                        // allow digit->letter swaps
                        boolean digitOk = !myWord.matches(".*[0-9].*") || isDigitLetterMatch(myWord, cor);

                        // Any differing top suggestion is taken; there is no edit-distance or
                        // length limit here.
                        if (cor.length() > 0 && !cor.equals(myWord) && digitOk) {
                            keyboard.committedWord = myWord;
                            keyboard.committedLength = (i == 32 && containsMyanmarText(cor)) ? cor.length() : cor.length() + 1;
                            // A correction here re-enables corrections that were switched off.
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

                            keyboard.candidateIndex2 = keyboard.committedLength;
                            keyboard.clearSuggestions();
                            break;
                        }
                    }

                    // Only a space learns the uncorrected word.
                    if (i == 32) {
                        keyboard.learnWords(myWord);
                    }
                    connection.beginBatchEdit();
                    connection.commitText(String.valueOf(code), 1);
                    connection.endBatchEdit();
                    keyboard.clearSuggestions();
                }
        }

        if (i != -3 && i != -2 && i != -100) {
            keyboard.refreshInputConnection(true);
        }
    }

    /** Snaps the floating bubble to the left edge or back into place and stores the side. */
    public static void snapFloatingBubble(NinjaKeyboard keyboard, View view) {
        // Snaps the bubble to whichever side it is closer to. Example: left 0 and width 100 give
        // an offset of 50, so the target is -50. A translation of -30 is past half (-25) and snaps
        // to -50, while -20 springs back to 0. The chosen side is stored as "floatingBubbleLeft".
        float hiddenOffset = keyboard.getBubbleHideOffset(view);
        float translationX = view.getTranslationX();
        float target = -hiddenOffset;
        boolean snapLeft = translationX < target / 2.0F;
        view.animate().translationX(snapLeft ? target : 0.0F).setDuration(150L)
                .withEndAction(new ActionEndListener(keyboard, 6)).start();
        AppPreferences prefs = keyboard.preferences;
        if (prefs != null) {
            prefs.put("floatingBubbleLeft", snapLeft);
        }
    }

    /** Whether the typed word matches the candidate with digits standing for nearby letters. */
    public static boolean isDigitLetterMatch(String typed, String candidate) {
        if (typed.length() != candidate.length()) return false;
        boolean matched = false;
        for (int i = 0; i < typed.length(); i++) {
            char typedChar = Character.toLowerCase(typed.charAt(i));
            char candidateChar = Character.toLowerCase(candidate.charAt(i));
            if (typedChar >= '0' && typedChar <= '9') {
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
     * Because U+200B and U+200C count as Myanmar, getWordAtCursor stops at a zero-width space, and
     * containsMyanmarText is true for a string that holds only such spaces.
     */
    public static boolean isMyanmarChar(char ch) {
        // Include zero-width space and non-joiner
        return (ch >= 0x1000 && ch <= 0x109F)   // Core Myanmar
                || (ch >= 0xA9E0 && ch <= 0xA9FF) // Shan
                || (ch >= 0xAA60 && ch <= 0xAA7F) // Mon
                || ch == '\u200B' || ch == '\u200C'; // Zero-width space/non-joiner
    }

    /**
     * Null or empty text gives false. Otherwise the result is true as soon as one character passes
     * isMyanmarChar.
     */
    public static boolean containsMyanmarText(String text) {
        if (text == null || text.isEmpty()) return false;
        for (int i = 0; i < text.length(); i++) {
            if (isMyanmarChar(text.charAt(i))) return true;
        }
        return false;
    }

    /**
     * Reads a key's shifted fields into its shifted variants, as CentipedeActivity does: what the
     * key types with shift on or on a double tap (getLabel(true)), and its secondary label (hint),
     * which KeyButton draws in the corner and swaps in while shifted. An absent or empty field
     * leaves the key without that variant; the unshifted label and code stay as they are.
     */
    public static void applyShiftedFields(KeyDefinition keyDef, JSONObject keyObj) {
        String label = keyObj.optString("label_shifted", "");
        if (!label.isEmpty()) {
            keyDef.shiftedLabel = label;
            keyDef.hint = label;
        }

        String code = keyObj.optString("code_shifted", "");
        if (!code.isEmpty()) keyDef.shiftedCode = code;

        String type = keyObj.optString("type_shifted", "");
        if (!type.isEmpty()) keyDef.shiftedType = type;
    }

    /**
     * Committing "" replaces the selection. The return value tells callers whether a selection was
     * there. The connection must not be null.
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
        // A new GifKeyboardView is built whenever the current one is missing or not attached to
        // rootLayout2, so an earlier panel's state is dropped. The keys are hidden while the panel
        // shows.
        GifKeyboardView panel = gifKeyboardView;
        if (panel == null || panel.getView().getParent() != rootLayout2) {
            gifKeyboardView = new GifKeyboardView(this);
            addToRoot(gifKeyboardView.getView(), createPanelLayoutParams());
        }
        iconView.setVisibility(View.GONE);
        keyboardLayout2.setVisibility(View.GONE);
        applyThemeColors();
    }

    /**
     * Searches GIFs for the given query, or loads trending GIFs when the query is empty,
     * and displays them in the GIF panel.
     * @param query The search query.
     */
    public final void loadGifs(String query) {
        // The panel shows its progress bar first; the results or an error reach it later from
        // ContentHolder.
        showGifPanel();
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
            // A query is trimmed and URL-encoded as UTF-8, and a blank or null query asks for
            // trending GIFs instead. Either way it fetches the first page of 24.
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
        // ContentHolder (kind 10), not through this method.
        client.httpClient.newCall(new Request.Builder().url(url).build())
                .enqueue(new ContentHolder(client, cb, 10, false));
    }

    /**
     * The index goes to 0 and the shown suggestions are dropped. The last scored candidates stay,
     * so the commit path can still auto-correct.
     */
    public final void resetCandidateState() {
        candidateIndex2 = 0;
        clearCandidateViews();
        clearCandidateData();
    }

    /**
     * Perform backspace (delete one character).
     */
    public final void sendBackspace() {
        // Sends a DEL down and up pair only to currentConnection, the search field's connection;
        // with none, nothing happens. The field is read again before the up event in case it
        // changed in between.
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
        // Without a number row on top, or when the list is null or empty, the same list object
        // is returned rather than a new one. With it, the row is taken off the top.
        if (!cachedNumberRow || points == null || points.size() <= 0) return points;
        // Example: keyboardHeight 300 and dragThreshold 50 give a usable height of 250 and yScale
        // 1.2, so y 100 becomes (100 − 50) × 1.2 = 60. Points on the number row come out negative.
        ArrayList normalized = new ArrayList<>();
        float topOffset = dragThreshold;
        float usableH = keyboardHeight - topOffset;
        float yScale = keyboardHeight / usableH;
        for (Iterator iterator = points.iterator(); iterator.hasNext(); ) {
            Point hc = (Point) iterator.next();
            normalized.add(new Point(hc.x, (hc.y - topOffset) * yScale, hc.time));
        }

        return normalized;
    }

    /**
     * Entering floating mode closes every panel, hides the suggestion row and makes the window and
     * navigation bar transparent. Leaving it brings back the row, the saved bar colour and the
     * keyboard background, then calls restoreKeyboardPosition.
     */
    public final void setFloatingMode(boolean floating) {
        floatingMode = floating;
        if (floating) {
            isLongPress = false;
            hideGifKeyboard();
            removeVoiceView();
            removeStickerView();
            hideEmojiKeyboard();
            removePreviewPanel();
            closeSearchBar();
            hideClipboardKeyboard();
            removeThemeView();
        }
        View suggestionView = rootLayout2 != null ? rootLayout2.findViewById(ViewIds2.suggestion) : null;
        if (suggestionView != null) {
            suggestionView.setVisibility(floating ? View.GONE : View.VISIBLE);
        }
        Window window = getWindow() != null ? getWindow().getWindow() : null;
        if (window != null) {
            // The window background is made transparent in both directions; when floating ends,
            // only the root layout gets its background back.
            window.setBackgroundDrawable(new ColorDrawable(0));
            if (floating) {
                // Remember the navigation bar color once before making it transparent
                if (!navBarColorSaved) {
                    savedNavBarColor = window.getNavigationBarColor();
                    navBarColorSaved = true;
                }
                window.setNavigationBarColor(0);
            } else if (navBarColorSaved) {
                window.setNavigationBarColor(savedNavBarColor);
                navBarColorSaved = false;
            }
        }
        if (floatingRestoreButton != null) {
            floatingRestoreButton.setVisibility(floating ? View.VISIBLE : View.GONE);
            if (floating) {
                // Posted so that the action runs after the button has become visible and been laid
                // out.
                floatingRestoreButton.post(new ActionEndListener(this, 7));
            }
        }
        updateIconVisibility();
        if (rootLayout2 != null) {
            rootLayout2.setBackground(!floating ? ContextCompat.getDrawable(this, DrawableIds.keyboard_bg) : null);
            rootLayout2.requestLayout();
        }
        if (!floating) {
            restoreKeyboardPosition();
        }
    }

    /**
     * Without a positive selectedCandidate, the limit is a tenth of the keyboard width. Example:
     * 1080 px gives 108.
     */
    public final int getCandidateLimit() {
        if (selectedCandidate > 0) return selectedCandidate;
        return (int) (keyboardWidth * 0.1);
    }

    /**
     * The history is a JSON array of strings under "gifSearchHistory". Blank entries are dropped,
     * and malformed JSON gives an empty list.
     */
    public final ArrayList loadGifSearchHistory() {
        ArrayList list = new ArrayList<>();
        try {
            String json = preferences.getString("gifSearchHistory", "[]");
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                String s = arr.optString(i, "").trim();
                if (!s.isEmpty()) list.add(s);
            }
        } catch (Exception ignored) {}
        return list;
    }

    /**
     * Scales a suggestion's template from its 0..1000 grid to px. Example: keyboardWidth 1080,
     * keyboardHeight 300 and a 50 px number row give scaleX 1.08 and scaleY 0.25. The point (500,
     * 500) then becomes (540, 175). A suggestion without points clears the drawn path.
     */
    public final void setSwipePoints(Suggestion cs) {
        if (cs == null || cs.points == null || cs.points.isEmpty()) {
            swipeCandidates = null;
            return;
        }
        swipeCandidates = new ArrayList<>();
        // Suggestion points are on a 0..1000 grid; scale them to the keyboard size
        float scaleX = keyboardWidth / 1000.0F;
        // Below the top dead zone only the remaining height is used, shifted down by the dead zone
        float deadZone = cachedNumberRow ? dragThreshold : 0f;
        float scaleY = (keyboardHeight - deadZone) / 1000.0F;
        float offset = deadZone;
        for (Iterator it = cs.points.iterator(); it.hasNext(); ) {
            Point p = (Point) it.next();
            swipeCandidates.add(new Point(p.x * scaleX, p.y * scaleY + offset));
        }
    }

    /**
     * Secondary labels replace the main label only while showAltLabels is set and the key has one.
     */
    public final String getKeyLabel(KeyDefinition label) {
        if (showAltLabels) {
            String altText = label.hint;
            if (altText != null && !altText.isEmpty()) {
                return label.hint;
            }
        }
        return label.label;
    }

    public final void showCandidates(ArrayList list) {
        if (isPopupVisible && suggestionsContainer != null) {
            int size = list.size();
            boolean shown = false;
            // This always walks exactly six slots, so modeTabs needs at least six views.
            // Entries past the sixth are ignored, and a null or empty entry hides its own slot
            // without shifting later ones.
            for (int i = 0; i < 6; i++) {
                TextView[] views = modeTabs;
                if (i < size && list.get(i) != null && !((String) list.get(i)).isEmpty()) {
                    views[i].setText((CharSequence) list.get(i));
                    views[i].setTag(null);
                    views[i].setCompoundDrawables(null, null, null, null);
                    views[i].setTextColor(accentColor);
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

    /**
     * Shows a scored suggestion array in the strip. Each entry shows displayWord, or word when
     * displayWord is null. Null and empty entries are skipped, and only the first six labels reach
     * the slots. Without a SwipeHandler the strip is cleared instead.
     */
    public final void showSuggestions(Suggestion[] suggestions) {
        if (keyboardSpec == null) {
            clearSuggestions();
            return;
        }
        this.suggestions = suggestions;
        ArrayList labels = new ArrayList<>();
        if (suggestions != null) {
            for (Suggestion suggestion : suggestions) {
                if (suggestion != null) {
                    String text = suggestion.displayWord;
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
            // Kind 5 is queued on the scroll view's thread, so it runs after this call has
            // finished updating the slots.
            scrollView.post(new ActionEndListener(this, 5));
        }
        if (suggestionsContainer != null) {
            suggestionsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the compact emoji results row with a new one, one key row tall. Nothing is shown
     * before a layout has given dragThreshold a height. The query comes from the search field's
     * trimmed text.
     */
    public final void showEmojiSearchResults() {
        removeEmojiSearchResults();
        if (dragThreshold <= 0.0F) {
            return;
        }
        EmojiSearchView view = new EmojiSearchView(this, 0);
        view.textColor = -1052689; // 0xFFEFEFEF
        view.compactLayout = true;
        view.initViews(this);
        emojiSearchAlt = view;
        RelativeLayout.LayoutParams params = createPanelLayoutParams();
        params.height = Math.round(dragThreshold);
        params.bottomMargin = 0;
        addToRoot(emojiSearchAlt.getView(), params);
        emojiSearchAlt.applyTheme(gestureHandler, accentColor);
        EditText input = gifSearchInput;
        String query = input != null && input.getText() != null ? gifSearchInput.getText().toString().trim() : "";
        emojiSearchAlt.showResults(searchEmoji(query));
    }

    public final RelativeLayout.LayoutParams createPanelLayoutParams() {
        float height = keyboardHeight;
        // Example: density 2 and scale 1 give 416 + 60 = 476 px in portrait, the same height
        // allocateKeyboard computes with its 30 dp padding.
        if (!(height > 0.0F)) {
            // Keyboard not measured yet: estimate its height
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int extra = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0F, displayMetrics);
            height = (orientation == 2
                    ? getKeyboardHeight(displayMetrics)
                    : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 208.0F, displayMetrics) * getKeyboardScale()) + extra;
        }
        // Panels sit below the suggestion row and fill the width. They take keyboardLayout2's
        // bottom margin when it has one, otherwise 5 dp.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, (int) height);
        params.addRule(RelativeLayout.BELOW, ViewIds2.suggestion);
        if (keyboardLayout2 != null && keyboardLayout2.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            params.bottomMargin = ((ViewGroup.MarginLayoutParams) keyboardLayout2.getLayoutParams()).bottomMargin;
            return params;
        }
        params.bottomMargin = (int) (getResources().getDisplayMetrics().density * 5.0F);
        return params;
    }

    /**
     * Removes the GIF panel and the emoji search view if they are attached. When the search bar
     * was up, it brings back the compact results row, and it returns focus to the search field if
     * the bar is still visible.
     */
    public final void closeGifPanels() {
        boolean removed = false;
        // Only views actually attached to rootLayout2 are removed, so closed panels are left
        // untouched.
        if (gifKeyboardView != null && gifKeyboardView.getView().getParent() == rootLayout2) {
            rootLayout2.removeView(gifKeyboardView.getView());
            removed = true;
        }
        if (emojiSearchView != null && emojiSearchView.getView().getParent() == rootLayout2) {
            rootLayout2.removeView(emojiSearchView.getView());
            removed = true;
        }
        if (removed) {
            updateIconVisibility();
            if (gifSearchVisible) {
                showEmojiSearchResults();
            }
        }
        if (gifSearchLayout != null && gifSearchLayout.getVisibility() == View.VISIBLE) {
            gifSearchInput.requestFocus();
        }
    }

    /**
     * Opens the handwriting panel in place of the keys. The template store is filled once: Latin
     * templates come from the "real" asset, or the baseline asset if the first is missing or
     * empty. Stored user samples go into the store's core. The panel and its recognizer are then
     * built once, and every call re-applies the theme and the Latin setting before attaching it.
     */
    public final void showHandwritingPanel() {
        if (templateStore == null) {
            // The store is the training panel's engine too, so samples trained there are matched
            // at once.
            if (predictionEngine == null) {
                (predictionEngine = new ClockProvider(5)).attach(this);
            }
            templateStore = predictionEngine;
            ClockProvider latinStore = templateStore.latin;
            ArrayList templates = new ArrayList<>();
            try (InputStream stream = EmptyConstants.openAsset(this, "datasets_encrypted/handwriting_latin_real_templates.json")) {
                templates = TemplateParser.parse(new InputStreamReader(stream, StandardCharsets.UTF_8));
            } catch (Exception e) {
                Log.w("DtwHWRecognizer", "No Latin real templates: " + e.getMessage());
            }
            if (templates.isEmpty()) {
                try (InputStream stream = EmptyConstants.openAsset(this, "datasets_encrypted/handwriting_latin_templates.json")) {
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
            latinStore.threshold = 6.0F;
            ArrayList latinTemplates = latinStore.templates;
            latinTemplates.clear();
            latinTemplates.addAll(baseline);
            Log.d("DtwHWRecognizer", "Loaded " + baseline.size() + " Latin baseline templates");

            ClockProvider store = templateStore;
            ArrayList userTemplates = new ArrayList<>();
            ContentHolder database = null;
            int dropped = 0;
            try {
                // The sample database is closed in the finally block, so a failed read does not
                // leave it open.
                database = new ContentHolder((Context) this);
                database.primary = ((HandwritingSQLiteHelper) database.secondary).getWritableDatabase();
                ArrayList samples = database.getAllSamples();
                for (Object item : samples) {
                    HandwritingSample sample = (HandwritingSample) item;
                    // Samples whose id is in store.excludedIds are skipped. Empty or junk ones are
                    // dropped and counted for the log.
                    if (store.excludedIds.contains(sample.sampleId)) {
                        continue;
                    }
                    HandwritingTemplate template = EmptyConstants.toTemplate(sample);
                    // The count of dropped samples only feeds the log line below.
                    if (template.strokes.length == 0 || store.isJunk(template)) {
                        dropped++;
                        continue;
                    }
                    userTemplates.add(template);
                }
            } catch (Exception e) {
                Log.e("DtwHWRecognizer", "Error loading user templates: " + e.getMessage());
            } finally {
                if (database != null) {
                    database.close();
                }
            }
            ArrayList userList = store.core.userTemplates;
            userList.clear();
            userList.addAll(userTemplates);
            Log.d("DtwHWRecognizer", "Loaded " + userTemplates.size() + " user templates"
                    + (dropped > 0 ? " (dropped " + dropped + " junk)" : ""));
        }
        // The panel and its recognizer are created once. A lexicon that fails to load leaves its
        // field null, and the recognizer is used without it.
        if (previewPanel == null) {
            previewPanel = new HandwritingKeyboardView(this);
            CandidateGenerator recognizer = new CandidateGenerator(templateStore.core);
            SyllableLexicon syllableLexicon;
            try (InputStream stream = EmptyConstants.openAsset(this, "datasets_encrypted/mm1gram_swipes.csv")) {
                syllableLexicon = LexiconLoader.loadSyllables(new InputStreamReader(stream, StandardCharsets.UTF_8));
                Log.d("NinjaKeyboard", "Syllable lexicon: " + syllableLexicon.entries.size() + " syllables");
            } catch (Exception e) {
                Log.e("NinjaKeyboard", "Syllable lexicon load failed: " + e.getMessage());
                syllableLexicon = null;
            }
            recognizer.syllableLexicon = syllableLexicon;
            recognizer.latinTemplates = templateStore.latin;
            WordLexicon wordLexicon;
            try (InputStream stream = EmptyConstants.openAsset(this, "datasets_encrypted/english_swipes.csv")) {
                wordLexicon = LexiconLoader.loadWords(new InputStreamReader(stream, StandardCharsets.UTF_8));
                Log.d("NinjaKeyboard", "Latin lexicon: " + wordLexicon.words.size() + " words");
            } catch (Exception e) {
                Log.e("NinjaKeyboard", "Latin lexicon load failed: " + e.getMessage());
                wordLexicon = null;
            }
            recognizer.wordLexicon = wordLexicon;
            HandwritingKeyboardView newHandler = previewPanel;
            newHandler.recognizer = recognizer;
            // The panel reads "hwLatin" through its own AppPreferences on the application context.
            newHandler.englishMode = new AppPreferences(newHandler.keyboard.getApplicationContext()).getBoolean("hwLatin", false);
            recognizer.latinMode = newHandler.englishMode;
            newHandler.inputView.setRecognizer(recognizer);
            newHandler.inputView.setShowZoneGuides(!newHandler.englishMode);
            newHandler.updateLabels();
            // Committed candidates and deletions go to this keyboard's editor.
            previewPanel.inputTarget = new InputTarget(this);
        }
        if (gestureHandler == null) {
            applyThemeFromPrefs();
        }
        previewPanel.applyTheme(gestureHandler, accentColor);
        HandwritingKeyboardView handler = previewPanel;
        // Re-read on every show, because switchLanguage writes "hwLatin" just before it opens this
        // panel.
        boolean latin = new AppPreferences(handler.keyboard.getApplicationContext()).getBoolean("hwLatin", false);
        if (latin != handler.englishMode) {
            // The Latin setting changed since the last time: update recognizer and guides
            handler.englishMode = latin;
            CandidateGenerator recognizer = handler.recognizer;
            if (recognizer != null) {
                recognizer.latinMode = latin;
            }
            handler.inputView.setShowZoneGuides(!handler.englishMode);
            handler.inputView.clear();
            handler.updateLabels();
        } else {
            handler.updateLabels();
        }
        // Recognition candidates are shown in the suggestion strip.
        if (suggestionsContainer != null) {
            clearSuggestions();
            suggestionsContainer.setVisibility(View.VISIBLE);
            previewPanel.container = suggestionsContainer;
        }
        RelativeLayout.LayoutParams params = createPanelLayoutParams();
        iconView.setVisibility(View.GONE);
        keyboardLayout2.setVisibility(View.GONE);
        if (previewPanel.rootView.getParent() != rootLayout2) {
            addToRoot(previewPanel.rootView, params);
        }
    }

    /**
     * Entries missing any of id, preview or gif are skipped; malformed JSON gives an empty list.
     */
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
                if (!id.isEmpty() && !preview.isEmpty() && !gif.isEmpty()) {
                    result.add(new GifItem(id, preview, gif));
                }
            }
        } catch (Exception ignored) {}
        return result;
    }

    /**
     * Hides the keys only while a hardware keyboard is attached and not expanded (isLongPress),
     * and shows them in every other case. The panel closers call it to bring the keys back.
     */
    public final void updateIconVisibility() {
        int vis = (hardKeyboardShown && !isLongPress) ? View.GONE : View.VISIBLE;
        if (iconView != null) iconView.setVisibility(vis);
        if (keyboardLayout2 != null) keyboardLayout2.setVisibility(vis);
    }

    /**
     * Entries without a url are skipped, and the mime type falls back to image/png.
     */
    public final ArrayList loadStickerRecents() {
        ArrayList result = new ArrayList<>();
        try {
            String json = preferences.getString("stickerRecents", "[]");
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.optJSONObject(i);
                if (o == null) continue;
                String url = o.optString("url", "");
                if (!url.isEmpty()) result.add(new StickerItem(
                    o.optInt("id"), o.optString("name"), url,
                    o.optString("mime", "image/png")));
            }
        } catch (Exception ignored) {}
        return result;
    }

    /**
     * Shows the key preview popup when the "preview" preference is on. Keys with one of the listed
     * control codes get none. The popup is the key's size plus 20 by 30 px, starts 10 px left of
     * the key and floats 35 px above its top. contentView's height is added because the key
     * coordinates start below the suggestion row.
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
                    applyThemeFromPrefs();
                }
                if (gestureHandler != null) {
                    keyPreviewPopup.getContentView().setBackground(this.gestureHandler.popupStyle.createDrawable(inputService));
                    previewText.setTextColor(gestureHandler.popupStyle.textColor);
                }
                float scale = this.inputService.getResources().getDisplayMetrics().density;
                int width = (int) key.width + 20;
                int height = (int) key.height + 30;
                this.previewText.setVisibility(View.VISIBLE);
                this.keyPreviewPopup.getContentView().findViewById(ViewIds2.emoji_preview_layout).setVisibility(View.GONE);
                this.previewLayout.setVisibility(View.GONE);
                this.previewText.setText(getKeyLabel(key));
                // A popup that is already showing is moved and resized instead of shown again.
                if (this.keyPreviewPopup.isShowing()) {
                    PopupWindow popupWindow = this.keyPreviewPopup;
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
     * Built once from the stored offsets. Its limit starts at 30 until loadSwipeDecoder rescales
     * it to the key size.
     */
    public final PointOffsetHelper getSwipeConfig() {
        if (this.swipeConfig == null) {
            float offsetX = this.preferences.getFloat("swipeOffsetX", 0.0F);
            float offsetY = this.preferences.getFloat("swipeOffsetY", 0.0F);
            PointOffsetHelper config = new PointOffsetHelper();
            config.limit = 30.0F;
            config.offsetX = config.clamp(offsetX);
            config.offsetY = config.clamp(offsetY);
            this.swipeConfig = config;
        }
        return this.swipeConfig;
    }

    /**
     * Shows the SwipeHandler's current suggestions. Each shows displayWord, or word when that is
     * null; null and empty entries are skipped, and only the first six fit the slots.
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
                Suggestion suggestion = suggestions[i];
                if (suggestion != null) {
                    lowCandidate = suggestion.displayWord;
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
        this.showCandidates(new ArrayList<>(validSugg));
        View scrollView = this.scrollView;
        if (scrollView != null) {
            scrollView.post(new ActionEndListener(this, 5));
        }
        View container = suggestionsContainer;
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the voice training card. Without voice access it shows a toast, and when the card is
     * already open it closes it. Otherwise it closes every other panel, builds the trainer and its
     * sample database once, and refills the prompts when they are used up. The trainer's state
     * comes from consent and microphone permission.
     */
    public final void showVoiceTraining() {
        if (!isVoiceEnabled()) {
            Toast.makeText(this, "Voice training is available to beta testers with voice access only", Toast.LENGTH_SHORT).show();
            return;
        }
        VoiceTrainer trainer = keyboardState;
        if (trainer != null && trainer.rootView.getParent() == rootLayout2) {
            removePopupCard();
            return;
        }
        commitComposing();
        PopupWindow popupWindow = keyPreviewPopup;
        if (popupWindow != null && popupWindow.isShowing()) {
            keyPreviewPopup.dismiss();
        }
        hideEmojiKeyboard();
        removeStickerView();
        hideClipboardKeyboard();
        closeSearchBar();
        removeFloatingView();
        hideGifKeyboard();
        removeMenuView();
        removeVoiceView();
        removePopupCard();
        if (keyboardState == null) {
            (keyboardState = new VoiceTrainer(this)).host = new TrainerHost(this);
        }
        RelativeLayout.LayoutParams params = createPanelLayoutParams();
        iconView.setVisibility(View.GONE);
        keyboardLayout2.setVisibility(View.GONE);
        addToRoot(keyboardState.rootView, params);
        // Sync theme from service
        KeyboardTheme theme = gestureHandler;
        if (theme != null) {
            keyboardState.applyColors(theme, theme.keyStyle.textColor);
        }
        VoiceTrainer training = keyboardState;
        ArrayList prompts = training.prompts;
        NinjaKeyboard keyboard = training.keyboard;
        // The sample database is opened once and kept open on the trainer for later calls;
        // onDestroy releases it.
        if (training.pendingTask == null) {
            SampleDatabase database = new SampleDatabase(keyboard, 14);
            training.pendingTask = database;
            database.db = ((VoiceSampleSQLiteHelper) database.helper).getWritableDatabase();
        }
        if (prompts.isEmpty() || training.promptIndex >= prompts.size()) {
            prompts.clear();
            training.promptIndex = 0;
            training.recordingCount = 0;
            ArrayList newPrompts = new ArrayList<>();
            ArrayList recordedPrompts = new ArrayList<>();
            SampleDatabase database = training.pendingTask;
            HashSet recordedIds = new HashSet<>();
            // Prompt ids that already have samples, so unrecorded prompts can go first.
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
            prompts.addAll(newPrompts.subList(0, Math.min(20, newPrompts.size())));
            int remaining = 20 - prompts.size();
            if (remaining > 0) {
                prompts.addAll(recordedPrompts.subList(0, Math.min(remaining, recordedPrompts.size())));
            }
        }
        // State 0 asks for consent, 1 asks for the microphone permission, and 2 is ready to
        // record.
        if (!keyboard.preferences.getBoolean("voiceTrainingConsent", false)) {
            training.state = 0;
        } else if (!keyboard.hasRecordAudioPermission()) {
            training.state = 1;
        } else {
            training.state = 2;
        }
        training.updateUi();
    }

    /**
     * One delete in the English and Myanglish layouts. The steps are tried in order: a selection,
     * a pending auto-correction, the restore of a corrected word, then one character. Each step
     * that fires refreshes the suggestions.
     */
    public final void handleDelete(InputConnection connection) {
        if (deleteSelectedText(connection)) {
            refreshSuggestions(connection);
            return;
        }
        // Deletes the corrected text, committedLength characters, in one step without putting the
        // typed word back. The typed word is learned on a background thread. Example: "the " after
        // "teh" deletes 4 characters.
        if (correctionPending) {
            int length = committedLength;
            if (length > 0) {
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
                    if (textBeforeCursor != null) {
                        String before = textBeforeCursor.toString();
                        int length = this.correctedLength;
                        if (before.length() >= length) {
                            before.substring(before.length() - length);
                            if (before.length() > length) {
                                before.charAt(before.length() - 1);
                            }
                        }
                        connection.beginBatchEdit();
                        // Deletes the corrected word and its suffix, then commits the original
                        // word. The original is added to commonWords so processKey leaves it alone
                        // from now on. It is also added to the personal dictionary when it passes
                        // the same filters as learnWords.
                        connection.deleteSurroundingText(this.correctedLength + correctionSuffixLength, 0);
                        connection.commitText(this.lastWord, 1);
                        connection.endBatchEdit();
                        String original = this.lastWord;
                        if (original != null) {
                            commonWords.add(original.toLowerCase());
                            String word = this.lastWord;
                            if (autoCorrectEnabled && this.keyboardSpec != null && word != null && word.length() > 2
                                    && !word.matches("^[0-9]+$")
                                    && !isExcludedWord(word) && !this.keyboardSpec.isDictionaryWord(word)) {
                                SwipeHandler handler = this.keyboardSpec;
                                SyncWorker dictionary = handler.suggestionCache;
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
                        correctionReverted = true;
                        refreshSuggestions(connection);
                        return;
                    }
                }
            }
        }
        // With no correction to undo, one character or the selection is deleted in a single batch
        // edit.
        connection.beginBatchEdit();
        CharSequence selectedText = connection.getSelectedText(0);
        if (selectedText != null && selectedText.length() > 0) {
            connection.commitText("", 1);
        } else {
            connection.deleteSurroundingText(1, 0);
        }
        connection.endBatchEdit();
        refreshSuggestions(connection);
    }

    /**
     * Horizontal system insets in px. From API 30 they include the display cutout; on API 23–29
     * they are the system window insets; older versions, a missing window or any failure give 0.
     * Example: a 48 px left cutout gives 48. allocateKeyboard subtracts this from the screen
     * width.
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

    /**
     * The text before the cursor ends in a ya-yit (U+103C) with no consonant before it (an e-vowel
     * U+1031 typed first may come between): a ya-yit typed ahead of its consonant.
     */
    public static boolean endsWithLoneYayit(InputConnection ic) {
        // Example: the code points U+1031 U+103C before the cursor, with a preceding character
        // outside U+1000–U+1021 or none at all, give true; a consonant in that range first gives
        // false.
        CharSequence before = ic.getTextBeforeCursor(3, 0);
        if (before == null || before.length() == 0 || before.charAt(before.length() - 1) != '\u103c') {
            return false;
        }
        int i = before.length() - 2;
        if (i >= 0 && before.charAt(i) == '\u1031') {
            i--;
        }
        return i < 0 || before.charAt(i) < '\u1000' || before.charAt(i) > '\u1021';
    }

    /**
     * Handles one key of a Myanmar layout or a mapped hardware key. Delete undoes a pending
     * correction or deletes one character. Enter performs the field's action. -2 switches the
     * number layout, and -3 toggles shift in layout 4 only. Myanmar characters pass through the
     * keymap rules, while other characters commit directly and may end the word.
     */
    public final void handleKey(int primaryCode) {
        if ((inputConnection = getCurrentInputConnection()) != null) {
            // Any key other than delete ends the chance to undo the last correction.
            if (primaryCode != -5) {
                correctionPending = false;
                committedLength = 0;
                clearCorrectionUndo();
            }
            autoSpacePending = false;
            if (primaryCode == -100) {
                if (!skipLanguageSwitch) {
                    toggleLanguage();
                }
                skipLanguageSwitch = false;
                return;
            }
            if (primaryCode == -5) {
                if (deleteSelectedText(inputConnection)) {
                    refreshSuggestions(inputConnection);
                    return;
                }
                if (!correctionPending && committedLength <= 0) {
                    int language = inputMode2;
                    // In layouts 0 and 4 the keymap's "delete" rule gets the first try; one
                    // character is deleted only when no rule applies.
                    if (language != 4 && language != 0 || !handleShortcut("delete")) {
                        inputConnection.deleteSurroundingText(1, 0);
                        refreshSuggestions(inputConnection);
                        return;
                    }
                    refreshSuggestions(inputConnection);
                    return;
                }
                // Undoes a pending correction the same way handleDelete does: the corrected text
                // is deleted and the typed word learned.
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
                switch (imeOptions & 0x400000ff) {
                    case EditorInfo.IME_ACTION_GO:
                        {
                            inputConnection.performEditorAction(EditorInfo.IME_ACTION_GO);
                            return;
                        }
                    case EditorInfo.IME_ACTION_SEARCH:
                        {
                            inputConnection.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
                            return;
                        }
                    case EditorInfo.IME_ACTION_SEND:
                        {
                            inputConnection.performEditorAction(EditorInfo.IME_ACTION_SEND);
                            return;
                        }
                    case EditorInfo.IME_ACTION_NEXT:
                        {
                            inputConnection.performEditorAction(EditorInfo.IME_ACTION_NEXT);
                            return;
                        }
                    case EditorInfo.IME_ACTION_DONE:
                        {
                            inputConnection.performEditorAction(EditorInfo.IME_ACTION_DONE);
                            return;
                        }
                    case EditorInfo.IME_ACTION_PREVIOUS:
                        {
                            inputConnection.performEditorAction(EditorInfo.IME_ACTION_PREVIOUS);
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
                if (primaryCode == -2) {
                    if (numericMode) {
                        numericMode = false;
                    } else {
                        numericMode = true;
                    }
                    allocateKeyboard();
                    updateLayout();
                    return;
                }
                char c = (char) primaryCode;
                resetSwipeState();
                // Myanmar letters and signs, without the Myanmar digits and section marks
                if (primaryCode >= 4096 && primaryCode < 4160 || primaryCode > 4171 && primaryCode <= 4255) {
                    // With yayit first, a ya-yit typed ahead of this consonant is taken back and
                    // typed again after it, so the script's rules attach it to the consonant.
                    boolean yayitAhead = yayitFirst && primaryCode <= 0x1021 && endsWithLoneYayit(inputConnection);
                    if (yayitAhead) {
                        inputConnection.deleteSurroundingText(1, 0);
                    }
                    // handleShortcut may rewrite the text before the cursor according to the
                    // keymap; the plain character is committed only when no rule applies.
                    if (!handleShortcut(String.valueOf(c))) {
                        inputConnection.commitText(String.valueOf(c), 1);
                    }
                    if (yayitAhead && !handleShortcut("\u103c")) {
                        inputConnection.commitText("\u103c", 1);
                    }
                    refreshSuggestions(inputConnection);
                } else {
                    inputConnection.commitText(String.valueOf(c), 1);
                    // Space and the two section marks (U+104A, U+104B) end a word.
                    if (primaryCode == 32 || primaryCode == 4170 || primaryCode == 4171) {
                        onWordBoundary();
                    }
                }
                // Shift lasts for one character.
                if (shifted) {
                    shifted = false;
                    updateShiftState();
                    return;
                }
            } else if (inputMode2 == 4) {
                // Only layout 4 has a Myanmar shift; in layout 0 the -3 key does nothing here.
                shifted ^= true;
                updateShiftState();
            }
        }
    }

    /**
     * Switches to the given layout id. Nothing happens unless the keyboard may be used
     * (autoCorrectEnabled: a stored apiKey and canUseKeyboard) and the "threatDetected" preference
     * is unset. Layout 1 is always allowed.
     */
    public final void switchLanguage(int language) {
        // Switches layouts. It clears handwriting ink when leaving handwriting, commits composing
        // text and dismisses the preview popup. It stores the language, and the last Myanmar one.
        // Layout 3 opens the handwriting panel; any other layout closes it, reallocates the keys
        // and rebuilds the buttons.
        if (autoCorrectEnabled && !this.preferences.getBoolean("threatDetected", false) || language == 1) {
            HandwritingKeyboardView handwritingView = previewPanel;
            if (handwritingView != null && inputMode == 2 && language != 3) {
                handwritingView.inputView.clear();
                previewPanel.inputView.clear();
            }
            if ((inputConnection = getCurrentInputConnection()) != null) {
                commitComposing();
            }
            keyPreviewPopup.dismiss();
            this.previousInputMode = inputMode2;
            inputMode2 = language;
            this.preferences.put("last_language", (long) language);
            int current = inputMode2;
            if (current == 0 || current == 4) {
                lastMyanmarLanguage = current;
                this.preferences.put("last_myanmar_language", (long) current);
            }
            if (language == 3) {
                inputMode = 2;
                Preferences preferences = this.preferences;
                int previous = this.previousInputMode;
                // Example: handwriting entered from English (1) or Myanglish (2) stores "hwLatin"
                // as true; entered from Myanmar it stores false.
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
            updateToolbarVisibility();
            if (language != 3) {
                allocateKeyboard();
                int mode = inputMode2;
                if (mode == 0 || mode == 4) {
                    // Myanmar layouts start unshifted.
                    shifted = false;
                    hasTextBeforeCursor = false;
                }
                refreshInputConnection(true);
                updateLayout();
            }
        }
    }

    /**
     * Below API 23 the permission is granted at install time, so it counts as held.
     */
    public final boolean hasRecordAudioPermission() {
        return Build.VERSION.SDK_INT < 23
                || ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == 0;
    }

    /**
     * Closes the clipboard panel if it is attached. restoreKeyboard runs first so the keys and
     * toolbar come back.
     */
    public final void hideClipboardKeyboard() {
        ClipboardKeyboardView clipboardView = this.clipboardKeyboardView;
        if (clipboardView != null && clipboardView.getView().getParent() == rootLayout2) {
            restoreKeyboard();
            rootLayout2.removeView(this.clipboardKeyboardView.getView());
        }
    }

    /**
     * Opens the clipboard panel, or closes it when it is already open. Other panels close first.
     * The view is inflated once, and its list refreshes only once its adapter exists.
     */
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
        removeStickerView();
        closeSearchBar();
        hideGifKeyboard();
        removeMenuView();
        removeVoiceView();
        removePopupCard();
        if (this.clipboardKeyboardView == null) {
            this.clipboardKeyboardView = (ClipboardKeyboardView) getLayoutInflater()
                    .inflate(LayoutIds.clipboard_keyboard_layout, null);
        }
        RelativeLayout.LayoutParams params = createPanelLayoutParams();
        iconView.setVisibility(View.GONE);
        keyboardLayout2.setVisibility(View.GONE);
        addToRoot(this.clipboardKeyboardView.getView(), params);
        applyThemeColors();
        ClipboardKeyboardView shownView = this.clipboardKeyboardView;
        if (shownView.adapter != null) {
            shownView.refreshList();
        }
    }

    /**
     * Closing also resets the emoji button's tag and glyph, so its next tap opens the panel.
     */
    public final void hideEmojiKeyboard() {
        hideEmojiSearch();
        EmojiKeyboardView emojiView = this.emojiKeyboardView;
        if (emojiView != null && emojiView.getView().getParent() == rootLayout2) {
            restoreKeyboard();
            rootLayout2.removeView(this.emojiKeyboardView.getView());
            emojiButton.setTag("emoji");
            emojiButton.setText("\uf118");
        }
    }

    /**
     * Latin layouts (1, 2) switch to the last Myanmar layout; any other layout switches to
     * English. Example: layout 2 with lastMyanmarLanguage 4 goes to 4.
     */
    public final void toggleLanguage() {
        int language = inputMode2;
        if (language != 1 && language != 2) {
            switchLanguage(1);
            return;
        }
        switchLanguage(lastMyanmarLanguage);
    }

    /**
     * The reference is dropped even when the view was not attached here, so the next search builds
     * a new view.
     */
    public final void hideEmojiSearch() {
        EmojiSearchView searchView = emojiSearchView;
        if (searchView != null) {
            ViewParent parent = searchView.getView().getParent();
            ViewGroup rootLayout = this.rootLayout2;
            if (parent == rootLayout) {
                rootLayout.removeView(emojiSearchView.getView());
            }
        }
        emojiSearchView = null;
    }

    /**
     * Opens the voice panel, or closes it when it is open. Other panels close first. The panel is
     * told whether the current layout is Myanmar (0 or 4).
     */
    public final void toggleVoiceKeyboard() {
        VoiceKeyboardView voiceView = voiceKeyboardView;
        if (voiceView != null && voiceView.getView().getParent() == rootLayout2) {
            removeVoiceView();
            return;
        }
        commitComposing();
        PopupWindow popupWindow = keyPreviewPopup;
        if (popupWindow != null && popupWindow.isShowing()) {
            keyPreviewPopup.dismiss();
        }
        hideEmojiKeyboard();
        hideClipboardKeyboard();
        removeStickerView();
        closeSearchBar();
        hideGifKeyboard();
        removeMenuView();
        removePopupCard();
        if (voiceKeyboardView == null) {
            voiceKeyboardView = new VoiceKeyboardView(this);
        }
        RelativeLayout.LayoutParams params = createPanelLayoutParams();
        iconView.setVisibility(View.GONE);
        keyboardLayout2.setVisibility(View.GONE);
        addToRoot(voiceKeyboardView.getView(), params);
        applyThemeColors();
        VoiceKeyboardView shownView = voiceKeyboardView;
        int language = inputMode2;
        shownView.mmLanguage = language == 0 || language == 4;
        shownView.updateState();
    }

    /**
     * Closes the GIF panel, the compact results row and the search bar, clearing the search text.
     * Typing goes back to the editor's own connection.
     */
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
        gifSearchVisible = false;
        // Give input back to the editor's own connection
        if (currentConnection != null) {
            currentConnection = null;
            searchInputText = null;
            searchInputActive = false;
            inputConnection = getCurrentInputConnection();
            refreshButtons();
        }
    }

    /**
     * Takes the word and clears it first, so each corrected word is learned at most once. Learning
     * runs on a new thread (TaskRunnable kind 19).
     */
    public final void learnCommittedWord() {
        String word = committedWord;
        committedWord = null;
        committedCandidates = null;
        if (word == null) {
            return;
        }
        new Thread(new TaskRunnable(19, this, word)).start();
    }

    /**
     * Detaching the panel also clears its ink and removes its candidate views from the strip
     * container, so none are left behind for the next opening.
     */
    public final void removePreviewPanel() {
        HandwritingKeyboardView panel = previewPanel;
        if (panel != null && panel.rootView.getParent() == rootLayout2) {
            updateIconVisibility();
            rootLayout2.removeView(previewPanel.rootView);
            HandwritingKeyboardView current = previewPanel;
            ArrayList strokeViews = current.candidateViews;
            current.inputView.clear();
            if (current.container != null) {
                for (Object o : strokeViews) {
                    View view = (View) o;
                    current.container.removeView(view);
                }
                strokeViews.clear();
            }
            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only modes 1 and 2 track this, and only when no word touches the cursor (length 0).
     * Buttons are redrawn only when the value changes and fullFetch is true.
     */
    public final void refreshInputConnection(boolean fullFetch) {
        // Example: with the cursor after "Hi. ", shouldCapitalize returns true and shift turns on.
        if (inputMode2 == 1 || inputMode2 == 2) {
            currentConnection2 = getCurrentInputConnection();
            if (currentConnection2 != null &&
                    getWordAtCursor(currentConnection2).length <= 0) {
                boolean newValue = shouldCapitalize(currentConnection2);
                if (hasTextBeforeCursor != newValue) {
                    hasTextBeforeCursor = newValue;
                    if (fullFetch)
                        refreshButtons();
                }
            }
        }
    }

    /**
     * Closes the handwriting training panel if it is attached.
     */
    public final void removeCandidatePanel() {
        if (candidatePanel != null && candidatePanel.rootLayout.getParent() == rootLayout2) {
            updateIconVisibility();
            rootLayout2.removeView(candidatePanel.rootLayout);
        }
    }

    public final void updateSuggestions(InputConnection ic) {
        TextPair result = getWordAtCursor(ic);
        String t = result.text;
        if (t.isEmpty()) {
            clearSuggestions();
            return;
        }

        String[] words = getLastTwoWords(ic, result.length);
        String w = t.toLowerCase();
        String after = words[0], before = words[1];
        final long requestId = requestCounter.incrementAndGet();
        Handler h = workerHandler;
        if (h != null) {
            h.post(new SuggestionRunnable(this, requestId, w, 1, after, before));
        } else {
            keyboardSpec.scoreCandidates(1, w, after, before);
            lastQuery = w;
            candidateArray = keyboardSpec.suggestions;
            updateSuggestions();
        }
    }

    /**
     * Closes anchorView, the switcher panel, if it is attached.
     */
    public final void removeFloatingView() {
        if (anchorView != null && anchorView.getParent() == rootLayout2) {
            updateIconVisibility();
            rootLayout2.removeView(anchorView);
        }
    }

    /**
     * The hardware-keyboard toolbar: the language button, label, expand and minimise buttons show
     * only while a physical keyboard is attached. The label names the layout, with Myanmar-script
     * names for layouts 0 and 4, at 40% opacity. The expand button's glyph follows isLongPress.
     */
    public final void updateToolbarVisibility() {
        boolean state = hardKeyboardShown;
        if (emojiCountText != null)
            emojiCountText.setVisibility(state ? View.VISIBLE : View.GONE);
        if (counterText != null) {
            counterText.setVisibility(state ? View.VISIBLE : View.GONE);
            int mode = inputMode2;
            counterText.setText(mode != 0
                    ? mode != 2
                    ? mode != 3
                    ? mode != 4 ? "English"
                    : "\u1019\u103c\u1014\u103a\u1019\u102c (\u101a\u1030\u1014\u102e\u1000\u102f\u1010\u103a)"
                    : "Handwriting" : "Myanglish" : "\u1019\u103c\u1014\u103a\u1019\u102c");
            counterText.setTextColor(accentColor & 0x00FFFFFF | 0x66000000);
        }

        if (handwritingExpandButton != null) {
            handwritingExpandButton.setVisibility(state ? View.VISIBLE : View.GONE);
            handwritingExpandButton.setText(isLongPress ? "\uf078" : "\uf11c");
        }

        if (extraLabel != null) {
            extraLabel.setVisibility(state ? View.VISIBLE : View.GONE);
        }

        updateIconVisibility();
    }

    public final void removeMenuView() {
        if (menuKeyboardView != null && menuKeyboardView.getView().getParent() == rootLayout2) {
            updateIconVisibility();
            rootLayout2.removeView(menuKeyboardView.getView());
        }
    }

    /**
     * Configuration.keyboard 1 is NOKEYS and hardKeyboardHidden 1 is NO, so the flag means a
     * physical keyboard that is attached and open. Without one, the expanded and handwriting
     * states are turned off.
     */
    public final void checkHardwareKeyboard() {
        Configuration config = getResources().getConfiguration();
        // a physical keyboard is attached and not hidden
        hardKeyboardShown = config.keyboard != 1 && config.hardKeyboardHidden == 1;
        if (!hardKeyboardShown) {
            isLongPress = false;
            if (handwritingVisible)
                setHandwritingVisible(false);
        }
        updateToolbarVisibility();
    }

    /**
     * Closes the sticker panel if it is attached.
     */
    public final void removeStickerView() {
        if (stickerKeyboardView != null && stickerKeyboardView.getView().getParent() == rootLayout2) {
            updateIconVisibility();
            rootLayout2.removeView(stickerKeyboardView.getView());
        }
    }

    /**
     * Scores the Myanmar word before the cursor in the current layout's mode, with the two
     * segments before it as context. An empty word clears the strip instead. The request takes the
     * worker thread or, without one, runs synchronously.
     */
    public final void requestSwipeDecode(InputConnection ic) {
        TextPair result = getWordBeforeCursor(ic);
        String w = result.text;
        if (w.isEmpty()) {
            clearSuggestions();
            return;
        }

        String[] words = getLastWords(ic, result.length);
        String after = words[0], before = words[1];
        final int mode = inputMode2;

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

    /**
     * Closes the theme panel if it is attached.
     */
    public final void removeThemeView() {
        if (themeKeyboardView != null && themeKeyboardView.getView().getParent() == rootLayout2) {
            updateIconVisibility();
            rootLayout2.removeView(themeKeyboardView.getView());
        }
    }

    /**
     * Toolbar buttons are hidden while the menu is open. The sticker and GIF buttons also need
     * editor support for their content types.
     */
    public final void updateKeyboardVisibility() {
        updateVoiceButton();
        if (voiceLabel != null)
            voiceLabel.setVisibility(!isMenuOpen && stickersSupported ? View.VISIBLE : View.GONE);

        if (candidateText2 != null)
            candidateText2.setVisibility(!isMenuOpen && gifEnabled ? View.VISIBLE : View.GONE);

        if (candidateView != null)
            candidateView.setVisibility(isMenuOpen ? View.GONE : View.VISIBLE);

        if (clipboardButton != null)
            clipboardButton.setVisibility(isMenuOpen ? View.GONE : View.VISIBLE);

        if (voiceInlineStatus != null)
            voiceInlineStatus.setVisibility(isMenuOpen ? View.GONE : View.VISIBLE);

        // Handwriting Expand Button: Hide if Menu is Open!
        if (handwritingExpandButton != null)
            handwritingExpandButton.setVisibility(!isMenuOpen && hardKeyboardShown ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the inline voice bar and stops its waveform. The suggestion row comes back only when
     * the search bar is not using its place.
     */
    public final void hideVoiceLayout() {
        if (voiceInlineLayout != null && voiceInlineLayout.getVisibility() == View.VISIBLE) {
            waveformView.setActive(false);
            voiceInlineLayout.setVisibility(View.GONE);
            // Show candidate view again if it was hidden
            if (contentView != null && (gifSearchLayout == null || gifSearchLayout.getVisibility() != View.VISIBLE))
                contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the swipe dataset for the layout and reuses a decoder built for it earlier. It then
     * hands the decoder the key centres and the key size, and the swipe tolerances are rescaled
     * from the average key width. Layout 3 has no dataset and keeps the previous decoder.
     */
    public final void loadSwipeDecoder() {
        String manifest = "";
        boolean isSpace = inputMode2 != 0 && inputMode2 != 4;
        if (inputMode2 == 0) {
            manifest = "datasets_encrypted/mm1gram_swipes.csv";
        } else if (inputMode2 == 4) {
            manifest = "datasets_encrypted/normal_myanmar_swipes.csv";
        } else if (inputMode2 == 1 || inputMode2 == 2) {
            // Check settings
            boolean checkEng = preferences.getBoolean("recognizeMyanglishWithEnglish", false);
            // With the setting on, two datasets are joined with a comma, and that joined string is
            // also the cache key.
            if (checkEng)
                manifest = "datasets_encrypted/english_swipes.csv,datasets_encrypted/centipede_data_mr.csv";
            else
                manifest = "datasets_encrypted/english_swipes.csv";
        }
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

                    String[] codes = k.code.split(" ");
                    for (String c : codes) {
                        try {
                            int code = Integer.parseInt(c);
                            // Only positive codes are mapped, so control keys (negative codes)
                            // never count as letters. A key with several space-separated codes
                            // maps each of their characters to its centre.
                            if (code > 0)
                                points.put((char) code, (Point) k.shape.center);
                        } catch (NumberFormatException ignored) {
                        }
                    }

                    // Key widths are summed so the average can scale every swipe tolerance. With
                    // widths 90 and 110 the average is 100, which gives swipeThreshold 10,
                    // minSwipeLength 45 and an offset limit of 30. With no keys at all it falls
                    // back to 100, which gives those same values.
                    k1 += k.width;
                    k2++;
                }
            }
            // average key width
            k1 = k2 > 0 ? k1 / k2 : 100f;

            // With a number row on top the whole keyboard height is used; otherwise the height is
            // taken as row count times dragThreshold.
            targetHeight = cachedNumberRow ? keyboardHeight : candidateList3.size() * dragThreshold;

            swipeThreshold = 0.1f * k1;
            minSwipeLength = 0.45f * k1;

            PointOffsetHelper config = getSwipeConfig();
            config.limit = 0.3f * k1;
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

            // Swipes added to the decoder without a template get one computed from the new key
            // positions.
            for (Suggestion k : (CopyOnWriteArrayList<Suggestion>) keyboardSpec.addedSwipes) {
                if ((k.points == null || k.points.isEmpty()))
                    keyboardSpec.computeTemplate(k);
            }

            keyboardSpec.referenceWidth = keyboardWidth;
            keyboardSpec.referenceHeight = targetHeight;
            if (keyboardSpec.scorer != null) {
                SwipeSuggester scorer = keyboardSpec.scorer;
                scorer.scaleX = keyboardWidth;
                scorer.scaleY = targetHeight;
            }
            if (keyboardSpec.secondaryScorer != null) {
                SwipeSuggester scorer = keyboardSpec.secondaryScorer;
                scorer.scaleX = keyboardWidth;
                scorer.scaleY = targetHeight;
            }
        }
    }

    /**
     * Listening stops before the view is detached.
     */
    public final void removeVoiceView() {
        if (voiceKeyboardView != null && voiceKeyboardView.getView().getParent() == rootLayout2) {
            voiceKeyboardView.stopListening();
            updateIconVisibility();
            rootLayout2.removeView(voiceKeyboardView.getView());
        }
    }

    /**
     * Starts one decode per lastKeyTime stamp: the stamp is taken and replaced with -1, so later
     * calls do nothing until it is set again. A null gestureEngine also blocks the decode.
     */
    public final void startDecodeThread(final String word) {
        long lastTime = lastKeyTime;
        if (lastTime >= 0 && gestureEngine != null) {
            lastKeyTime = -1L;
            (new Thread(new DecodeTask(this, lastTime, word, 2))).start();
        }
    }

    /**
     * Closes the voice training panel (keyboardState), the card the trainer shows over the keys.
     */
    public final void removePopupCard() {
        VoiceTrainer trainer = keyboardState;
        if (trainer != null && trainer.rootView.getParent() == rootLayout2) {
            // The take in progress is discarded before the card's root view is removed.
            trainer.reset();
            updateIconVisibility();
            rootLayout2.removeView(trainer.rootView);
        }
    }

    /**
     * Nudges the swipe offset towards where the user's swipes actually start and end. Example: a
     * 1000×400 keyboard gives sx 1 and sy 0.4. A template start of (100,500) becomes (100,200); an
     * actual start of (110,210) and an end off by (20,0) average to (15,5). That adds 15% of it,
     * (2.25, 0.75), clamped and saved at once.
     */
    public final void adjustSwipeOffset(ArrayList actualPoints) {
        Suggestion top = keyboardSpec.suggestions.length > 0 ? keyboardSpec.suggestions[0] : null;
        if (top != null && top.points != null && !top.points.isEmpty()
                && actualPoints != null && !actualPoints.isEmpty()) {

            // Определяме текущата височина на клавиатурата
            float kbH = cachedNumberRow ? keyboardHeight : candidateList3.size() * dragThreshold;
            float kbW = keyboardWidth;

            if (kbW <= 0 || kbH <= 0) return; // Предпазна мярка

            // Scale factors (Actual / 1000)
            float sx = kbW / 1000f;
            float sy = kbH / 1000f;

            // Теоретични координати (от паметта)
            Point t0 = (Point) top.points.get(0);
            Point t1 = (Point) top.points.get(top.points.size() - 1);

            // Реални координати (от потребителя)
            Point a0 = (Point) actualPoints.get(0);
            Point a1 = (Point) actualPoints.get(actualPoints.size() - 1);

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
            cfg.offsetX = cfg.clamp(cfg.offsetX + (avgDx * inertia));
            cfg.offsetY = cfg.clamp(cfg.offsetY + (avgDy * inertia));

            // Запазваме веднага в Settings
            preferences.put("swipeOffsetX", cfg.offsetX);
            preferences.put("swipeOffsetY", cfg.offsetY);
        }
    }

    /**
     * The handwriting panel's delete. A selection goes first, then the keymap's "delete" rule,
     * then one character.
     */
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

    /**
     * The voice button shows only when "featureVoice" is on, the menu is closed and the field is
     * not a password. Class 1 with variation 128, 144 or 224 is a text, visible or web password;
     * class 2 with variation 16 is a number password.
     */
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
        if (isMenuOpen) shouldShow = false;

        voiceButton.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    /**
     * A view can have only one parent, so it is detached from any other parent before it is added.
     * A view already in the root is left where it is.
     */
    public final void addToRoot(View view, RelativeLayout.LayoutParams params) {
        if (view.getParent() == rootLayout2) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        rootLayout2.addView(view, params);
    }

    /**
     * Installs a downloaded APK. On API 26+ without the install permission, it stores a flag and
     * opens the system setting; onStartInputView retries once the permission is granted. From API
     * 24 the file is shared through a FileProvider; older versions pass its file Uri.
     */
    public final void installApk(File file) {
        AQuery query = new UiHelper(rootLayout2);
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 26 && !getPackageManager().canRequestPackageInstalls()) {
            preferences.put("waiting_for_install_permission", true);
            Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                    Uri.parse("package:" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
        // 268468224 is FLAG_ACTIVITY_NEW_TASK plus FLAG_ACTIVITY_CLEAR_TASK, and flag 1 grants the
        // installer read access to the Uri.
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

    /**
     * Moves the GIF to the front of the recent list, removing any entry with the same id, and
     * keeps at most 24 entries. A serialisation error leaves the stored list unchanged.
     */
    public final void addGifRecent(GifItem item) {
        ArrayList list = loadGifRecents();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            if (((GifItem) iterator.next()).id.equals(item.id)) {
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

    /**
     * Relabels and restyles every key in place. When the key and button lists differ in size, it
     * rebuilds the layout instead.
     */
    public final void refreshButtons() {
        ArrayList buttons = buttonViews;
        if (buttons.size() != allKeys.size()) {
            updateLayout();
            return;
        }
        for (int i = 0; i < allKeys.size(); i++) {
            KeyDefinition key = (KeyDefinition) allKeys.get(i);
            Button button = (Button) buttons.get(i);
            updateKeyLabel(button, key);
            styleKey(button, key);
        }
    }

    /**
     * The search field's connection, while one is set, replaces the editor's, so every caller of
     * this method types into the field. commitWord goes through super to reach the editor
     * regardless.
     */
    @Override
    public final InputConnection getCurrentInputConnection() {
        return currentConnection != null ? currentConnection : super.getCurrentInputConnection();
    }

    /**
     * Same as addGifRecent, matching stickers by their int id.
     */
    public final void addStickerRecent(StickerItem item) {
        ArrayList list = loadStickerRecents();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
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

    /**
     * Creates the preferences on first use. Beta needs a stored "apiKey" and the "betaChannel"
     * flag.
     */
    public final boolean isBetaEnabled() {
        if (preferences == null) {
            preferences = new AppPreferences(inputService);
        }
        return preferences.getString("apiKey", null) != null && preferences.getBoolean("betaChannel", false);
    }

    /**
     * builds candidateList3 and allKeys for the current field. It returns early, keeping the old layout,
     * on a zero-sized display, an unreadable file, a JSON error or unchanged inputs.
     */
    public final void allocateKeyboard() {
        // the Ninja and Myanglish layouts come with the unlocked keyboard
        isAutoSpace = autoCorrectEnabled;
        // A locked keyboard always gets the English layout and never the extra layout choices.
        if(!autoCorrectEnabled){
            inputMode2 = 1;
            isAutoSpace = false;
        }

        int typeClass = inputType & InputType.TYPE_MASK_CLASS;
        int variation = inputType & InputType.TYPE_MASK_VARIATION;

        if (inputMode2 == 1 || inputMode2 == 2) {
            // These variations (password kinds plus URI, e-mail and filter fields) set shift to
            // whether any character precedes the cursor.
            boolean isPassword = variation == 128 || variation == 144 || variation == 32 || variation == 208|| variation == 160|| variation == 16|| variation == 224;
            if (isPassword && currentConnection2 != null) {
                CharSequence before = currentConnection2.getTextBeforeCursor(1, 0);
                hasTextBeforeCursor = before != null && before.length() > 0 && !before.toString().equals("");
            }
        }

        String fileName;
        // Number, phone and date fields always get the number pad, and layout 1 in number mode.
        if (typeClass == InputType.TYPE_CLASS_NUMBER || typeClass == InputType.TYPE_CLASS_PHONE || typeClass == InputType.TYPE_CLASS_DATETIME) {
            fileName = "keyboards/numpad.json";
            inputMode2 = 1;
            numericMode = true;
        } else {
            fileName = "keyboards/english_low.json";

            // File per layout when unlocked. Layout 0 follows "myanmarLayout": "traditional" takes
            // the normal_myanmar files. Number mode picks each layout's "_num" file. Any other
            // value, such as 3, falls back to normal_myanmar.
            if (isAutoSpace) {
                switch (inputMode2) {
                    case 0: {
                        String pref = this.preferences.getString("myanmarLayout", "ninja");
                        if ("traditional".equals(pref)) {
                            fileName = "keyboards/normal_myanmar.json";
                            if (numericMode) fileName = "keyboards/normal_myanmar_num.json";
                            break;
                        }
                        fileName = "keyboards/myanmar.json";
                        if (numericMode) fileName = "keyboards/myanmar_num.json";
                        break;
                    }
                    case 1: {
                        fileName = "keyboards/english_low.json";
                        if (numericMode) fileName = "keyboards/english_num.json";
                        break;
                    }
                    case 2: {
                        fileName = "keyboards/myanglish_low.json";
                        if (numericMode) fileName = "keyboards/myanglish_num.json";
                        break;
                    }
                    case 4: {
                        fileName = "keyboards/normal_myanmar.json";
                        if (numericMode) fileName = "keyboards/normal_myanmar_num.json";
                        break;
                    }
                    default: {
                        fileName = "keyboards/normal_myanmar.json";
                        break;
                    }
                }
            } else if (inputMode2 != 1) {
                fileName = "keyboards/normal_myanmar.json";
                if (numericMode) fileName = "keyboards/normal_myanmar_num.json";
            } else {
                if (numericMode) fileName = "keyboards/english_num.json";
            }
        }

        DisplayMetrics dm = inputService.getResources().getDisplayMetrics();
        // A display that has no size yet keeps the old layout.
        if (dm.widthPixels <= 0 || dm.heightPixels <= 0) return;

        JSONObject json = (JSONObject) jsonCache.get(fileName);
        if (json == null) {
            AssetManager am = inputService.getAssets();
            try {
                InputStream is = am.open(fileName);
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                json = new JSONObject(sb.toString());
                jsonCache.put(fileName, json);
            } catch (IOException | JSONException e) {
                Log.e("NinjaKeyboard", "Allocate keyboard: Error loading/parsing json " + fileName);
                e.printStackTrace();
                return;
            }
        }

        try {
            final float sidePaddingDp = 30.0F;
            // 30 dp of padding is added to the height; createPanelLayoutParams adds the same
            // amount so panels match the keys.
            final int sidePadding = (int) TypedValue.applyDimension(1, sidePaddingDp, dm);
            float screenW = dm.widthPixels - getHorizontalInsets();
            // Example: a 1080 px display with no insets and a layout "width" of 100 gives 1080 px.
            float cachedW = (this.cachedWidth > 0.0F && this.cachedScreenWidth == dm.widthPixels) ? this.cachedWidth : screenW;
            float width = (float) ((double) cachedW * (json.getDouble("width") / 100.0D));

            float height;
            // Example: density 2.75 and scale 1 give 572 + 82 = 654 px.
            if (heightMode == 2) {
                height = getKeyboardHeight(dm);
            } else {
                height = TypedValue.applyDimension(1, 208.0F, dm) * getKeyboardScale();
            }

            height += (float) sidePadding;

            boolean curved = this.preferences.getBoolean("curvedScreen", false);
            boolean english6Row = this.preferences.getBoolean("english6Row", false);
            // Latin letter layouts may get an extra row of symbol keys on top
            boolean addNumberRow = (fileName.contains("english") || fileName.contains("myanglish"))
                    && !fileName.contains("num") && english6Row;

            String fileNameLocal = fileName;
            // When nothing that shapes the layout changed, the rows stay, but the decoder is
            // reloaded in case the dataset setting changed.
            if (fileName.equals(composingText) && width == autoCorrectScore && height == lastKeyboardHeight && variation == repeatCount && centerSplitRows == isNumberMode && curved == isTimedOut && addNumberRow == cachedNumberRow) {
                loadSwipeDecoder();
                return;
            }

            composingText = fileNameLocal;
            autoCorrectScore = width;
            lastKeyboardHeight = height;
            repeatCount = variation;
            isNumberMode = centerSplitRows;
            isTimedOut = curved;
            cachedNumberRow = addNumberRow;

            this.keyboardWidth = width;
            this.keyboardHeight = height;

            // gap between the two halves of a split keyboard
            int leftPadding = 0;
            float contentWidth = width;
            // With a split, the rows share the width minus the gap. Example: 1000 px with a 200 px
            // gap leaves 800.
            if (isNumberMode) {
                leftPadding = this.getSplitGap();
                contentWidth = this.keyboardWidth - (float) leftPadding;
            }

            JSONArray keyRowsJson = json.getJSONArray("keyRows");

            float scale = 1.0F;
            int extraRows = 0;
            if (addNumberRow) {
                extraRows = 1;
                int total = keyRowsJson.length() + extraRows;
                // Example: 4 rows plus the number row give a scale of 0.8, so five rows fit the
                // same height.
                scale = (float) keyRowsJson.length() / (float) total;
            }

            double baseHeight = (double) height * (json.getDouble("keyRowHeight") / 100.0D) * scale;
            this.dragThreshold = (float) baseHeight;

            Log.d("allocateKeyboard: ", "" + this.dragThreshold);
            Log.d("allocateKeyboard: ", "" + this.keyboardHeight);

            ArrayList rowList = new ArrayList();
            ArrayList keyList = new ArrayList();

            int yOffset = 0;
            int selectedRowIndex = 0;

            item_loop:
            {
                // The labelled block lets the number row be skipped with one break.
                if (!addNumberRow) break item_loop;

                ItemList specialRow = new ItemList();
                yOffset = (int) this.dragThreshold;
                String[] labels = {"!", "@", "#", "$", "%", "^", "&", "*", "(", ")", "-", "+"};
                String[] codes = {"33", "64", "35", "36", "37", "94", "38", "42", "40", "41", "45", "43"};

                float xCursor = 0.0F;
                boolean splitDone = false;

                float totalWidth = contentWidth;

                for (int i = 0; i < 12; i++) {
                    // The gap is inserted once, before the first key whose middle would pass the
                    // centre of the content width.
                    if (centerSplitRows && !splitDone && xCursor + totalWidth / 12F / 2F > totalWidth / 2F) {
                        xCursor += leftPadding;
                        splitDone = true;
                    }

                    ClockProvider shape = new ClockProvider(9);
                    // Corners are added top-left, top-right, bottom-left, bottom-right; the
                    // edge-stretching below relies on indexes 0 and 2 being left and 1 and 3
                    // right. The 1 px insets leave a gutter between keys.
                    shape.addPoint(new Point(xCursor + 1F, this.dragThreshold * 0F));
                    shape.addPoint(new Point(xCursor + totalWidth / 12F, this.dragThreshold * 0F));
                    shape.addPoint(new Point(xCursor + 1F, this.dragThreshold * 1F - 1F));
                    shape.addPoint(new Point(xCursor + totalWidth / 12F, 1F * this.dragThreshold - 1F));

                    String label = labels[i];
                    String code = codes[i];
                    KeyDefinition keyObj = new KeyDefinition(label, code, shape);
                    keyObj.width = totalWidth / 12F;
                    keyObj.height = this.dragThreshold;
                    keyObj.left = xCursor;
                    keyObj.setBackground("key_white_ng");
                    specialRow.items.add(keyObj);
                    keyList.add(keyObj);
                    xCursor += totalWidth / 12F;
                }

                // Centres the row. Twelve keys of 90 px on 1080 px end at 1080 and give a shift of
                // 0.
                float shift = (this.keyboardWidth - xCursor) / 2.0F;
                int i = 0;
                while (true) {
                    int itemsSize = specialRow.items.size();
                    if (i >= itemsSize) break;
                    KeyDefinition key = specialRow.getItem(i);
                    key.left += shift;

                    ClockProvider shape = key.shape;
                    ArrayList pts = (ArrayList) shape.points;
                    int j = 0;
                    int ptsSize = pts.size();
                    while (true) {
                        if (j >= ptsSize) break;
                        Point pt = (Point) pts.get(j);
                        pt.setX(pt.x + shift);
                        ptsSize = pts.size();
                        j++;
                    }

                    // The outer edges of the first and last keys are stretched to the keyboard
                    // edges, so touches in the margins still hit a key.
                    if (i == 0) {
                        ((Point) pts.get(0)).setX(0.0F);
                        ((Point) pts.get(2)).setX(0.0F);
                    }

                    if (i == specialRow.items.size() - 1) {
                        ((Point) pts.get(1)).setX(this.keyboardWidth);
                        ((Point) pts.get(3)).setX(this.keyboardWidth);
                    }

                    // The corner, centre and bounds are recomputed after the points moved;
                    // loadSwipeDecoder reads the centre.
                    shape.updateMinCorner();
                    shape.updateCenter();
                    shape.updateMaxCorner();

                    i++;
                }

                rowList.add(specialRow);
                selectedRowIndex = 1;
            }

            // row height used by rows without their own "height"; a row's "height" carries over to later rows
            float xCursor = this.dragThreshold;

            int rowPos = 0;
            while (true) {
                int keyRowsLen = keyRowsJson.length();
                if (rowPos >= keyRowsLen) break;

                if (keyRowsJson.getJSONObject(rowPos).has("height")) {
                    xCursor = (float) (keyRowsJson.getJSONObject(rowPos).getDouble("height") / 100.0D * height * scale);
                }

                ItemList row = new ItemList();
                float speedHeight = xCursor;

                // yOffset only feeds the height log line after the loop.
                yOffset = (int) (yOffset + speedHeight);

                // -1 marks a row without its own "height"; the carried-over height then applies.
                speedHeight = keyRowsJson.getJSONObject(rowPos).has("height")
                        ? (float) (keyRowsJson.getJSONObject(rowPos).getDouble("height") / 100.0D * height * scale)
                        : -1.0F;

                JSONArray keysArray = keyRowsJson.getJSONObject(rowPos).getJSONArray("keys");

                float rowKeyHeight = speedHeight;
                if (speedHeight == -1.0F) rowKeyHeight = xCursor;

                // A curved screen narrows the usable width by the 30 dp padding.
                double base = this.preferences.getBoolean("curvedScreen", false)
                        ? (double) (contentWidth - (float) sidePadding)
                        : (double) contentWidth;

                double percent = keyRowsJson.getJSONObject(rowPos).getDouble("keyWidth") / 100.0D;
                float rowWidth = (float) (base * percent);

                int j = 0;
                float xStart = 0.0F;
                boolean splitDone2 = false;

                while (true) {
                    int keysLen = keysArray.length();
                    if (j >= keysLen) break;

                    JSONObject keyParams = keysArray.getJSONObject(j);
                    float keyWidth = rowWidth;
                    float cursor = xStart;

                    String code = keyParams.getString("code");
                    String label = keyParams.optString("label", "");

                    float xOffset = cursor;
                    int slope = j;

                    boolean partialSplit = false;

                    // code -1000 is an empty gap that only moves the cursor
                    if (!code.equals(Integer.toString(-1000))) {
                        if (keyParams.has("width")) {
                            AbstractTrayPreference prefs = this.preferences;
                            keyWidth = (float) ((prefs.getBoolean("curvedScreen", false)
                                    ? (double) (contentWidth - (float) sidePadding)
                                    : (double) contentWidth) * (keyParams.getDouble("width") / 100.0D));
                        }

                        float keyHeight = rowKeyHeight;
                        if (keyParams.has("height")) {
                            // A key's own "height" overrides the row height.
                            keyHeight = (float) ((double) (keyParams.getDouble("height") / 100.0D) * height * scale);
                        }

                        // Key y positions are the row index times this key's height, so rows are
                        // placed as if every row above had the same height.
                        if (centerSplitRows && !splitDone2 && (label.equals("space") || code.equals("32")) && xOffset < contentWidth / 2.0F && xOffset + keyWidth > contentWidth / 2.0F) {
                            // a space bar across the center is cut into two keys, one on each side of the gap
                            float w1 = contentWidth / 2.0F - xOffset;
                            float w2 = keyWidth - w1;
                            xOffset = cursor;

                            for (int part = 0; part < 2; part++) {
                                float w = (part == 0) ? w1 : w2;

                                ClockProvider shape = new ClockProvider(9);
                                shape.addPoint(new Point(xOffset + 1.0F, selectedRowIndex * keyHeight));
                                shape.addPoint(new Point(xOffset + w, selectedRowIndex * keyHeight));
                                shape.addPoint(new Point(xOffset + 1.0F, (selectedRowIndex + 1) * keyHeight - 1.0F));
                                shape.addPoint(new Point(xOffset + w, (selectedRowIndex + 1) * keyHeight - 1.0F));

                                KeyDefinition keyObj = new KeyDefinition(label, code, shape);
                                keyObj.width = w;
                                keyObj.height = keyHeight;
                                keyObj.left = xOffset;

                                if (keyParams.has("background")) {
                                    keyObj.setBackground(keyParams.getString("background"));
                                }
                                if (keyParams.has("type")) {
                                    keyParams.getString("type");
                                }
                                applyShiftedFields(keyObj, keyParams);

                                row.items.add(keyObj);
                                keyList.add(keyObj);

                                if (part == 0) {
                                    xOffset += w1 + (float) leftPadding;
                                    splitDone2 = true;
                                } else {
                                    xOffset += w2;
                                }
                            }
                            partialSplit = true;
                        } else {
                            // Any other key that would cross the centre is pushed past the gap as
                            // a whole.
                            if (centerSplitRows && !splitDone2 && keyWidth / 2.0F + xOffset > contentWidth / 2.0F) {
                                xOffset = cursor + (float) leftPadding;
                                splitDone2 = true;
                            } else {
                                xOffset = cursor;
                            }

                            ClockProvider shape = new ClockProvider(9);
                            shape.addPoint(new Point(xOffset + 1.0F, selectedRowIndex * keyHeight));
                            shape.addPoint(new Point(xOffset + keyWidth, selectedRowIndex * keyHeight));
                            shape.addPoint(new Point(xOffset + 1.0F, (selectedRowIndex + 1) * keyHeight - 1.0F));
                            shape.addPoint(new Point(xOffset + keyWidth, (selectedRowIndex + 1) * keyHeight - 1.0F));

                            // e-mail fields type '@' and '.' on these keys
                            int keyVariation = inputType & InputType.TYPE_MASK_VARIATION;
                            KeyDefinition keyObj;
                            // In e-mail fields the comma and the Myanmar section-mark keys type
                            // "@", and the other section mark types ".".
                            if (keyVariation != 32 && keyVariation != 208) {
                                keyObj = new KeyDefinition(label, code, shape);
                            } else if (code.equals("44") || code.equals("4170")) {
                                keyObj = new KeyDefinition("@", "64", shape);
                            } else if (code.equals("4171")) {
                                keyObj = new KeyDefinition(".", "46", shape);
                            } else {
                                keyObj = new KeyDefinition(label, code, shape);
                            }
                            keyObj.width = keyWidth;
                            keyObj.height = keyHeight;
                            keyObj.left = xOffset;

                            if (keyParams.has("background")) {
                                if (rowPos == keyRowsJson.length() - 1 && j == keysArray.length() - 1) {
                                    // the last key of the last row shows the editor's action
                                    switch (imeOptions & 0x400000ff) {
                                        case 2:
                                            keyObj.setBackground("go");
                                            break;
                                        case 3:
                                            keyObj.setBackground("search");
                                            break;
                                        case 4:
                                            keyObj.setBackground("send");
                                            break;
                                        case 5:
                                            keyObj.setBackground("next");
                                            break;
                                        case 6:
                                            keyObj.setBackground("check");
                                            break;
                                        case 7:
                                            keyObj.setBackground("previous");
                                            break;
                                        default:
                                            keyObj.setBackground("enter");
                                            break;
                                    }
                                } else {
                                    keyObj.setBackground(keyParams.getString("background"));
                                }
                            }
                            if (keyParams.has("type")) {
                                keyParams.getString("type");
                            }
                            applyShiftedFields(keyObj, keyParams);

                            row.items.add(keyObj);
                            keyList.add(keyObj);
                        }
                    }

                    // a split space bar has already moved the cursor past both halves
                    xStart = partialSplit ? xOffset : xOffset + keyWidth;

                    j = slope + 1;
                }

                // Centres the row. Example: keys totalling 900 px on 1080 px shift by 90.
                float rowShift = (this.keyboardWidth - xStart) / 2.0F;
                int keysLen = 0;
                int keysEnd = row.items.size();
                while (true) {
                    if (keysLen >= keysEnd) break;
                    KeyDefinition obj2 = row.getItem(keysLen);

                    float pos = rowShift;   // shift each key by +offset
                    obj2.left += pos;

                    ClockProvider shape = obj2.shape;
                    ArrayList points = (ArrayList) shape.points;

                    for (Object item : points) {
                        Point point = (Point) item;
                        point.setX(point.x + pos);
                    }

                    if (keysLen == 0) {
                        ((Point) points.get(0)).setX(0.0F);
                        ((Point) points.get(2)).setX(0.0F);
                    }

                    // The outer edges of the first and last keys are stretched to the keyboard
                    // edges, as for the number row.
                    if (keysLen == row.items.size() - 1) {
                        ((Point) points.get(1)).setX(this.keyboardWidth);
                        ((Point) points.get(3)).setX(this.keyboardWidth);
                    }

                    shape.updateMinCorner();
                    shape.updateCenter();
                    shape.updateMaxCorner();

                    keysLen++;
                    keysEnd = row.items.size();
                }

                rowList.add(row);
                selectedRowIndex++;
                rowPos++;
            }

            // candidateList3 and allKeys are replaced only after every row is built, so a JSONException
            // part way leaves the previous layout in place
            this.candidateList3 = rowList;
            this.allKeys = keyList;
            this.keys = keyList;

            Log.d("AllocKeyboard", "TotalKeyRowHeight = " + yOffset + "/" + this.keyboardHeight);
            loadSwipeDecoder();

        } catch (JSONException e) {
            Log.e("NinjaKeyboard", "Allocate keyboard: Json parsing error!!!");
            e.printStackTrace();
        }
    }


    /**
     * Sets a button's face and text. Shift, delete, language and enter keys are left as they are.
     * The space bar shows the layout's name; with the keyboard locked, layouts 0, 2 and 3 show the
     * layout 4 name. "fa:" labels become icon glyphs. Text labels turn upper case while a Latin
     * layout is shifted, and KeyButtons in Myanmar layouts also draw their secondary label.
     */
    public final void updateKeyLabel(android.widget.Button button, unnamed.KeyDefinition keyDefinition) {
        String keyLabel = keyDefinition.label;
        String code = keyDefinition.code;
        boolean isEnter = code.equals(Integer.toString(10)); // 10 = '\n', the enter key

        if (!code.equals(Integer.toString(-3)) && !code.equals(Integer.toString(-5)) && !code.equals(Integer.toString(-100)) && !isEnter) {
            button.setSingleLine(true);
            button.setMaxLines(1);

            button.setIncludeFontPadding(true);
            button.setLineSpacing(0f, 1.0f);
            button.setPadding(0, 0, 0, 0);

            if ("space".equals(keyLabel)) {
                switch (inputMode2) {
                    case 0: keyLabel = isAutoSpace ? "မြန်မာ" : "မြန်မာ (ယူနီကုတ်)"; break;
                    case 1: keyLabel = "English"; break;
                    case 2: keyLabel = isAutoSpace ? "Myanglish (မြန်မာ)" : "မြန်မာ (ယူနီကုတ်)"; break;
                    case 3: keyLabel = isAutoSpace ? "လက်ရေး" : "မြန်မာ (ယူနီကုတ်)"; break;
                    case 4: keyLabel = "မြန်မာ (ယူနီကုတ်)"; break;
                }
                if (button instanceof KeyButton) {
                    KeyButton kb = (KeyButton) button;
                    kb.setShowArrowsAtEdges(true);
                    kb.setRenderLabels(keyLabel, "", false);
                } else {
                    button.setGravity(android.view.Gravity.CENTER);
                    button.setText("< " + keyLabel + " >");
                }
            } else {
                if (keyLabel.startsWith("fa:")) {
                    // FONT AWESOME
                    if (button instanceof KeyButton) ((KeyButton)button).setUseCustomRender(false); // Disable custom render for icons
                    button.setTypeface(iconTypeface);
                    try {
                        // Example: "fa:f11c" is parsed as hex and drawn as U+F11C in the icon
                        // face; an unparsable suffix shows the raw label.
                        char icon = (char) Integer.parseInt(keyLabel.substring(3), 16);
                        button.setText(String.valueOf(icon));
                    } catch (Exception e) {
                        button.setText(keyLabel);
                    }
                } else {
                    // TEXT LABEL
                    button.setTypeface(myanmarTypeface);
                    String variant = keyDefinition.hint;
                    boolean shifted = (inputMode2 == 1 || inputMode2 == 2) && hasTextBeforeCursor;
                    if (shifted) keyLabel = keyLabel.toUpperCase();
                    
                    if (button instanceof KeyButton) {
                        KeyButton kb = (KeyButton) button;
                        // Modes 4 and 0 show the secondary label when the key has one
                        boolean isSocial = (inputMode2 == 4 || inputMode2 == 0) && variant != null && !variant.isEmpty();
                        // Keys with a secondary label use 18 sp so both labels fit; the others use
                        // 24 sp.
                        if (isSocial) kb.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 18);
                        else kb.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 24);
                        
                        kb.setRenderLabels(keyLabel, variant, isSocial);
                        kb.setShiftedMode(isSocial && hasTextBeforeCursor);
                    } else {
                        button.setText(keyLabel);
                    }
                }
            }
        }
    }

    /**
     * Applies the keymap rule for a typed string. Rules whose context matches the text before the
     * cursor compete, and the longest context wins. That context is deleted and the rule's output
     * committed without its markers. "_#_!newsyllable" then tries to correct the finished Myanmar
     * word. The result is true once anything was committed.
     */
    public final boolean handleShortcut(String input) {
        if (mmKeymap == null) return false;
        java.util.List<unnamed.DictionaryEntry> candidates = (java.util.List<unnamed.DictionaryEntry>) mmKeymap.get(input);
        if (candidates == null) return false;

        // The connection is fetched afresh for the current field. A false return means nothing was
        // committed.
        currentConnection2 = getCurrentInputConnection();
        android.view.inputmethod.InputConnection ic = currentConnection2;
        if (ic == null) return false;

        // 1. Get the text before the cursor
        CharSequence beforeCursorObj = ic.getTextBeforeCursor(50, 0);
        String beforeCursor = (beforeCursorObj != null) ? beforeCursorObj.toString() : "";
        
        // 2. Collect the entries whose text matches before the cursor
        unnamed.DictionaryEntry bestMatch = null;
        java.util.ArrayList<unnamed.DictionaryEntry> matches = new java.util.ArrayList<>();
        // A rule with a context needs the text to end with it. A rule without one fits any text,
        // and with no text before the cursor the first such rule wins at once. Example: rules "" →
        // X and "k" → Y, with "k" before the cursor, choose Y and replace the "k".
        for (unnamed.DictionaryEntry entry : candidates) {
            if (!entry.before.isEmpty()) {
                if (beforeCursor.endsWith(entry.before)) matches.add(entry);
            } else if (beforeCursor.isEmpty()) {
                bestMatch = entry;
                break;
            } else {
                matches.add(entry);
            }
        }

        // Otherwise take the longest matching entry
        if (bestMatch == null && !matches.isEmpty()) {
            bestMatch = matches.get(0);
            for (int i = 1; i < matches.size(); i++) {
                if (matches.get(i).before.length() > bestMatch.before.length()) {
                    bestMatch = matches.get(i);
                }
            }
        }

        if (bestMatch == null) return false;

        String output = bestMatch.output;
        boolean hasBeep = output.contains("_#_beep");
        boolean hasNewSyllable = output.contains("_#_!newsyllable");
        output = output.replace("_#_beep", "").replace("_#_null", "").replace("_#_!newsyllable", "");

        if (hasBeep) {
            android.media.AudioManager am = (android.media.AudioManager) getSystemService(android.content.Context.AUDIO_SERVICE);
            if (am != null) am.playSoundEffect(android.media.AudioManager.FX_KEYPRESS_STANDARD);
        }

        int backCount = bestMatch.before.length();
        ic.beginBatchEdit();
        if (backCount > 0) {
            ic.deleteSurroundingText(backCount, 0);
        }
        ic.commitText(output, 1);
        ic.endBatchEdit();
        
        // Remember where the cursor ended up
        android.view.inputmethod.ExtractedText et = ic.getExtractedText(new android.view.inputmethod.ExtractedTextRequest(), 0);
        if (et != null) {
            selectionEnd = et.selectionEnd;
        }

        // 3. Trigger autocorrect if _#_!newsyllable is present
        if (hasNewSyllable) {
            android.view.inputmethod.InputConnection postIc = ic;
            if (keyboardSpec != null && preferences.getBoolean("autoCorrect", true) && postIc != null) {
                CharSequence cs = postIc.getTextBeforeCursor(50, 0);
                if (cs != null && cs.length() != 0) {
                    String text = cs.toString();
                    // The finished word lies between zero-width spaces, so nothing happens unless
                    // one exists past the start of the text.
                    int lastDelim = text.lastIndexOf(8203); // zero-width space U+200B
                    if (lastDelim > 0) {
                        int stopPos = -1;
                        if (text.length() > 0 && text.charAt(text.length() - 1) == '\u1031') {
                            // Text ending in U+1031: the word is the segment before the last delimiter
                            if (lastDelim > 0) {
                                stopPos = text.substring(0, lastDelim).lastIndexOf(8203);
                            }
                        } else {
                            // Look backwards for the previous delimiter
                            int prevDelim = text.substring(0, lastDelim).lastIndexOf(8203);
                            if (prevDelim < 0) return true;

                            // Substring between delimiters (Syllable)
                            String word = text.substring(prevDelim + 1, lastDelim);
                            // A one-character syllable is corrected only when the character before
                            // its delimiter lies in U+102B–U+103E.
                            if (word.length() == 1 && isMyanmarChar(word.charAt(0)) && prevDelim > 0) {
                                char prev = text.charAt(prevDelim - 1);
                                // Stop unless a Burmese mark (U+102B - U+103E) comes before the delimiter
                                if (prev < 0x102b || prev > 0x103e) return true;
                            }
                            if (prevDelim > 0) {
                                stopPos = text.substring(0, prevDelim).lastIndexOf(8203);
                            }
                            lastDelim = prevDelim;
                        }
                        int wordStart = stopPos + 1;
                        String segment = text.substring(wordStart, lastDelim);
            
                        if (!segment.isEmpty()) {
                            String wordBefore = segment.replace("\u200b", "");
                            if (!wordBefore.isEmpty()) {
                                // Validate all-Myanmar
                                for (int i = 0; i < wordBefore.length(); i++) {
                                    if (!isMyanmarChar(wordBefore.charAt(i))) {
                                        return true;
                                    }
                                }
                                // The context is taken from before the word, not from the syllable
                                // just typed.
                                String[] context = getLastWords(postIc, text.length() - lastDelim);
                                keyboardSpec.scoreCandidates(0, wordBefore, context[1], context[2]);
                                unnamed.Suggestion[] correctionSuggestions = keyboardSpec.suggestions;
                                
                                String bestBurmese = "";
                                if (correctionSuggestions.length > 0) {
                                    unnamed.Suggestion top = correctionSuggestions[0];
                                    if (top != null) {
                                        bestBurmese = top.displayWord;
                                        if (bestBurmese == null) bestBurmese = top.word;
                                    }
                                }

                                if (bestBurmese != null && !bestBurmese.isEmpty() && !bestBurmese.equals(wordBefore)) {
                                    unnamed.Suggestion[] latestSuggestions = keyboardSpec.suggestions;
                                    unnamed.Suggestion best = latestSuggestions.length > 0 ? latestSuggestions[0] : null;
                                    // Only swap if cost is relatively low (2.0 threshold) and the length is unchanged
                                    if (best != null && !(best.cost > 2.0) && bestBurmese.length() == wordBefore.length()) {
                                        // Example: text of length 20 with the word at 10..15
                                        // deletes the last 10 characters and commits the
                                        // replacement plus the 5 characters that followed the
                                        // word.
                                        int remaining = text.length() - lastDelim;
                                        postIc.beginBatchEdit();
                                        // Remove from the word start up to the cursor
                                        postIc.deleteSurroundingText(lastDelim - wordStart + remaining, 0);
                                        // Replacement plus the text after the word
                                        postIc.commitText(bestBurmese + text.substring(lastDelim), 1);
                                        postIc.endBatchEdit();
                                        return true;
                                    }
                                }
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Voice needs both the beta channel and the "featureVoice" flag.
     */
    public final boolean isVoiceEnabled() {
        if (!isBetaEnabled()) return false;
        return preferences.getBoolean("featureVoice", false);
    }

    /**
     * Gives a key its background and text colour from a theme style. A null name makes the
     * background transparent. "key_white_ng" is drawn as a flat gradient. Other names are drawable
     * fields looked up by reflection: a layer drawable's first layer becomes the gradient and its
     * other layers are tinted, while any other drawable is tinted and laid over the gradient.
     */
    public final void applyKeyStyle(Button button, String iconName, BackgroundStyle style) {
        if (iconName == null) {
            Drawable bg = button.getBackground();
            if (bg != null) bg.setAlpha(0);
            return;
        }
        
        GradientDrawable mainPath = style.buildGradient(inputService);
        int finalColor = style.textColor;

        // The key with id 32 gets its color at half alpha
        if (button.getId() == 32) {
            // The button whose id is 32 is the space bar, because updateLayout uses key codes as
            // ids; its colour keeps half the alpha. Example: 255 becomes 127.
            finalColor = android.graphics.Color.argb(android.graphics.Color.alpha(finalColor)/2, android.graphics.Color.red(finalColor), android.graphics.Color.green(finalColor), android.graphics.Color.blue(finalColor));
        }

        if (iconName.equals("key_white_ng")) {
            // Use Programmatic flat shape
            button.setBackground(mainPath);
        } else {
            // Other drawables are looked up by name via reflection, ids cached
            java.util.HashMap cache = drawableIdCache;
            Integer id = (Integer) cache.get(iconName);
            if (id == null) {
                try {
                    java.lang.reflect.Field f = DrawableIds.class.getDeclaredField(iconName);
                    // For a static field the argument to getInt is ignored.
                    id = f.getInt(f);
                } catch (Exception e) {
                    e.printStackTrace();
                    id = -1;
                }
                cache.put(iconName, id);
            }
            Drawable d = id != -1 ? ContextCompat.getDrawable(inputService, id) : null;

            if (d instanceof android.graphics.drawable.LayerDrawable) {
                // Mutate so the shared drawable state is not changed
                android.graphics.drawable.LayerDrawable ld = (android.graphics.drawable.LayerDrawable) d.mutate();
                
                if (ld.getNumberOfLayers() > 0) {
                    // We assume the first layer is the background/shape
                    int bgId = ld.getId(0);
                    if (bgId == -1) bgId = android.R.id.background; // Fallback if no ID

                    // Set the gradient to the specific shape layer
                    ld.setDrawableByLayerId(bgId, mainPath);

                    // Apply color only to the other layers
                    for (int i=0; i < ld.getNumberOfLayers(); i++) {
                        if (ld.getId(i) != bgId) {
                            Drawable layer = ld.getDrawable(i);
                            if (layer != null) {
                                layer.mutate().setColorFilter(finalColor, android.graphics.PorterDuff.Mode.SRC_IN);
                            }
                        }
                    }
                }
                button.setBackground(ld);
            } else {
                // Fallback for non-Layer icons
                if (d != null) {
                    d.mutate().setColorFilter(finalColor, android.graphics.PorterDuff.Mode.SRC_IN);
                }
                // Put the gradient behind the drawable
                button.setBackground(new LayerDrawable(new Drawable[] { mainPath, d }));
            }
        }
        
        // UPDATE TEXT COLOR
        button.setTextColor(finalColor);
    }

    /**
     * Landscape, or a screen at least 600 dp wide, counts.
     */
    public final boolean isTablet(android.content.res.Configuration config) {
        if (config == null) config = getResources().getConfiguration();
        return config.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE || config.screenWidthDp >= 600;
    }

    /**
     * Styles one key from the theme, loading the theme first if needed. A lit shift key, and the
     * number-switch key while numericMode is on, use the active style. The enter key takes its
     * search look while a search field has the input.
     */
    public final void styleKey(Button button, unnamed.KeyDefinition keyDefinition) {
        if (gestureHandler == null) applyThemeFromPrefs();
        if (gestureHandler == null) return;
        
        unnamed.BackgroundStyle style = gestureHandler.keyStyle;
        String label = keyDefinition.label;
        
        // Active shift and mode keys use the special style
        if ((label.equals("shift") && hasTextBeforeCursor) || 
            (label.equals("123") || label.equals("ABC") || label.equals("၁၂၃")) && numericMode) {
            style = gestureHandler.activeKeyStyle;
        }
        
        String iconName = keyDefinition.backgroundName;
        String finalIcon = (currentConnection != null && "enter".equals(iconName)) ? "gif_search_enter" : iconName;
        this.applyKeyStyle(button, finalIcon, style);
    }

    /**
     * The "keyboardHeight" percentage, clamped to 70–130. Example: 150 gives 1.3.
     */
    public final float getKeyboardScale() {
        if (preferences == null) return 1.0f;
        int percent = preferences.getInt("keyboardHeight", 100);
        if (percent < 70) percent = 70; // Safety clamp
        if (percent > 130) percent = 130;
        return percent / 100.0f;
    }

    /**
     * Colours the root, the toolbar and every panel built so far from the current theme. The
     * root's padding is saved first and put back at the end, because setting a background can
     * replace the padding.
     */
    public final void applyThemeColors() {
        if (gestureHandler == null) {
            applyThemeFromPrefs();
        }
        if (gestureHandler == null) {
            return;
        }
        int paddingLeft = rootLayout2.getPaddingLeft();
        int paddingTop = rootLayout2.getPaddingTop();
        int paddingRight = rootLayout2.getPaddingRight();
        int paddingBottom = rootLayout2.getPaddingBottom();
        // In handwriting mode the frame stays transparent and nothing else is recoloured.
        if (handwritingActive) {
            rootLayout2.setBackground(null);
            rootLayout2.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            return;
        }
        rootLayout2.setBackground(gestureHandler.background.createDrawable(inputService));
        BackgroundStyle background = gestureHandler.background;
        // The suggestion row takes the background's end colour for a gradient, so it continues the
        // gradient's bottom edge.
        if (background.isGradient()) {
            contentView.setBackgroundColor(background.endColor);
        } else {
            contentView.setBackgroundColor(background.startColor);
        }
        int textColor = gestureHandler.keyStyle.textColor;
        if (isPopupVisible) {
            // Assumes modeTabs holds at least six entries whenever isPopupVisible is true.
            for (int tab = 0; tab < 6; tab++) {
                TextView[] tabs = modeTabs;
                tabs[tab].setTextColor(textColor);
                // The slots' left compound drawables, such as the paste chip icon, are tinted to
                // match.
                Drawable[] compoundDrawables = tabs[tab].getCompoundDrawables();
                Drawable icon;
                if (compoundDrawables != null) {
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
            circle.setShape(1);
            KeyboardTheme theme = gestureHandler;
            // The restore button becomes a circle in the background colour at alpha 0xE6, or in a
            // fixed colour without a theme.
            circle.setColor(theme != null ? theme.background.startColor & 0xffffff | 0xe6000000 : -433969103);
            floatingRestoreButton.setBackground(circle);
        }
        if (hintText != null) {
            hintText.setTextColor(textColor & 0xffffff | 0x66000000);
        }
        if (extraLabel != null) {
            extraLabel.setTextColor(textColor);
        }
        if (counterText != null) {
            counterText.setTextColor(textColor);
        }
        if (gifSearchLayout != null) {
            BackgroundStyle barBackground = gestureHandler.background;
            if (barBackground.isGradient()) {
                gifSearchLayout.setBackgroundColor(barBackground.endColor);
            } else {
                gifSearchLayout.setBackgroundColor(barBackground.startColor);
            }
            TextView searchLabel = (TextView) gifSearchLayout.findViewById(ViewIds2.gifSearchLabel);
            if (searchLabel != null) {
                searchLabel.setTextColor(textColor);
            }
            TextView closeButton = (TextView) gifSearchLayout.findViewById(ViewIds2.btnGifClose);
            if (closeButton != null) {
                closeButton.setTextColor(textColor);
            }
            if (gifSearchInput != null) {
                gifSearchInput.setTextColor(textColor);
                gifSearchInput.setHintTextColor(textColor & 0xffffff | 0x50000000);
            }
        }
        // The theme is applied even to panels that are not attached, so they show the right
        // colours when they next open.
        GifKeyboardView gifView = gifKeyboardView;
        if (gifView != null) {
            KeyboardTheme theme = gestureHandler;
            if (theme != null) {
                gifView.rootLayout.setBackground(theme.background.createDrawable(gifView.getContext()));
            }
            gifView.textColor = textColor;
            TextView emptyText = gifView.statusText;
            if (emptyText != null) {
                emptyText.setTextColor(textColor & 0xffffff | 0x99000000);
            }
            TextView attribution = (TextView) gifView.rootLayout.findViewById(ViewIds2.gifAttribution);
            if (attribution != null) {
                attribution.setTextColor(textColor & 0xffffff | 0x66000000);
            }
            gifView.rebuildTermChips();
        }
        StickerKeyboardView stickerView = stickerKeyboardView;
        if (stickerView != null) {
            KeyboardTheme theme = gestureHandler;
            if (theme != null) {
                stickerView.rootLayout.setBackground(theme.background.createDrawable(stickerView.getContext()));
            }
            stickerView.textColor = textColor;
            TextView emptyText = stickerView.statusText;
            if (emptyText != null) {
                emptyText.setTextColor(textColor & 0xffffff | 0x99000000);
            }
            TextView footerText = stickerView.attributionText;
            if (footerText != null) {
                footerText.setTextColor(0x66000000 | textColor & 0xffffff);
            }
            stickerView.rebuildChips();
        }
        VoiceKeyboardView voiceView = voiceKeyboardView;
        if (voiceView != null) {
            KeyboardTheme theme = gestureHandler;
            TextView stopButton = voiceView.leftButton;
            TextView micButton = voiceView.micButton;
            if (theme != null) {
                // The voice panel gets the opaque background start colour. Its microphone button
                // gets a translucent filled circle and its stop button a 1.5 dp outlined circle.
                voiceView.rootLayout.setBackgroundColor(theme.background.startColor & 0xffffff | 0xff000000);
            }
            voiceView.onlineChip.setTextColor(textColor);
            micButton.setTextColor(textColor);
            voiceView.statusText.setTextColor(textColor);
            stopButton.setTextColor(textColor);
            voiceView.downloadChip.setTextColor(textColor);
            voiceView.langChip.setTextColor(textColor);
            voiceView.deleteButton.setTextColor(textColor);
            GradientDrawable micBackground = new GradientDrawable();
            micBackground.setShape(1);
            micBackground.setColor(textColor & 0xffffff | 0x30000000);
            micButton.setBackground(micBackground);
            GradientDrawable stopBackground = new GradientDrawable();
            stopBackground.setShape(1);
            stopBackground.setStroke((int) (voiceView.getResources().getDisplayMetrics().density * 1.5F), textColor);
            stopButton.setBackground(stopBackground);
            voiceView.waveform.invalidate();
        }
        // ── Handwriting panel ────────────────────────────────────────────
        if (previewPanel != null) {
            previewPanel.applyTheme(gestureHandler, textColor);
        }
        if (emojiSearchView != null) {
            emojiSearchView.applyTheme(gestureHandler, textColor);
        }
        if (emojiSearchAlt != null) {
            emojiSearchAlt.applyTheme(gestureHandler, textColor);
        }

        if (addButton != null) {
            applyKeyStyle(addButton, "add", gestureHandler.keyStyle);
        }
        if (addSuggestionLayout != null) {
            BackgroundStyle layoutBackground = gestureHandler.background;
            if (layoutBackground.isGradient()) {
                addSuggestionLayout.setBackgroundColor(layoutBackground.endColor);
            } else {
                addSuggestionLayout.setBackgroundColor(layoutBackground.startColor);
            }
            if (checkButton != null) {
                applyKeyStyle(checkButton, "check", gestureHandler.keyStyle);
            }
            if (cancelButton != null) {
                applyKeyStyle(cancelButton, "close", gestureHandler.keyStyle);
            }
            TextView suggestInput = (EditText) addSuggestionLayout.findViewById(ViewIds2.et_suggest);
            if (suggestInput != null) {
                suggestInput.setTextColor(textColor);
                suggestInput.setHintTextColor(textColor & 0xffffff | 0x50000000);
            }
        }

        if (rootLayout != null) {
            rootLayout.setBackground(gestureHandler.background.createDrawable(inputService));
        }

        // ── Sync keyPaint with theme ─────────────────────────────────────────
        KeyboardTheme theme = gestureHandler;
        int bg = theme.background.startColor;
        // From here on, accentColor carries the key text colour, which the suggestion slots and
        // later panels use.
        accentColor = textColor;
        if (keyPaint != null) {
            // The theme's strokeColor, when it has one, replaces the key text colour for the swipe
            // trails.
            Integer inkOverride = theme.strokeColor;
            keyPaint.setColor(inkOverride != null ? inkOverride.intValue()
                : theme.keyStyle.textColor);
        }

        EmojiKeyboardView emojiView = emojiKeyboardView;
        if (emojiView != null) {
            KeyboardTheme emojiTheme = gestureHandler;
            int color = accentColor;
            emojiView.rootLayout.setBackground(null);
            emojiView.categoryTabs.setTextColor(color);
            emojiView.categoryTabs.setIndicatorColor(color);
            View deleteButton = (Button) emojiView.rootLayout.findViewById(ViewIds2.deleteButton);
            if (deleteButton != null && emojiTheme != null) {
                GradientDrawable keyDrawable = emojiTheme.keyStyle.buildGradient(emojiView.getContext());
                Drawable currentBackground = deleteButton.getBackground();
                // The emoji delete button keeps its layered icon: the first layer becomes the key
                // gradient and the second is tinted.
                if (currentBackground instanceof LayerDrawable) {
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
            // Every emoji page adapter is refreshed so its cells take the new colour.
            ArrayList pageAdapters = emojiView.emojiAdapter.pageAdapters;
            int size = pageAdapters.size();
            for (int i = 0; i < size; i++) {
                ((EmojiPageAdapter) pageAdapters.get(i)).notifyDataSetChanged();
            }
        }

        ClipboardKeyboardView clipboardView = clipboardKeyboardView;
        if (clipboardView != null) {
            KeyboardTheme clipboardTheme = gestureHandler;
            int color = accentColor;
            if (clipboardTheme != null) {
                clipboardView.container.setBackground(clipboardTheme.background.createDrawable(clipboardView.getContext()));
            }
            TextView title = (TextView) clipboardView.container.findViewById(ViewIds2.tvClipboardTitle);
            if (title != null) {
                title.setTextColor(color);
            }
            TextView clearAll = (TextView) clipboardView.container.findViewById(ViewIds2.btnClearAll);
            if (clearAll != null) {
                clearAll.setTextColor(color);
            }
            TextView close = (TextView) clipboardView.container.findViewById(ViewIds2.btnCloseClipboard);
            if (close != null) {
                close.setTextColor(color);
            }
            TextView emptyText = (TextView) clipboardView.container.findViewById(ViewIds2.tvEmptyText);
            if (emptyText != null) {
                emptyText.setTextColor(color & 0xffffff | 0x99000000);
            }
            TextView emptyIcon = (TextView) clipboardView.container.findViewById(ViewIds2.tvEmptyIcon);
            if (emptyIcon != null) {
                emptyIcon.setTextColor(color & 0xffffff | 0x99000000);
            }
            View divider = clipboardView.container.findViewById(ViewIds2.clipboardDivider);
            if (divider != null) {
                divider.setBackgroundColor(color & 0xffffff | 0x33000000);
            }
            ClipboardAdapter adapter = clipboardView.adapter;
            if (adapter != null) {
                adapter.textColor = color;
                adapter.notifyDataSetChanged();
            }
        }

        if (menuKeyboardView != null) {
            KeyboardTheme menuTheme = gestureHandler;
            int color = accentColor;
            if (menuTheme != null) {
                menuKeyboardView.container.setBackgroundColor(menuTheme.background.startColor & 0xffffff | 0xff000000);
            }
            MenuAdapter adapter = menuKeyboardView.adapter;
            adapter.textColor = color;
            adapter.notifyDataSetChanged();
        }
        if (themeKeyboardView != null) {
            KeyboardTheme themeListTheme = gestureHandler;
            int color = accentColor;
            if (themeListTheme != null) {
                themeKeyboardView.rootLayout.setBackground(themeListTheme.background.createDrawable(themeKeyboardView.getContext()));
            }
            TextView title = (TextView) themeKeyboardView.rootLayout.findViewById(ViewIds2.tvThemeTitle);
            if (title != null) {
                title.setTextColor(color);
            }
            TextView close = (Button) themeKeyboardView.rootLayout.findViewById(ViewIds2.btnCloseTheme);
            if (close != null) {
                close.setTextColor(color);
            }
            ThemeListAdapter adapter = themeKeyboardView.themeAdapter;
            if (adapter != null) {
                adapter.textColor = color;
                adapter.notifyDataSetChanged();
            }
        }
        if (keyboardState != null) {
            keyboardState.applyColors(gestureHandler, accentColor);
        }

        // ── Padding safety net ───────────────────────────────────────────
        // Setting a background may replace the padding, so restore it.
        rootLayout2.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Clamps 42% of the screen height between 152 dp and 208 dp, then applies the height scale.
     * Example: density 2 and 1000 px give min(416, 420) = 416, which stays above 304.
     */
    public final float getKeyboardHeight(DisplayMetrics dm) {
        float height = Math.max(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 152f, dm),
                Math.min(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 208f, dm), dm.heightPixels * 0.42f));
        return getKeyboardScale() * height;
    }

    @Override
    public final void onComputeInsets(InputMethodService.Insets outInsets) {
        super.onComputeInsets(outInsets);
        // Only override insets while in handwriting mode with the restore button shown.
        if (handwritingActive && floatingRestoreButton != null
                && floatingRestoreButton.getVisibility() == View.VISIBLE) {
            // Insets at the window's full height tell the system the keyboard covers none of the
            // app. The restore button is the only touchable region, so other touches reach the app
            // below.
            int height = rootLayout2 != null ? rootLayout2.getHeight() : 0;
            outInsets.visibleTopInsets = height;
            outInsets.contentTopInsets = height;
            outInsets.touchableInsets = InputMethodService.Insets.TOUCHABLE_INSETS_REGION;
            int[] locOnScreen = new int[2];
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

        inputService = this;
        orientation = newConfig.orientation;

        // Recompute center-split whenever the configuration changes.
        if (preferences != null) {
            // The split layout is only used on wide or landscape screens.
            centerSplitRows = preferences.getBoolean("splitModeWide", false)
                           && isTablet(newConfig);
        }

        allocateKeyboard();
        updateLayout();
        updateCloudToggleState();
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // Load Myanmar Unicode Yayitafter script from app internal assets.
        try {
            java.io.InputStream is = getAssets().open("keyboard_scripts/mm-unicode-yayitafter.ikl");
            java.io.BufferedReader br = new java.io.BufferedReader(
                    new java.io.InputStreamReader(is, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            int len;
            while ((len = br.read(buf)) != -1) sb.append(buf, 0, len);
            br.close();

            LayoutParser parser = new LayoutParser(sb.toString());

            if ("OK".equals(parser.status)) {
                mmKeymap = new java.util.HashMap<>();
                ArrayList pc = parser.contextKeys;
                ArrayList pi = parser.inputs;
                ArrayList po = parser.outputs;
                ArrayList pn = parser.lineNumbers;
                for (int i = 0; i < pi.size(); i++) {
                    String input = (String) pi.get(i);
                    String prevCtx = (String) pc.get(i);
                    String output = (String) po.get(i);
                    String lineNo = (String) pn.get(i);
                    List crs = (List) mmKeymap.get(input);
                    // Rules for the same input keep their order, which decides ties in
                    // handleShortcut.
                    if (crs == null) { crs = new ArrayList<>(); mmKeymap.put(input, crs); }
                    DictionaryEntry cr = new DictionaryEntry();
                    cr.before = prevCtx;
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
        preferences = new AppPreferences(this);
        settings = preferences;
        appContext = getApplicationContext();
        consumerRegistry = new SampleDatabase(DatabaseProvider.provide(this));
        EmojiDao store = new EmojiDao(this, 11);
        clipboardStore = store;
        store.database = ((ClipboardSQLiteHelper) store.helper).getWritableDatabase();
        // Register real-time clipboard change listener
        ClipboardManager clipManager =
                (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipManager != null) {
            clipManager.addPrimaryClipChangedListener(clipboardChangeListener);
        }
    }

    /**
     * Builds the whole input view. This includes the six suggestion slots, the toolbar glyphs and
     * the restored layout, unless the keyboard is locked. It also sets the navigation bar colour,
     * the point pool, the preview popup and the trail paints. The suggestion worker thread starts
     * unless one is running, and a cloud sync task is queued.
     */
    @Override
    public final View onCreateInputView() {
        currentText = "";
        composingText = "";
        rootLayout2 = (RelativeLayout) getLayoutInflater().inflate(LayoutIds.keyboard, null);
        ListenerFactory insetsListener = new ListenerFactory(6);
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout2, insetsListener);
        inputService = this;
        keyboardLayout2 = (LinearLayout) rootLayout2.findViewById(ViewIds2.keyboardLayout);
        keyboardView = keyboardLayout2;
        iconView = (ImageView) rootLayout2.findViewById(ViewIds2.keyboardSensor);
        contentView = (View) rootLayout2.findViewById(ViewIds2.suggestion_layout);
        scrollView = (HorizontalScrollView) rootLayout2.findViewById(ViewIds2.hsv_suggestions);
        suggestionsContainer = (LinearLayout)rootLayout2.findViewById(ViewIds2.suggestionsContainer);
        isPopupVisible = false;
        if (suggestionsContainer != null) {
            // Exactly six slots are made; showCandidates, clearSuggestions and applyThemeColors
            // index all six.
            for (int i = 0; i < 6; i++) {
                TextView textView = new TextView(inputService);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                int z = dpToPx(5);
                layoutParams.setMargins(z, z, z, z);
                textView.setLayoutParams(layoutParams);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setGravity(17);
                textView.setMaxLines(1);
                int z2 = dpToPx(10);
                textView.setPadding(z2, 0, z2, 0);
                textView.setTextColor(accentColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                textView.setText("");
                textView.setOnClickListener(repeatHandler);
                TextView[] textViewArr = modeTabs;
                textViewArr[i] = textView;
                textView.setVisibility(View.GONE);
                suggestionsContainer.addView(textViewArr[i]);
            }
            isPopupVisible = true;
        }
        hintText = (TextView) contentView.findViewById(ViewIds2.btnMenu);
        emojiButton = (TextView) contentView.findViewById(ViewIds2.emojiButton);
        if (iconTypeface == null) {
            try {
                iconTypeface = Typeface.createFromAsset(inputService.getAssets(), "fa-solid-900.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Typeface iconFace = iconTypeface;
        if (iconFace != null) {
            hintText.setTypeface(iconFace);
            emojiButton.setTypeface(iconTypeface);
        }
        hintText.setText("\ue0b5");
        emojiButton.setText("\uf118");
        candidateText2 = (TextView) contentView.findViewById(ViewIds2.gifButton);
        candidateText2.setVisibility(gifEnabled ? View.VISIBLE : View.GONE);
        voiceLabel = (TextView) contentView.findViewById(ViewIds2.stickerButton);
        Typeface iconFace1 = iconTypeface;
        if (iconFace1 != null) {
            voiceLabel.setTypeface(iconFace1);
        }
        voiceLabel.setText("\uf249");
        voiceLabel.setVisibility(stickersSupported ? 0 : View.GONE);
        clipboardButton = (TextView) contentView.findViewById(ViewIds2.clipboardButton);
        Typeface iconFace2 = iconTypeface;
        if (iconFace2 != null) {
            clipboardButton.setTypeface(iconFace2);
        }
        clipboardButton.setText("\uf328");
        emojiCountText = (TextView) contentView.findViewById(ViewIds2.hwLangButton);
        Typeface iconFace3 = iconTypeface;
        if (iconFace3 != null) {
            emojiCountText.setTypeface(iconFace3);
        }
        emojiCountText.setText("\uf0ac");
        counterText = (TextView) contentView.findViewById(ViewIds2.hwLangLabel);
        handwritingExpandButton = (TextView) contentView.findViewById(ViewIds2.hwExpandButton);
        Typeface iconFace4 = iconTypeface;
        if (iconFace4 != null) {
            handwritingExpandButton.setTypeface(iconFace4);
        }
        extraLabel = (TextView) contentView.findViewById(ViewIds2.hwMinimizeButton);
        Typeface iconFace5 = iconTypeface;
        if (iconFace5 != null) {
            extraLabel.setTypeface(iconFace5);
        }
        extraLabel.setText("\uf066");
        floatingRestoreButton = (TextView) rootLayout2.findViewById(ViewIds2.floatingRestoreButton);
        Typeface iconFace6 = iconTypeface;
        if (iconFace6 != null) {
            floatingRestoreButton.setTypeface(iconFace6);
        }
        floatingRestoreButton.setText("\uf11c");
        handwritingActive = false;
        candidateView = (TextView) contentView.findViewById(ViewIds2.handwritingButton);
        Typeface iconFace7 = iconTypeface;
        if (iconFace7 != null) {
            candidateView.setTypeface(iconFace7);
        }
        candidateView.setText("\uf304");
        voiceButton = (TextView) contentView.findViewById(ViewIds2.voiceButton);
        Typeface iconFace8 = iconTypeface;
        if (iconFace8 != null) {
            voiceButton.setTypeface(iconFace8);
        }
        voiceButton.setText("\uf130");
        voiceInlineLayout = (LinearLayout) rootLayout2.findViewById(ViewIds2.voice_inline_layout);
        voiceInlineStatus = (TextView) rootLayout2.findViewById(ViewIds2.voiceInlineStatus);
        suggestionStripView = voiceInlineStatus;
        waveformView = (VoiceWaveformView) rootLayout2.findViewById(ViewIds2.voiceInlineWave);
        gifSearchLayout = (LinearLayout) rootLayout2.findViewById(ViewIds2.gif_search_layout);
        gifSearchInput = (EditText) rootLayout2.findViewById(ViewIds2.et_gif_search);
        currentConnection = null;
        gifSearchVisible = false;
        if (iconTypeface != null) {
            ((TextView) gifSearchLayout.findViewById(ViewIds2.btnGifClose)).setTypeface(iconTypeface);
            ((TextView) gifSearchLayout.findViewById(ViewIds2.gifSearchLabel)).setTypeface(iconTypeface);
        }
        addButton = (Button) contentView.findViewById(ViewIds2.btnAdd);
        addSuggestionLayout = (View) rootLayout2.findViewById(ViewIds2.add_suggestion_layout);
        checkButton = (Button) rootLayout2.findViewById(ViewIds2.btnSubmit);
        cancelButton = (Button) rootLayout2.findViewById(ViewIds2.btnCancel);
        rootLayout = (ConstraintLayout) rootLayout2.findViewById(ViewIds2.banner);
        preferences = new AppPreferences(inputService);
        // Unlocked means an "apiKey" is stored and "canUseKeyboard" still allows it.
        autoCorrectEnabled = preferences.getString("apiKey", null) != null && preferences.getBoolean("canUseKeyboard", true);
        applyThemeFromPrefs();
        inputMode2 = (int) preferences.getLong("last_language", 1);
        lastMyanmarLanguage = (int) preferences.getLong("last_myanmar_language", 0);
        if (!autoCorrectEnabled || preferences.getBoolean("threatDetected", false)) {
            inputMode2 = 1;
        }
        if (inputMode2 != 3) {
            inputMode = 0;
        }
        // Runs only when the first applyThemeFromPrefs() left no theme; the null check below still
        // covers a second failure.
        if (gestureHandler == null) {
            applyThemeFromPrefs();
        }
        KeyboardTheme theme = gestureHandler;
        int parseColor = theme != null ? theme.background.startColor : Color.parseColor("#222831");
        Window window = getWindow().getWindow();
        // A missing window throws here rather than later.
        Objects.requireNonNull(window);
        window.setNavigationBarColor(parseColor);
        orientation = getResources().getConfiguration().orientation;
        candidateList3 = new ArrayList();
        swipePath = new ArrayList();
        trails = new ArrayList();
        candidateList2 = new ArrayList();
        keyPoolIndex = 0;
        // The pool is refilled on every view creation, so the touch listener never meets null
        // slots.
        for (int i2 = 0; i2 < 512; i2++) {
            Point point = new Point(0.0F, 0.0F);
            keyBuffer[i2] = point;
        }
        keyPreviewPopup = new PopupWindow(inputService);
        keyPreviewPopup.setBackgroundDrawable(ContextCompat.getDrawable(inputService, DrawableIds.key_preview_ng));
        keyPreviewPopup.setContentView(LayoutInflater.from(inputService).inflate(LayoutIds.preview, rootLayout2, false));
        previewText = (TextView) keyPreviewPopup.getContentView().findViewById(ViewIds2.keyPreview);
        previewLayout = (LinearLayout) keyPreviewPopup.getContentView().findViewById(ViewIds2.switchLanguageLayout);
        if (myanmarTypeface == null) {
            myanmarTypeface = Typeface.createFromAsset(inputService.getAssets(), "mymm.ttf");
        }
        if (inputMode2 == 0) {
            previewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
            previewText.setTypeface(myanmarTypeface);
        }
        keyPaint = new Paint();
        keyPaint.setColor(accentColor);
        keyPaint.setStrokeWidth(20.0f);
        keyPaint.setDither(true);
        keyPaint.setStyle(Paint.Style.STROKE);
        keyPaint.setStrokeJoin(Paint.Join.ROUND);
        keyPaint.setStrokeCap(Paint.Cap.ROUND);
        keyPaint.setPathEffect(new CornerPathEffect(20.0f));
        keyPaint.setAntiAlias(true);
        highlightPaint = new Paint(keyPaint);
        highlightPaint.setColor(Color.parseColor("#440000FF"));
        highlightPaint.setStrokeWidth(15.0f);
        // Only one worker runs at a time; a living thread from an earlier view is kept.
        if (workerThread == null || !workerThread.isAlive()) {
            workerThread = new HandlerThread("SuggestionThread", 10);
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
        CloudSyncService cloudSyncService = new CloudSyncService(this);
        AnimationTask animationTask= new AnimationTask(6);
        TaskRunnable taskRunnable2 = new TaskRunnable(9, cloudSyncService, animationTask);
        cloudSyncService.executor.execute(taskRunnable2);
        return rootLayout2;
    }

    @Override
    public final void onDestroy() {
        VoiceKeyboardView voiceKeyboardView = this.voiceKeyboardView;
        if (voiceKeyboardView != null) {
            voiceKeyboardView.stopListening();
            this.voiceKeyboardView = null;
        }
        VoiceTrainer voiceTrainer = this.keyboardState;
        if (voiceTrainer != null) {
            voiceTrainer.reset();
            VoiceTrainer trainer = this.keyboardState;
            SampleDatabase pendingTask = trainer.pendingTask;
            if (pendingTask != null) {
                pendingTask.close();
                trainer.pendingTask = null;
            }
            this.keyboardState = null;
        }
        HandlerThread handlerThread = this.workerThread;
        if (handlerThread != null) {
            handlerThread.quitSafely();
            this.workerThread = null;
            this.workerHandler = null;
        }
        super.onDestroy();
        EmojiDao store = this.clipboardStore;
        if (store != null) {
            ((ClipboardSQLiteHelper) store.helper).close();
        }
        ClipboardManager systemService = (ClipboardManager) getSystemService("clipboard");
        if (systemService != null) {
            systemService.removePrimaryClipChangedListener(this.clipboardChangeListener);
        }
    }

    @Override
    public final boolean onEvaluateInputViewShown() {
        super.onEvaluateInputViewShown();
        return true;
    }

    @Override
    public final void onFinishInput() {
        super.onFinishInput();
        this.numericMode = false;
        clearSuggestions();
        this.inputViewShown = false;
        this.lastCommitTime = 0;
        this.contextMap.clear();
        this.frequencyMap.clear();
        this.keyTypeMap.clear();
        this.keyCache.clear();
        this.keyCache2.clear();
        this.keyAliasMap.clear();
        this.lastKeyIndex = -1;
        this.isComposing = false;
        this.isComposing2 = false;
        View view = keyboardLayout2;
        // The key layout is hidden while another panel is open; close every panel.
        if (view != null && view.getVisibility() == 8) {
            restoreKeyboard();
            hideEmojiKeyboard();
            removeMenuView();
            hideClipboardKeyboard();
            removeThemeView();
            removeVoiceView();
            removePopupCard();
        }
        this.resetKeyboardState();
        this.removeStickerView();
    }

    @Override
    public final void onFinishInputView(boolean z) {
        HandwritingKeyboardView handwritingKeyboardView = previewPanel;
        if (handwritingKeyboardView != null && inputMode == 2) {
            handwritingKeyboardView.inputView.clear();
            previewPanel.inputView.clear();
        }
        VoiceKeyboardView voiceView = this.voiceKeyboardView;
        if (voiceView != null) {
            voiceView.stopListening();
        }
        VoiceTrainer voiceTrainer = this.keyboardState;
        if (voiceTrainer != null) {
            voiceTrainer.reset();
        }
        this.mainHandler.removeCallbacks(this.commitTask);
        super.onFinishInputView(z);
        SampleDatabase registryAdapter = this.consumerRegistry;
        if (registryAdapter != null) {
            KeyConsumer consumer = this.consumerKey;
            Checks.requireNotNull("consumer", consumer);
            ConsumerJobRegistry api = (ConsumerJobRegistry) registryAdapter.registry;
            LinkedHashMap consumers = (LinkedHashMap) api.jobs;
            ReentrantLock reentrantLock = (ReentrantLock) api.lock;
            reentrantLock.lock();
            try {
                ConsumerRegistration registration = (ConsumerRegistration) consumers.get(consumer);
                if (registration != null) {
                    registration.cancel(null);
                }
                ConsumerRegistration removed = (ConsumerRegistration) consumers.remove(consumer);
                return;
            } finally {
                reentrantLock.unlock();
            }
        } else {
            return;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // Alt or Ctrl + Space
            if (keyCode == KeyEvent.KEYCODE_SPACE && (event.isAltPressed() || event.isCtrlPressed())) {
                cycleLanguage();
                consumedKeys.add(keyCode);
                return true;
            }
            // Intercept Myanmar keys only if no Ctrl/Alt/Meta modifiers are pressed,
            // so shortcuts like Ctrl+C and Ctrl+V pass through
            if (!(event.isCtrlPressed() || event.isAltPressed() || event.isMetaPressed())) {
                if (preferences != null && preferences.getBoolean("physicalMyanmar", true) && (inputMode2 == 0 || inputMode2 == 4)) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        // Keyboard.KEYCODE_DELETE is -5, handleKey's delete code.
                        handleKey(Keyboard.KEYCODE_DELETE);
                        consumedKeys.add(keyCode);
                        return true;
                    }

                    // Myanmar physical layout starts here
                    final boolean shifted = event.isShiftPressed() || event.isCapsLockOn();
                    String myanmarCode = null;
                    String hardwareLayout = preferences.getString("hardwareLayout", "zawcode");
                    // "hardwareLayout" picks between the "myanmar3" tables and the default tables
                    // below.
                    boolean isFunCode = "myanmar3".equals(hardwareLayout);
                    if (shifted) {
                        if (isFunCode) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_0: myanmarCode = "\u1040"; break;
                                case KeyEvent.KEYCODE_1: myanmarCode = "\u1041"; break;
                                case KeyEvent.KEYCODE_2: myanmarCode = "\u1042"; break;
                                case KeyEvent.KEYCODE_3: myanmarCode = "\u1043"; break;
                                case KeyEvent.KEYCODE_4: myanmarCode = "\u1044"; break;
                                case KeyEvent.KEYCODE_5: myanmarCode = "\u1045"; break;
                                case KeyEvent.KEYCODE_6: myanmarCode = "\u1046"; break;
                                case KeyEvent.KEYCODE_7: myanmarCode = "\u1047"; break;
                                case KeyEvent.KEYCODE_8: myanmarCode = "\u1048"; break;
                                case KeyEvent.KEYCODE_9: myanmarCode = "\u1049"; break;
                                case KeyEvent.KEYCODE_A: myanmarCode = "\u1017"; break;
                                case KeyEvent.KEYCODE_B: myanmarCode = "\u101a"; break;
                                case KeyEvent.KEYCODE_C: myanmarCode = "\u1003"; break;
                                case KeyEvent.KEYCODE_D: myanmarCode = "\u102e"; break;
                                case KeyEvent.KEYCODE_E: myanmarCode = "\u104e"; break;
                                case KeyEvent.KEYCODE_F: myanmarCode = "\u1039"; break;
                                case KeyEvent.KEYCODE_G: myanmarCode = "\u103d"; break;
                                case KeyEvent.KEYCODE_H: myanmarCode = "\u1036"; break;
                                case KeyEvent.KEYCODE_I: myanmarCode = "\u103f"; break;
                                case KeyEvent.KEYCODE_J: myanmarCode = "\u1032"; break;
                                case KeyEvent.KEYCODE_K: myanmarCode = "\u1012"; break;
                                case KeyEvent.KEYCODE_L: myanmarCode = "\u1013"; break;
                                case KeyEvent.KEYCODE_M: myanmarCode = "\u1026"; break;
                                case KeyEvent.KEYCODE_N: myanmarCode = "\u1009"; break;
                                case KeyEvent.KEYCODE_O: myanmarCode = "\u100f"; break;
                                case KeyEvent.KEYCODE_Q: myanmarCode = "\u100d"; break;
                                case KeyEvent.KEYCODE_R: myanmarCode = "\u1024"; break;
                                case KeyEvent.KEYCODE_S: myanmarCode = "\u103e"; break;
                                case KeyEvent.KEYCODE_T: myanmarCode = "\u104c"; break;
                                case KeyEvent.KEYCODE_U: myanmarCode = "\u104d"; break;
                                case KeyEvent.KEYCODE_V: myanmarCode = "\u1020"; break;
                                case KeyEvent.KEYCODE_W: myanmarCode = "\u1023"; break;
                                case KeyEvent.KEYCODE_X: myanmarCode = "\u100c"; break;
                                case KeyEvent.KEYCODE_Y: myanmarCode = "\u1025"; break;
                                case KeyEvent.KEYCODE_Z: myanmarCode = "\u1007"; break;
                                default: myanmarCode = null; break;
                            }
                        } else {
                            // Zawgyi layout, shifted variants
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_SPACE: myanmarCode = " "; break;
                                case KeyEvent.KEYCODE_0: myanmarCode = ")"; break;
                                case KeyEvent.KEYCODE_1: myanmarCode = "\u100d"; break;
                                case KeyEvent.KEYCODE_2: myanmarCode = "\u100f\u1039\u100d"; break;
                                case KeyEvent.KEYCODE_3: myanmarCode = "\u100b"; break;
                                case KeyEvent.KEYCODE_4: myanmarCode = "\u104c"; break;
                                case KeyEvent.KEYCODE_5: myanmarCode = "%"; break;
                                case KeyEvent.KEYCODE_6: myanmarCode = "/"; break;
                                case KeyEvent.KEYCODE_7: myanmarCode = "\u101b"; break;
                                case KeyEvent.KEYCODE_8: myanmarCode = "\u1002"; break;
                                case KeyEvent.KEYCODE_9: myanmarCode = "("; break;
                                case KeyEvent.KEYCODE_A: myanmarCode = "\u1017"; break;
                                case KeyEvent.KEYCODE_B:
                                case KeyEvent.KEYCODE_M:
                                case KeyEvent.KEYCODE_N:
                                    myanmarCode = "\u103c"; break;
                                case KeyEvent.KEYCODE_C: myanmarCode = "\u1003"; break;
                                case KeyEvent.KEYCODE_D: myanmarCode = "\u102e"; break;
                                case KeyEvent.KEYCODE_E: myanmarCode = "\u1014"; break;
                                case KeyEvent.KEYCODE_F: myanmarCode = "\u1004\u103a\u1039"; break;
                                case KeyEvent.KEYCODE_G: myanmarCode = "\u103d"; break;
                                case KeyEvent.KEYCODE_H: myanmarCode = "\u1036"; break;
                                case KeyEvent.KEYCODE_I: myanmarCode = "\u103e\u102f"; break;
                                case KeyEvent.KEYCODE_J: myanmarCode = "\u1032"; break;
                                case KeyEvent.KEYCODE_K: myanmarCode = "\u102f"; break;
                                case KeyEvent.KEYCODE_L: myanmarCode = "\u1030"; break;
                                case KeyEvent.KEYCODE_O: myanmarCode = "\u1025"; break;
                                case KeyEvent.KEYCODE_P: myanmarCode = "\u100f"; break;
                                case KeyEvent.KEYCODE_Q: myanmarCode = "\u103b\u103e"; break;
                                case KeyEvent.KEYCODE_R: myanmarCode = "\u103b\u103d"; break;
                                case KeyEvent.KEYCODE_S: myanmarCode = "\u103e"; break;
                                case KeyEvent.KEYCODE_T: myanmarCode = "\u103d\u103e"; break;
                                case KeyEvent.KEYCODE_U:
                                case KeyEvent.KEYCODE_Y:
                                    myanmarCode = "\u1037"; break;
                                case KeyEvent.KEYCODE_V: myanmarCode = "\u1020"; break;
                                case KeyEvent.KEYCODE_W: myanmarCode = "\u103b\u103d\u103e"; break;
                                case KeyEvent.KEYCODE_X: myanmarCode = "\u100c"; break;
                                case KeyEvent.KEYCODE_Z: myanmarCode = "\u1007"; break;
                                case KeyEvent.KEYCODE_COMMA: myanmarCode = "\u101d"; break;
                                case KeyEvent.KEYCODE_PERIOD: myanmarCode = "\u1008"; break;
                                case KeyEvent.KEYCODE_MINUS: myanmarCode = "\u00d7"; break;
                                case KeyEvent.KEYCODE_EQUALS: myanmarCode = "+"; break;
                                case KeyEvent.KEYCODE_LEFT_BRACKET: myanmarCode = "\u1027"; break;
                                case KeyEvent.KEYCODE_RIGHT_BRACKET: myanmarCode = "}"; break;
                                case KeyEvent.KEYCODE_BACKSLASH: myanmarCode = "\u100b\u1039\u100c"; break;
                                case KeyEvent.KEYCODE_SEMICOLON: myanmarCode = "\u102b\u103a"; break;
                                case KeyEvent.KEYCODE_APOSTROPHE: myanmarCode = "\u1013"; break;
                                case KeyEvent.KEYCODE_SLASH: myanmarCode = "\u104a"; break;
                                default: myanmarCode = null; break;
                            }
                        }
                    }

                    // Unshifted mapping, also used when a shifted key has no mapping of its own
                    if (myanmarCode == null) {
                        if (isFunCode) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_SPACE: myanmarCode = " "; break;
                                case KeyEvent.KEYCODE_GRAVE: myanmarCode = "\u1039"; break;
                                case KeyEvent.KEYCODE_SEMICOLON: myanmarCode = "\u1038"; break;
                                case KeyEvent.KEYCODE_0: myanmarCode = "\u104f"; break;
                                case KeyEvent.KEYCODE_1: myanmarCode = "\u1008"; break;
                                case KeyEvent.KEYCODE_2: myanmarCode = "\u101d"; break;
                                case KeyEvent.KEYCODE_3: myanmarCode = "\u100b"; break;
                                case KeyEvent.KEYCODE_4: myanmarCode = "\u1029"; break;
                                case KeyEvent.KEYCODE_5: myanmarCode = "\u102a"; break;
                                case KeyEvent.KEYCODE_6: myanmarCode = "\u101b"; break;
                                case KeyEvent.KEYCODE_7: myanmarCode = "\u1002"; break;
                                case KeyEvent.KEYCODE_8: myanmarCode = "\u101f"; break;
                                case KeyEvent.KEYCODE_9: myanmarCode = "\u1027"; break;
                                case KeyEvent.KEYCODE_A: myanmarCode = "\u1031"; break;
                                case KeyEvent.KEYCODE_B: myanmarCode = "\u1018"; break;
                                case KeyEvent.KEYCODE_C: myanmarCode = "\u1001"; break;
                                case KeyEvent.KEYCODE_D: myanmarCode = "\u102d"; break;
                                case KeyEvent.KEYCODE_E: myanmarCode = "\u1014"; break;
                                case KeyEvent.KEYCODE_F: myanmarCode = "\u103a"; break;
                                case KeyEvent.KEYCODE_G: myanmarCode = "\u102b"; break;
                                case KeyEvent.KEYCODE_H: myanmarCode = "\u1037"; break;
                                case KeyEvent.KEYCODE_I: myanmarCode = "\u1004"; break;
                                case KeyEvent.KEYCODE_J: myanmarCode = "\u103c"; break;
                                case KeyEvent.KEYCODE_K: myanmarCode = "\u102f"; break;
                                case KeyEvent.KEYCODE_L: myanmarCode = "\u1030"; break;
                                case KeyEvent.KEYCODE_M: myanmarCode = "\u102c"; break;
                                case KeyEvent.KEYCODE_N: myanmarCode = "\u100a"; break;
                                case KeyEvent.KEYCODE_O: myanmarCode = "\u101e"; break;
                                case KeyEvent.KEYCODE_P: myanmarCode = "\u1005"; break;
                                case KeyEvent.KEYCODE_Q: myanmarCode = "\u1006"; break;
                                case KeyEvent.KEYCODE_R: myanmarCode = "\u1019"; break;
                                case KeyEvent.KEYCODE_S: myanmarCode = "\u103b"; break;
                                case KeyEvent.KEYCODE_T: myanmarCode = "\u1021"; break;
                                case KeyEvent.KEYCODE_U: myanmarCode = "\u1000"; break;
                                case KeyEvent.KEYCODE_V: myanmarCode = "\u101c"; break;
                                case KeyEvent.KEYCODE_W: myanmarCode = "\u1010"; break;
                                case KeyEvent.KEYCODE_X: myanmarCode = "\u1011"; break;
                                case KeyEvent.KEYCODE_Y: myanmarCode = "\u1015"; break;
                                case KeyEvent.KEYCODE_Z: myanmarCode = "\u1016"; break;
                                case KeyEvent.KEYCODE_COMMA: myanmarCode = "\u104a"; break;
                                case KeyEvent.KEYCODE_PERIOD: myanmarCode = "\u104b"; break;
                                default: myanmarCode = null; break;
                            }
                        } else {
                            // Zawgyi layout, unshifted
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_SPACE: myanmarCode = " "; break;
                                case KeyEvent.KEYCODE_0: myanmarCode = "\u1040"; break;
                                case KeyEvent.KEYCODE_1: myanmarCode = "\u1041"; break;
                                case KeyEvent.KEYCODE_2: myanmarCode = "\u1042"; break;
                                case KeyEvent.KEYCODE_3: myanmarCode = "\u1043"; break;
                                case KeyEvent.KEYCODE_4: myanmarCode = "\u1044"; break;
                                case KeyEvent.KEYCODE_5: myanmarCode = "\u1045"; break;
                                case KeyEvent.KEYCODE_6: myanmarCode = "\u1046"; break;
                                case KeyEvent.KEYCODE_7: myanmarCode = "\u1047"; break;
                                case KeyEvent.KEYCODE_8: myanmarCode = "\u1048"; break;
                                case KeyEvent.KEYCODE_9: myanmarCode = "\u1049"; break;
                                case KeyEvent.KEYCODE_A: myanmarCode = "\u1031"; break;
                                case KeyEvent.KEYCODE_B: myanmarCode = "\u1018"; break;
                                case KeyEvent.KEYCODE_C: myanmarCode = "\u1001"; break;
                                case KeyEvent.KEYCODE_D: myanmarCode = "\u102d"; break;
                                case KeyEvent.KEYCODE_E: myanmarCode = "\u1014"; break;
                                case KeyEvent.KEYCODE_F: myanmarCode = "\u103a"; break;
                                case KeyEvent.KEYCODE_G: myanmarCode = "\u102b"; break;
                                case KeyEvent.KEYCODE_H: myanmarCode = "\u1037"; break;
                                case KeyEvent.KEYCODE_I: myanmarCode = "\u1004"; break;
                                case KeyEvent.KEYCODE_J: myanmarCode = "\u103c"; break;
                                case KeyEvent.KEYCODE_K: myanmarCode = "\u102f"; break;
                                case KeyEvent.KEYCODE_L: myanmarCode = "\u1030"; break;
                                case KeyEvent.KEYCODE_M: myanmarCode = "\u102c"; break;
                                case KeyEvent.KEYCODE_N: myanmarCode = "\u100a"; break;
                                case KeyEvent.KEYCODE_O: myanmarCode = "\u101e"; break;
                                case KeyEvent.KEYCODE_P: myanmarCode = "\u1005"; break;
                                case KeyEvent.KEYCODE_Q: myanmarCode = "\u1006"; break;
                                case KeyEvent.KEYCODE_R: myanmarCode = "\u1019"; break;
                                case KeyEvent.KEYCODE_S: myanmarCode = "\u103b"; break;
                                case KeyEvent.KEYCODE_T: myanmarCode = "\u1021"; break;
                                case KeyEvent.KEYCODE_U: myanmarCode = "\u1000"; break;
                                case KeyEvent.KEYCODE_V: myanmarCode = "\u101c"; break;
                                case KeyEvent.KEYCODE_W: myanmarCode = "\u1010"; break;
                                case KeyEvent.KEYCODE_X: myanmarCode = "\u1011"; break;
                                case KeyEvent.KEYCODE_Y: myanmarCode = "\u1015"; break;
                                case KeyEvent.KEYCODE_Z: myanmarCode = "\u1016"; break;
                                case KeyEvent.KEYCODE_COMMA: myanmarCode = "\u101a"; break;
                                case KeyEvent.KEYCODE_PERIOD: myanmarCode = "."; break;
                                case KeyEvent.KEYCODE_GRAVE: myanmarCode = "\u1039"; break;
                                case KeyEvent.KEYCODE_MINUS: myanmarCode = "-"; break;
                                case KeyEvent.KEYCODE_EQUALS: myanmarCode = "="; break;
                                case KeyEvent.KEYCODE_LEFT_BRACKET: myanmarCode = "\u101f"; break;
                                case KeyEvent.KEYCODE_BACKSLASH: myanmarCode = "\u104f"; break;
                                case KeyEvent.KEYCODE_SEMICOLON: myanmarCode = "\u1038"; break;
                                case KeyEvent.KEYCODE_APOSTROPHE: myanmarCode = "\u1012"; break;
                                case KeyEvent.KEYCODE_SLASH: myanmarCode = "\u104b"; break;
                                // Numpad digits
                                case KeyEvent.KEYCODE_NUMPAD_0: myanmarCode = "\u1040"; break;
                                case KeyEvent.KEYCODE_NUMPAD_1: myanmarCode = "\u1041"; break;
                                case KeyEvent.KEYCODE_NUMPAD_2: myanmarCode = "\u1042"; break;
                                case KeyEvent.KEYCODE_NUMPAD_3: myanmarCode = "\u1043"; break;
                                case KeyEvent.KEYCODE_NUMPAD_4: myanmarCode = "\u1044"; break;
                                case KeyEvent.KEYCODE_NUMPAD_5: myanmarCode = "\u1045"; break;
                                case KeyEvent.KEYCODE_NUMPAD_6: myanmarCode = "\u1046"; break;
                                case KeyEvent.KEYCODE_NUMPAD_7: myanmarCode = "\u1047"; break;
                                case KeyEvent.KEYCODE_NUMPAD_8: myanmarCode = "\u1048"; break;
                                case KeyEvent.KEYCODE_NUMPAD_9: myanmarCode = "\u1049"; break;
                                default: myanmarCode = null; break;
                            }
                        }
                    }
                    // A mapped string is fed one character at a time, so keymap rules see each
                    // character as if it were typed.
                    if (myanmarCode != null) {
                        for (int index = 0; index < myanmarCode.length(); index++) {
                            handleKey(myanmarCode.charAt(index));
                        }
                        consumedKeys.add(keyCode);
                        return true;
                    }
                } // end of Myanmar physical if
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Check if this key's corresponding down event was consumed
        if (consumedKeys.remove(keyCode)) {
            // If so, consume the up event without letting Android handle it
            return true;
        }
        // If not, pass the event to the default handler
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        InputConnection inputConnection = getCurrentInputConnection();
        if (inputConnection != null) {
            CharSequence before = inputConnection.getTextBeforeCursor(1, 0);
            CharSequence after = inputConnection.getTextAfterCursor(1, 0);
            if ((before == null || before.length() == 0) && (after == null || after.length() == 0)) {
                // Input is empty
                clearComposing();
            }
        }
        if (!restarting) {
            // A new input session starts
            clearComposing();
            clearCandidates();
            candidateIndex2 = 0;
        }
    }

    // ========================
    // IME Lifecycle
    // ========================

    @Override
    public final void onStartInputView(EditorInfo info, boolean restarting) {
        // Prepares the keyboard for a field. It reads the lock state, the field's options and
        // content types, then restores the layout and builds it or opens handwriting. It registers
        // the consumer, resumes a pending install, checks for updates, closes panels and opens
        // voice when asked.
        super.onStartInputView(info, restarting);
        if (getWindow() != null) {
            getWindow().getWindow();
        }
        InputConnection input = getCurrentInputConnection();
        if (input != null) {
            CharSequence textBefore = input.getTextBeforeCursor(1, 0);
            CharSequence textAfter = input.getTextAfterCursor(1, 0);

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

        this.orientation = getResources().getConfiguration().orientation;

        if (preferences == null)
            preferences = new AppPreferences(this);
        autoCorrectEnabled = preferences.getString("apiKey", null) != null && preferences.getBoolean("canUseKeyboard", true);

        if (preferences == null)
            preferences = new AppPreferences(inputService);
        String API_KEY = preferences.getString("apiKey", null);

        // With no stored key, the keyboard locks and says so in the preferences.
        if (API_KEY == null) {
            autoCorrectEnabled = false;
            preferences.put("canUseKeyboard", false);
        } else if (rootLayout2 != null) {
            // The user request is skipped when rootLayout2 is not built yet. Its response is
            // handled by UpdateResponseListener with 0.
            new UiHelper(rootLayout2).ajax("https://service.example/api/user?apiKey=".concat(API_KEY)).get()
                    .response(new UpdateResponseListener(this, 0));
        }

        getCurrentInputConnection();
        imeOptions = info.imeOptions;
        inputType = info.inputType;
        yayitFirst = preferences.getBoolean("yayitFirst", false);
        // Swipe typing follows the account's swipe feature; number, phone and date fields, whose
        // numpad has no words, and password fields take taps only.
        swipeEnabled = preferences.getBoolean("featureSwipe", true);
        int swipeClass = inputType & InputType.TYPE_MASK_CLASS;
        int swipeVariation = inputType & InputType.TYPE_MASK_VARIATION;
        swipeDisabled = swipeClass == InputType.TYPE_CLASS_NUMBER
                || swipeClass == InputType.TYPE_CLASS_PHONE
                || swipeClass == InputType.TYPE_CLASS_DATETIME
                || swipeVariation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                || swipeVariation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                || swipeVariation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;

        gifEnabled = false;
        for (String type : EditorInfoCompat.getContentMimeTypes(info)) {
            if (ClipDescription.compareMimeTypes("image/gif", type)) {
                gifEnabled = true;
                break;
            }
        }

        stickersSupported = false;
        for (String type : EditorInfoCompat.getContentMimeTypes(info)) {
            if (ClipDescription.compareMimeTypes("image/png", type) ||
                    ClipDescription.compareMimeTypes("image/webp", type)) {
                stickersSupported = true;
                break;
            }
        }

        updateKeyboardVisibility();

        inputService = this;

        if (preferences == null)
            preferences = new AppPreferences(this);

        applyThemeFromPrefs();

        inputMode2 = (int) preferences.getLong("last_language", 1L);
        this.lastMyanmarLanguage = (int) preferences.getLong("last_myanmar_language", 0L);
        if (!autoCorrectEnabled || preferences.getBoolean("threatDetected", false))
            inputMode2 = 1;

        // inputMode follows the restored layout: 2 for handwriting, otherwise 0.
        inputMode = (inputMode2 == 3) ? 2 : 0;
        candidateMode = (inputMode2 == 0) ? 1 : 0;
        this.centerSplitRows = preferences.getBoolean("splitModeWide", false) && isTablet(null);
        // -1 forces allocateKeyboard to rebuild, since no real height equals it.
        this.lastKeyboardHeight = -1.0F;

        lastDragY = -1.0F;
        // ---- Prepare keyboard ----
        if (inputMode2 == 3)
            showHandwritingKeyboard();
        else {
            removePreviewPanel();
            allocateKeyboard();
            int lang = inputMode2;
            // Shift is cleared only for languages 0 and 4, and before the connection refresh
            // and layout update.
            if (lang == 0 || lang == 4) {
                shifted = false;
                hasTextBeforeCursor = false;
            }

            refreshInputConnection(false);
            updateLayout();
        }

        if (hasPendingTouch) {
            // Removed first so only one commitTask is queued.
            mainHandler.removeCallbacks(commitTask);
            mainHandler.post(commitTask);
        }

        SampleDatabase adapter = consumerRegistry;
        if (adapter != null) {
            ConsumerScope executor = new ConsumerScope();
            KeyConsumer consumer = this.consumerKey;
            Checks.requireNotNull("consumer", consumer);
            ConsumerJobRegistry registry = (ConsumerJobRegistry) adapter.registry;
            LayoutInfoTracker tracker = (LayoutInfoTracker) adapter.tracker;
            LayoutInfoProducer producer = new LayoutInfoProducer(tracker, this, null, 3);
            BufferedFlow flow = new BufferedFlow(producer, EmptyContext.INSTANCE, -2, 1);
            InterfaceHolder defaultDispatcher = DefaultSettings.defaultStyle;
            ProducerFlow dispatchedFlow = FlowOps.flowOn(flow, DefaultDispatch.dispatcher);
            LinkedHashMap jobs = (LinkedHashMap) registry.jobs;
            Checks.requireNotNull("flow", dispatchedFlow);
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

        UiHelper uiHelper = new UiHelper(rootLayout2);

        if (preferences.getBoolean("waiting_for_install_permission", false)) {
            // A pending install runs once the permission is granted. A missing APK clears the
            // flag, so the install is not retried.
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
        uiHelper.ajax(API_KEY2 != null ? "https://service.example/api/app-version?apiKey=".concat(API_KEY2)
                : "https://service.example/api/app-version").get().response(new UpdateResponseListener(this, 1));
        Log.d("editor imeOption: ", "" + info.imeOptions);
        Log.d("editor inputType: ", "" + info.inputType);

        updateClipboardChip();
        removeMenuView();
        hideEmojiKeyboard();
        hideGifKeyboard();
        removeThemeView();
        resetKeyboardState();
        removeStickerView();
        removeVoiceView();
        removePopupCard();
        updateVoiceButton();
        checkHardwareKeyboard();
        if (preferences.getBoolean("voice_pending_open", false)) {

            // Both flags are removed before acting, so the request fires only once.
            preferences.remove("voice_pending_open");

            boolean train = preferences.getBoolean("voice_training_requested", false);
            preferences.remove("voice_training_requested");

            if (hasRecordAudioPermission()) {

                if (train) {
                    showVoiceTraining();
                } else if (voiceButton != null && voiceButton.getVisibility() == View.VISIBLE) {
                    toggleVoiceKeyboard();
                }
            }
        }
    }


    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // TRIM_MEMORY_RUNNING_CRITICAL and above stop voice input.
        if (level >= TRIM_MEMORY_RUNNING_CRITICAL) {
            VoiceKeyboardView view = voiceKeyboardView;
            if (view != null) {
                // Free the voice view's resources when memory runs low
                view.stopListening();
            }
        }
    }


    @Override
    public final void onUpdateSelection(int oldSelStart, int oldSelEnd,
                                        int newSelStart, int newSelEnd,
                                        int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd,
                newSelStart, newSelEnd,
                candidatesStart, candidatesEnd);

        // Example: after a correction, the first report at 12 sets correctionIndex to 12. Reports
        // at 12 keep the correction pending, and a move to 5 or any selection ends it.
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

        if (newSelStart == newSelEnd) {
            refreshInputConnection(true);
        }

        if (getCurrentInputConnection() == null) return;

        // --- 1. SELECTION DETECTION ---
        boolean isSelectionActive = (newSelStart != newSelEnd);

        // --- 2. ECHO DETECTION ---
        // If newSelEnd matches the position we expected after our own edit, it's an echo.
        boolean isProgrammaticEcho = (selectionEnd != -1 && newSelEnd == selectionEnd);

        // --- 3. EXTERNAL MOVEMENT: paste, cursor jump or arrow move ---
        boolean isExternalMovement = !isProgrammaticEcho && (newSelEnd != oldSelEnd) && (oldSelEnd != -1);

        // Example: an own commit sets selectionEnd to 8, so a report with newSelEnd 8 is an echo
        // and nothing is reset. A tap moving the cursor from 8 to 3 is external and resets
        // auto-space and the chip.
        if (isSelectionActive || isExternalMovement) {
            candidateIndex = 0;
            pendingDeleteCount = 0;

            autoSpaceActive = false;

            updateClipboardChip();

            // Outside modes 1 and 2, drop the composing word
            if (inputMode2 != 1 && inputMode2 != 2) {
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
     * clamped at 0. For example, parent 360px, child 100px and dpToPx(4)=8px give 244. It returns 0
     * when the view is detached.
     */
    public final float availableWidth(View v) {
        View parent = (View) v.getParent();
        if (parent == null) return 0f;

        float parentWidth = parent.getWidth();
        float childWidth = v.getWidth();
        float margin = dpToPx(4);

        return Math.max(0.0F, parentWidth - childWidth - margin * 2.0F);
    }

    /**
     * Learns the path of a swiped word on a background thread. It needs a non-empty word and at
     * least three points. The points are copied, so later changes to the caller's Point objects,
     * such as pointPool's reuse, do not reach the task.
     */
    public final void setCandidateWord(String text, ArrayList points) {
        if (text == null || text.isEmpty() || points == null || points.size() < 3)
            return;
        final String word = text.toLowerCase();
        final ArrayList copy = new ArrayList<>(points.size());
        int size = points.size();
        for (int i = 0; i < size; i++) {
            Point src = (Point) points.get(i);
            copy.add(new Point(src.x, src.y, src.time));
        }

        lastWord = word;
        candidateList = copy;
        new Thread(new TaskRunner(this, word, copy, 1)).start();
    }

    /**
     * The editor's own caps mode wins. Otherwise the result is true at the start of the text or
     * after ". ", "! ", "? " or a newline. Example: "Hi. " gives true and "Hi" false.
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
     * When the named theme fails to load, the default "0" is used. The stored choice is reset to
     * it, unless day/night mode chooses the theme.
     */
    public final void applyThemeFromPrefs() {
        if (preferences == null)
            preferences = new AppPreferences(inputService);
        String themeId = getThemeKey();
        if ((gestureHandler = ThemeUtils.loadTheme(inputService, themeId)) == null && !themeId.equals("0")) {
            // Fall back to the default theme
            if (!preferences.getBoolean("themeDayNightAuto", false)) {
                preferences.put("theme", "0");
            }
            gestureHandler = ThemeUtils.loadTheme(inputService, "0");
        }
    }

    /**
     * Learns typed words. Each word must be unlocked, longer than two characters, not numeric, not
     * excluded and not in the dictionary. Its count in "personal_dictionary" is bumped and read
     * back, and at 3 or more the word joins the SwipeHandler's words. Example: the third time
     * "wyd" is typed it is added.
     */
    public final void learnWords(String text) {
        if (autoCorrectEnabled && !text.isEmpty()) {
            for (String word : text.split("[^\\p{L}\\p{N}]+")) {
                if (!word.isEmpty() && !word.matches("^[0-9]+$") && !isExcludedWord(word) && word.length() > 2
                        && !this.keyboardSpec.isDictionaryWord(word)) {
                    SwipeHandler handler = this.keyboardSpec;
                    SyncWorker dictionary = handler.suggestionCache;
                    if (!word.isEmpty()) {
                        int frequency;
                        Exception error = null;
                        try {
                            dictionary.open();
                            dictionary.bumpFrequency(-1, word);
                            Cursor cursor = ((SQLiteDatabase) dictionary.database)
                                    .query("personal_dictionary", new String[]{"frequency"}, "word = ?",
                                            new String[]{word}, null, null, null);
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
     * Puts the emoji at the front of the recent table: text already in the table is deleted and
     * inserted again as the newest. Any exception is swallowed, and the helper is then left unclosed.
     */
    public final void toggleRecentEmoji(String emoji) {
        try {
            // Kind 17 on EmojiSQLiteHelper is the same table that searchEmoji lists for an empty
            // query.
            EmojiDao db = new EmojiDao(this, 17);
            db.database = ((EmojiSQLiteHelper) db.helper).getWritableDatabase();

            boolean exists = false;
            ArrayList all = db.getAll();
            for (int i = 0, n = all.size(); i < n; i++) {
                if (((EmojiEntry) all.get(i)).text.equals(emoji)) { exists = true; break; }
            }

            if (exists) db.delete(emoji);
            db.insert(emoji);

            ((EmojiSQLiteHelper) db.helper).close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Resetting also ends auto-space mode.
     */
    public final void clearComposing() {
        composingBuffer.setLength(0);
        composingLength = 0;
        autoSpaceActive = false;
    }


    /**
     * Stores a swipe for training only when "swipeDataCollection" is on and the path has two or
     * more points. Encoding happens here, and the write runs on a new thread.
     */
    public final void collectSwipeSample(ArrayList path, String word, String type) {
        if (!preferences.getBoolean("swipeDataCollection", false)) return;
        if (path == null || path.size() < 2 || word == null || word.isEmpty()) return;

        final String pathData = SampleDatabase.encodeTemplate(path);
        final float kbW = this.keyboardWidth;
        // Without a number row on top the height is taken from the rows. For example, 4 rows of 50
        // give 200.
        final float kbH = cachedNumberRow ? this.keyboardHeight : candidateList3.size() * this.rowHeight;

        new Thread(new SwipeSampleTask(this, pathData, word, kbW, kbH, type)).start();
    }


    /**
     * Forgets any pending correction, so the next delete removes one character.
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
        // The loop stops at the shorter of the two lists. Only the enter key (code 10) is
        // restyled: its look follows the search field.
        for (int i = 0; i < allKeys.size() && i < buttonViews.size(); i++) {
            KeyDefinition k = (KeyDefinition) allKeys.get(i);
            if (k.getCode() == 10)
                styleKey((Button) buttonViews.get(i), k);
        }
    }

    /**
     * Empties the strip and drops candidateArray, so no auto-correction can use it until the next
     * scoring. The toolbar buttons come back, and without the six slots the container is emptied
     * instead.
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
     * Offers the clipboard text as a paste chip in the first slot. Earlier suggestion requests are
     * outdated and queued ones removed first. Nothing is offered while the handwriting panel is
     * up, while text is composed, or when the text equals currentWord. Sensitive content is
     * masked. Example: a 30-character text shows its first 21 characters and an ellipsis; the
     * slot's tag keeps the full text after "PASTE:".
     */
    public final void updateClipboardChip() {
        requestCounter.incrementAndGet();

        if (workerHandler != null)
            workerHandler.removeCallbacksAndMessages(null);

        clearSuggestions();

        if (scrollView != null)
            scrollView.scrollTo(0, 0);

        if ((previewPanel != null && previewPanel.rootView.getParent() == rootLayout2)
                || composingBuffer.length() > 0)
            return;

        ClipboardManager cb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (cb == null || !cb.hasPrimaryClip()) return;

        ClipData clip = cb.getPrimaryClip();
        if (clip == null || clip.getItemCount() <= 0) return;

        CharSequence csClip = clip.getItemAt(0).getText();
        if (csClip == null || csClip.length() == 0) return;

        String text = csClip.toString();
        if (text.equals(currentWord)) return;

        boolean isSensitive = CardPatterns.isSensitive(clip);

        clearSuggestions();

        if (isPopupVisible && suggestionsContainer != null) {

            final String PASTE_TAG = "PASTE:";

            TextView c = modeTabs[0];
            // Mask sensitive clipboard content
            String label = isSensitive ? "\u2022\u2022\u2022\u2022\u2022\u2022" : text.trim().replaceAll("\\s+", " ");
            if (label.length() > 21) label = label.substring(0, 21) + "\u2026";

            c.setText(label);
            c.setTextColor(accentColor);

            Drawable d = ContextCompat.getDrawable(this, DrawableIds.ic_clipboard_paste);
            if (d != null) {
                d = d.mutate();
                d.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
                int size = (int) c.getTextSize();
                d.setBounds(0, 0, size, size);
                c.setCompoundDrawables(d, null, null, null);
                c.setCompoundDrawablePadding(dpToPx(6));
            }

            c.setTag(PASTE_TAG + text);
            c.setVisibility(View.VISIBLE);

            if (scrollView != null) {
                scrollView.post(new ActionEndListener(this, 5));
            }
        }
    }

    /**
     * Learns the last swiped path again under a new word, passing the previous word too. It does
     * nothing before a swipe has been recorded.
     */
    public final void refreshCandidates(String text) {
        String prev = this.lastWord;
        ArrayList originalPath = this.candidateList;

        if (originalPath == null || text == null || text.isEmpty()) return;

        final String current = text.toLowerCase();
        this.lastWord = current;
        new Thread(new CandidateTask(this, prev, current, originalPath, 1)).start();
    }

    /**
     * Uses super's connection so text goes to the editor even while a search field has the input.
     * Every text sent this way, emoji or not, is recorded as a recent emoji.
     */
    public final void commitWord(String word) {
        InputConnection ic = super.getCurrentInputConnection();
        if (ic != null) ic.commitText(word, 1);
        toggleRecentEmoji(word);
    }

    /**
     * Builds or refreshes the key buttons. When the layout file, size, split, curve, number row
     * and layout are unchanged, it only relabels on a shift or theme change and recolours.
     * Otherwise it records the new values, resizes the key area and rebuilds every button from
     * candidateList3. The toolbar, search and popup listeners are then wired again.
     */
    public final void updateLayout() {
        if (rootLayout2 == null) return;

        // A changed theme key reloads the theme before cachedTheme is updated, so isThemeChanged
        // below still sees the change.
        String tray = getThemeKey();
        if(!tray.equals(cachedTheme)){
            applyThemeFromPrefs();
        }

        boolean isThemeChanged   = !tray.equals(cachedTheme);
        boolean isModeChanged    = inputMode2 != cachedInputMode;
        boolean isWidthChanged   = keyboardWidth != keyPadding;
        boolean isHeightChanged  = keyboardHeight != cachedHeight;
        boolean isSomeOtherSetting = repeatCount != cachedMode;
        boolean isAutoText       = isNumberMode != isAutoCorrect;
        boolean isAutoCandidate  = isTimedOut != flagged;
        boolean isAutoCandidate2 = cachedNumberRow != isLongPressing;
        boolean isHapticChanged  = hasTextBeforeCursor != isHapticEnabled;

        // Skip the rebuild if nothing relevant changed
        if (composingText.equals(currentText) && !isWidthChanged && !isHeightChanged && !isSomeOtherSetting
                && !isAutoText && !isAutoCandidate && !isAutoCandidate2 && !isModeChanged && rootLayout2 != null) {
            if (isHapticChanged || isThemeChanged) {
                isHapticEnabled = hasTextBeforeCursor;
                refreshButtons();
            }
            cachedTheme = tray;
            applyThemeColors();
        }else {
            currentText = composingText;
            keyPadding = keyboardWidth;
            cachedHeight = keyboardHeight;
            cachedMode = repeatCount;
            isAutoCorrect = isNumberMode;
            flagged = isTimedOut;
            isLongPressing = cachedNumberRow;
            isHapticEnabled = hasTextBeforeCursor;
            cachedInputMode = inputMode2;
            cachedTheme = tray;
            // A locked keyboard hides the suggestion row.
            if (!autoCorrectEnabled) {
                if (contentView != null) {
                    contentView.setVisibility(View.GONE);
                }
            } else {
                // Auto-correct ကိုပြန်ဖွင့်ရင် Handwriting က ဖွင့်မနေသေးရင် View ကို ပြန်ပြ
                if (!handwritingActive) {
                    if (contentView != null) {
                        contentView.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (iconView != null && iconView.getLayoutParams() != null) {
                iconView.getLayoutParams().width = (int) keyboardWidth;
                iconView.getLayoutParams().height = (int) keyboardHeight;
                iconView.requestLayout();
                iconView.post(new ActionEndListener(this, 1));
            }
            if (keyboardLayout2 != null && keyboardLayout2.getLayoutParams() != null) {
                keyboardLayout2.getLayoutParams().width = (int) keyboardWidth;
                keyboardLayout2.getLayoutParams().height = (int) keyboardHeight;
                keyboardLayout2.setGravity(Gravity.CENTER_HORIZONTAL);
                keyboardLayout2.requestLayout();
                keyboardLayout2.post(new ActionEndListener(this, 2));
            }

            if (keyboardLayout2 != null) {
                keyboardLayout2.removeAllViews();
            }

            // Cleared before the rebuild so buttons are added in the same order as allKeys.
            buttonViews.clear();

            applyThemeColors();

            refreshKeys();

            for (int a = 0; a < candidateList3.size(); a++) {
                ItemList keyboardRow = (ItemList) candidateList3.get(a);

                RelativeLayout rowLayout = new RelativeLayout(inputService);
                RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                rowLayout.setLayoutParams(rowParams);

                for (int i = 0; i < keyboardRow.items.size(); i++) {
                    KeyDefinition keyModel = (KeyDefinition) keyboardRow.getItem(i);

                    KeyButton button = new KeyButton(inputService);
                    buttonViews.add(button);

                    // The key code becomes the view id, which applyKeyStyle's space-bar check
                    // relies on.
                    int viewId = keyModel.getCode();
                    String code = keyModel.code;
                    String keyLabel = keyModel.label;
                    button.setId(viewId);
                    button.setTag(keyModel);
                    button.setPadding(0, 0, 0, 0);

                    styleKey(button, keyModel);

                    button.setAllCaps(false);
                    if(keyLabel.equals("space")){
                        button.setTextSize(12);
                    }else if(keyLabel.equals("\u102a")){
                        button.setTextSize(12);
                    }else{
                        button.setTextSize(20);
                    }

                    if (myanmarTypeface == null) {
                        myanmarTypeface = Typeface.createFromAsset(inputService.getAssets(), "mymm.ttf");
                    }

                    if (iconTypeface == null) {
                        try {
                            iconTypeface = Typeface.createFromAsset(inputService.getAssets(), "fa-solid-900.ttf");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (keyLabel.startsWith("fa:")) {
                        button.setTypeface(iconTypeface);

                        try {
                            String hex = keyLabel.substring(3);
                            char iconChar = (char) Integer.parseInt(hex, 16);
                            button.setText(String.valueOf(iconChar));
                        } catch (Exception e) {
                            button.setText(keyLabel);
                        }

                    } else {
                        button.setTypeface(myanmarTypeface);
                    }

                    int width = (int) keyModel.width;
                    int height = (int) keyModel.height;

                    if(!code.equals(Integer.toString(-3)) && !code.equals(Integer.toString(-5)) && !code.equals(Integer.toString(-100)) && !code.equals(Integer.toString(10))){
                        updateKeyLabel(button, keyModel);
                    }

                    int buttonMargin = 0;
                    if(gestureHandler != null && gestureHandler.background != null) {
                        buttonMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, gestureHandler.background.buttonMargin, inputService.getResources().getDisplayMetrics());
                    }

                    // The theme's button margin in dp is taken off each side. Example: a 100×120
                    // key with a 3 px margin becomes 94×114 at left + 3.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Math.max(0, width - (buttonMargin * 2)), Math.max(0, height - (buttonMargin * 2)));
                    params.setMargins((int) keyModel.left + buttonMargin, buttonMargin, buttonMargin, buttonMargin);
                    button.setLayoutParams(params);

                    rowLayout.addView(button);
                }

                if (keyboardLayout2 != null) {
                    keyboardLayout2.addView(rowLayout);
                }

            }

            AQuery rawView = new UiHelper(contentView);

            rawView.id(ViewIds2.emojiButton).click(new ModeClickListener(this, 0));
            rawView.id(ViewIds2.btnMenu).click(new ModeClickListener(this, 7));
            rawView.id(ViewIds2.gifButton).click(new ModeClickListener(this, 8));
            rawView.id(ViewIds2.stickerButton).click(new ModeClickListener(this, 9));
            rawView.id(ViewIds2.clipboardButton).click(new ModeClickListener(this, 10));

            // Handwriting Button Initialization
            rawView.id(ViewIds2.hwLangButton).click(new ModeClickListener(this, 11));
            rawView.id(ViewIds2.hwExpandButton).click(new ModeClickListener(this, 12));
            rawView.id(ViewIds2.hwMinimizeButton).click(new ModeClickListener(this, 13));

            if (floatingRestoreButton != null) {
                floatingRestoreButton.setOnTouchListener(new NinjaTouchListener(this));
            }

            rawView.id(ViewIds2.handwritingButton).click(new ModeClickListener(this, 15));

            voiceButton.setOnTouchListener(new TouchAction(this, 1));

            UiHelper stickerView = new UiHelper(rootLayout2);

            stickerView.id(ViewIds2.btnGifClose).click(new ModeClickListener(this, 1));

            // ၃။ Search Input Logic (EditText ဖြစ်တဲ့အတွက် native method သုံးမယ်)
            gifSearchInput.setOnTouchListener(new TouchAction(this, 0));
            gifSearchInput.addTextChangedListener(new SearchTextWatcher(1, this));

            rawView.id(ViewIds2.btnAdd).click(new ClickHandler(5, this, rawView));

            AQuery preAQ = new UiHelper(keyPreviewPopup.getContentView());
            preAQ.id(ViewIds2.imeMm).click(new ModeClickListener(this, 2));
            preAQ.id(ViewIds2.imeMmUnicode).click(new ModeClickListener(this, 3));
            preAQ.id(ViewIds2.imeEng).click(new ModeClickListener(this, 4));
            preAQ.id(ViewIds2.imeMyanglish).click(new ModeClickListener(this, 5));
            preAQ.id(ViewIds2.imeHandwriting).click(new ModeClickListener(this, 6));

            // The overlay, not the buttons, receives the touches; the listener finds the key from
            // its position.
            iconView.setOnTouchListener(new KeyboardTouchListener(1, this));
            if (rootLayout2 != null) {
                rootLayout2.post(new ActionEndListener(this, 3));
            }

        }
    }

    /**
     * Commits text from a panel or voice. Myanmar text with the flag set is normalised, cleaned,
     * re-segmented into syllables and committed without a leading space. Other text gets a space
     * first when it would touch a letter or digit.
     */
    public final void commitWord(String word, boolean isLongPressing) {
        String textToCommit = word; // The text we will eventually send

        if (!word.isEmpty()) {
            InputConnection ic = super.getCurrentInputConnection();
            if (ic == null) {
                return;
            }
            ic.finishComposingText();
            // Myanmar text is cleaned up and re-segmented before committing when requested.
            if (isLongPressing && containsMyanmarText(word)) {
                // NFC first, then the zero-width and format characters and U+1060–U+1069 are
                // stripped, disallowed characters are removed and whitespace is collapsed.
                String normalized = Normalizer.normalize(word, Normalizer.Form.NFC);
                String cw = "";
                String stripped = normalized.replace("\u200b", "").replace("\u200c", "").replace("\u200d", "")
                        .replace("\u2060", "").replace("\ufeff", "").replaceAll("[\\u1060-\\u1069]", "");
                String cleaned = InputSanitizer.DISALLOWED_CHARS.matcher(stripped).replaceAll("").replaceAll("\\s+", " ")
                        .trim();
                if (!cleaned.isEmpty()) {
                    // The three-character sequence U+1004 U+103A U+1039 before a character is
                    // rewritten as that character plus U+1064, so it moves as one unit while
                    // segmenting. It is rewritten back afterwards.
                    String reordered = cleaned.replaceAll("\u1004\u103a\u1039(.)", "$1\u1064");
                    StringBuilder builder = new StringBuilder();
                    char[] chars = reordered.toCharArray();
                    for (char c : chars) {
                        // characters whose reordering needs more preceding text than exists are skipped
                        try {
                            int category = CurveUtils2.getCharType(c);
                            if (category != 0) {
                                if (category != 1 && category != 2) {
                                    if (category != 3) {
                                        if (category != 4 && category != 5) {
                                            builder.append(c);
                                        } else if (CurveUtils2.getCharType(builder.charAt(builder.length() - 3)) == 1) {
                                            if (CurveUtils2.getCharType(builder.charAt(builder.length() - 4)) == 2) {
                                                if (builder.charAt(builder.length() - 5) == '\u200b') {
                                                    builder.setCharAt(builder.length() - 5, '\u200d');
                                                }
                                                builder.setCharAt(builder.length() - 1, c);
                                                builder.append('\u200b');
                                            } else if (builder.charAt(builder.length() - 4) == '\u200b') {
                                                builder.setCharAt(builder.length() - 4, '\u200d');
                                                builder.setCharAt(builder.length() - 1, c);
                                                builder.append('\u200b');
                                            }
                                        } else {
                                            builder.setCharAt(builder.length() - 3,
                                                    builder.charAt(builder.length() - 2));
                                            builder.setCharAt(builder.length() - 2, c);
                                            builder.setCharAt(builder.length() - 1, '\u200b');
                                        }
                                    } else if (CurveUtils2.getCharType(builder.charAt(builder.length() - 2)) == 0) {
                                        builder.setCharAt(builder.length() - 3, builder.charAt(builder.length() - 2));
                                        builder.setCharAt(builder.length() - 2, c);
                                        builder.setCharAt(builder.length() - 1, '\u200b');
                                    } else if (builder.charAt(builder.length() - 2) != '\u1037'
                                            && builder.charAt(builder.length() - 2) != '\u1038') {
                                        builder.setCharAt(builder.length() - 1, c);
                                        builder.append('\u200b');
                                    } else {
                                        builder.deleteCharAt(builder.length() - 4);
                                        builder.setCharAt(builder.length() - 1, c);
                                        builder.append('\u200b');
                                    }
                                } else if (builder.charAt(builder.length() - 1) == '\u200b') {
                                    builder.setCharAt(builder.length() - 1, c);
                                    builder.append('\u200b');
                                } else {
                                    builder.append(c);
                                    builder.append('\u200b');
                                }
                            } else {
                                builder.append(c);
                                builder.append('\u200b');
                            }
                        } catch (Exception e) {}
                    }
                    String segmented = builder.toString();
                    String[] syllables = segmented.replaceAll("(.)\u1064", "\u1004\u103a\u1039$1").replace("\u200d", "")
                            .split("\u200b", -1);
                    // runs of more than three identical non-empty syllables are cut down to two
                    ArrayList kept = new ArrayList<>(syllables.length);
                    int end;
                    for (int start = 0; start < syllables.length; start = end) {
                        String syllable = syllables[start].trim();
                        for (end = start; end < syllables.length && syllables[end].trim().equals(syllable); end++) {}
                        // Example: syllables a, a, a, a, b keep a, a, b; a run of three stays
                        // whole.
                        int keepCount = !syllable.isEmpty() && end - start > 3 ? 2 : end - start;
                        for (int k = start; k < start + keepCount; k++) {
                            kept.add(syllables[k]);
                        }
                    }
                    StringBuilder joined = new StringBuilder();
                    Iterator iterator = kept.iterator();
                    if (iterator.hasNext()) {
                        while (true) {
                            joined.append((CharSequence) iterator.next());
                            if (!iterator.hasNext()) {
                                break;
                            }
                            joined.append("\u200b");
                        }
                    }
                    cw = joined.toString().trim();
                }
                if (!cw.isEmpty()) {
                    ic.commitText(cw, 1);
                }

                return;
            }

            // Add a leading space only if it's necessary (i.e., the character before the cursor is a letter or number).
            final CharSequence charBefore = ic.getTextBeforeCursor(1, 0);
            // Example: "hello" before the cursor and "world" commit " world".
            if (charBefore != null && charBefore.length() == 1 && Character.isLetterOrDigit(charBefore.charAt(0))) {
                textToCommit = " " + word;
            }

            ic.commitText(textToCommit, 1);
        }
    }

    /**
     * Draws the swipe trails into a new keyboard-sized bitmap and shows it on the overlay. The
     * chosen suggestion's path is drawn first, then the fading trails, then the live path. While
     * isComposing2 is set, a blank bitmap is shown instead.
     */
    public final void renderGestures() {

        Bitmap candidateBitmap = Bitmap.createBitmap((int) keyboardWidth, (int) keyboardHeight, Bitmap.Config.ARGB_8888);
        Canvas candidateCanvas = new Canvas(candidateBitmap);

        if(isComposing2) {
            iconView.setImageBitmap(candidateBitmap);
            return;
        }

        KeyDefinition spaceKey = null;
        for(Object keyObj : allKeys) {
            KeyDefinition key = (KeyDefinition) keyObj;
            if (key.getCode() == 32) {
                spaceKey = key;
                break;
            }
        }

        if(swipeCandidates != null && swipeCandidates.size() > 1) {
            for (int swipeIndex = 0; swipeIndex < swipeCandidates.size() - 1; swipeIndex++) {
                Point gesturePoint = (Point) swipeCandidates.get(swipeIndex);
                Point nextGesturePoint = (Point) swipeCandidates.get(swipeIndex + 1);
                candidateCanvas.drawLine(gesturePoint.x, gesturePoint.y, nextGesturePoint.x, nextGesturePoint.y, highlightPaint);
            }
        }

        // Each stroke is drawn separately so no line joins the end of one stroke to the start of
        // the next. swipePath and trails must be non-null.
        for (int strokeIndex = 0; strokeIndex < trails.size(); strokeIndex++) {
            ArrayList strokePoints = (ArrayList) trails.get(strokeIndex);
            for (int pointIndex = 0; pointIndex < strokePoints.size() - 1; pointIndex++) {
                Point pointA = (Point) strokePoints.get(pointIndex);
                Point pointB = (Point) strokePoints.get(pointIndex + 1);
                candidateCanvas.drawLine(pointA.x, pointA.y, pointB.x, pointB.y, keyPaint);
            }
        }

        for (int pointIndex = 0; pointIndex < swipePath.size() - 1; pointIndex++) {
            Point pointA = (Point) swipePath.get(pointIndex);
            Point pointB = (Point) swipePath.get(pointIndex + 1);
            candidateCanvas.drawLine(pointA.x, pointA.y, pointB.x, pointB.y, keyPaint);
        }
        iconView.setImageBitmap(candidateBitmap);
    }

    /**
     * With day/night mode on, the night or day theme follows the system UI mode; otherwise "theme"
     * is used. Without preferences the result is "0".
     */
    public final String getThemeKey() {
        if (preferences == null) {
            return "0";
        }
        if(preferences.getBoolean("themeDayNightAuto", false)){
            int nightVal = getResources().getConfiguration().uiMode;

            if( (nightVal & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES){
                return preferences.getString("themeNight", "2");
            }else{
                return preferences.getString("themeDay", "1");
            }
        }
        return preferences.getString("theme", "0");
    }

    /**
     * The result is truncated. Example: density 2.75 and 5 dp give 13.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Finds emoji for a query. An empty query lists up to 64 distinct recent emoji, or the first
     * category's defaults when there are none. A non-empty query searches the dictionary and, for
     * Myanmar text with fewer than 64 results, searches again with leading syllables dropped one
     * at a time.
     */
    public final ArrayList searchEmoji(String query) {
        ArrayList resultList = new ArrayList();
        EmojiDictionary dictionary = EmojiDictionary.getInstance(NinjaKeyboard.this);
        String queryStr = query.toLowerCase().replace("\u200B", "").replace("\u200C", "").trim();

        if (queryStr.isEmpty()) {
            try {
                EmojiDao dao = new EmojiDao(NinjaKeyboard.this, 17);
                dao.database = ((EmojiSQLiteHelper) dao.helper).getReadableDatabase();

                // Table ထဲရှိ အကုန်ဆွဲထုတ်မည်
                ArrayList allEntries = dao.getAll();

                for (Object entry : allEntries) {
                    // Emoji စာလုံး (e) ကို List ထဲသို့ ထည့်ပါ
                    String text = ((EmojiEntry) entry).text;
                    if (!resultList.contains(text)) {
                        resultList.add(text);
                    }
                    if (resultList.size() >= 64) break;
                }
                ((EmojiSQLiteHelper) dao.helper).close();
            } catch (Exception e) {
                // falls back to the defaults below
            }

            // Database မှာ အကုန်မရရင်တော့ မူရင်း Defaults ပြရန်
            if (resultList.isEmpty()) {
                String[] defaults = ((String[][]) dictionary.data)[0];
                for (String s : defaults) {
                    // A default entry is the emoji, then ":" and the rest; only the emoji is kept.
                    String emoji = s.split(":")[0];
                    resultList.add(emoji);
                    if (resultList.size() >= 64) break;
                }
            }
            return resultList;
        }
        // --- Step 1: Matching Logic ---
        ArrayList allResults = new ArrayList();
        String originalQuery = queryStr.toLowerCase().replace("\u200B", "").replace("\u200C", "").trim();

        // Dictionary ထဲမှ ရှာဖွေမည်
        dictionary.search(originalQuery, allResults);

        // --- Step 2: Substring Matching Logic ---
        // Too few results: search again with the query's leading syllables dropped one by one
        if (allResults.size() < NinjaKeyboard.MAX_SUGGESTIONS) {
            boolean hasMyanmar = false;
            for (int i = 0; i < originalQuery.length(); i++) {
                char c = originalQuery.charAt(i);
                if (c >= 0x1000 && c <= 0x109F) {
                    hasMyanmar = true;
                    break;
                }
            }

            if (hasMyanmar) {
                ArrayList syllables = new ArrayList();
                int lastSplit = 0;
                for (int i = 1; i < originalQuery.length(); i++) {
                    char c = originalQuery.charAt(i);
                    // A syllable starts at a consonant in U+1000–U+1021, unless U+103A follows it
                    // or U+1039 precedes it. Example: a query of syllables S1 S2 S3 also searches
                    // S2S3, then S3.
                    if (c >= 0x1000 && c <= 0x1021) {
                        boolean isStacked = (i + 1 < originalQuery.length() && originalQuery.charAt(i + 1) == 0x103A)
                                || (originalQuery.charAt(i - 1) == 0x1039);
                        if (!isStacked) {
                            syllables.add(originalQuery.substring(lastSplit, i));
                            lastSplit = i;
                        }
                    }
                }
                syllables.add(originalQuery.substring(lastSplit));

                for (int i = 1; i < syllables.size(); i++) {
                    if (allResults.size() >= NinjaKeyboard.MAX_SUGGESTIONS) break;
                    StringBuilder subQuery = new StringBuilder();
                    for (int j = i; j < syllables.size(); j++) {
                        subQuery.append((String) syllables.get(j));
                    }
                    String subStr = subQuery.toString();
                    if (subStr.length() == 0) continue;
                    if (!subStr.equals(originalQuery)) {
                        dictionary.search(subStr, allResults);
                    }
                }
            }
        }
        return allResults;
    }

    @Override
    public final boolean onEvaluateFullscreenMode() {
        // The keyboard never switches to fullscreen extract mode, even in landscape.
        return false;
    }

    // ========================
    // Members other code calls
    // ========================

    // ---- Panels ----

    /**
     * Brings the key area back after a panel that covered it closes. When the emoji panel's search
     * bar is up (gifSearchVisible), the bar closes too and the suggestion row returns; emoji search
     * results go with it.
     */
    public final void restoreKeyboard() {
        hideEmojiSearch();
        updateIconVisibility();
        // Closing the search bar here also returns typing to the editor.
        if (gifSearchVisible) {
            closeSearchBar();
            gifSearchVisible = false;
        }
    }

    /** The emoji button's close action: the same as restoreKeyboard. */
    public final void restoreKeyboardView() {
        restoreKeyboard();
    }

    /**
     * Puts the keyboard back in place when floating mode ends: the bubble's drag offset is dropped
     * and, in handwriting mode, the handwriting panel that floating mode closed is shown again.
     */
    public final void restoreKeyboardPosition() {
        if (floatingRestoreButton != null) {
            floatingRestoreButton.setTranslationX(0.0F);
        }
        if (inputMode2 == 3) {
            // Floating mode closed the handwriting panel, so layout 3 reopens it.
            showHandwritingPanel();
        }
    }

    /** Detaches the compact emoji results row (emojiSearchAlt), if it is attached. */
    public final void removeEmojiSearchResults() {
        EmojiSearchView view = emojiSearchAlt;
        // A view that lost its own view, or is attached elsewhere, is left alone.
        if (view != null && view.getView() != null && view.getView().getParent() == rootLayout2) {
            rootLayout2.removeView(view.getView());
        }
    }

    /** Closes the GIF panel and its search bar; the panels that open elsewhere call this first. */
    public final void resetKeyboardState() {
        hideGifKeyboard();
    }

    /** Adds a panel to the root layout: the same as addToRoot. */
    public final void addViewToRoot(View view, RelativeLayout.LayoutParams params) {
        addToRoot(view, params);
    }

    /** Layout params of a panel that takes the place of the keys: createPanelLayoutParams. */
    public final RelativeLayout.LayoutParams createRootLayoutParams() {
        return createPanelLayoutParams();
    }

    /**
     * Hides the GIF/emoji search bar and shows the suggestion row in its place. Keys typed from
     * then on go to the editor again, and the enter key drops its search look.
     */
    public final void closeSearchBar() {
        if (gifSearchLayout != null && gifSearchLayout.getVisibility() == View.VISIBLE) {
            gifSearchLayout.setVisibility(View.GONE);
            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
            }
            if (gifSearchInput != null) {
                gifSearchInput.clearFocus();
            }
        }
        // Returning the connection also ends emoji search, removes its results row and restyles
        // the enter key.
        if (currentConnection != null) {
            currentConnection = null;
            // An emoji search typed into the field ends with it, and so does its results row.
            emojiSearchActive = false;
            removeEmojiSearchResults();
            inputConnection = getCurrentInputConnection();
            refreshButtons();
        }
    }

    /**
     * Opens the handwriting panel in place of the keys. While it is up (handwritingActive) the
     * keyboard frame is transparent, as applyThemeColors leaves it.
     */
    public final void showHandwritingKeyboard() {
        handwritingActive = true;
        showHandwritingPanel();
        if (rootLayout2 != null) {
            applyThemeColors();
        }
    }

    /** Closes the handwriting panel and gives the keyboard frame its theme background back. */
    public final void hideHandwritingKeyboard() {
        // The frame is recoloured only when handwriting was actually active.
        boolean wasActive = handwritingActive;
        handwritingActive = false;
        removePreviewPanel();
        if (wasActive && rootLayout2 != null) {
            applyThemeColors();
        }
    }

    /** Shows or hides the handwriting panel and remembers which in handwritingVisible. */
    public final void setHandwritingVisible(boolean visible) {
        handwritingVisible = visible;
        if (visible) {
            showHandwritingKeyboard();
        } else {
            hideHandwritingKeyboard();
        }
    }

    /** Before a panel opens: what was being composed is committed, so it stays in the editor. */
    public final void prepareForPanelSwitch() {
        commitComposing();
    }

    /** Before a panel opens from the menu: the same as prepareForPanelSwitch. */
    public final void prepareForPanel() {
        commitComposing();
    }

    /** Closes the keyboard switcher panel (anchorView), the keyboard's settings panel. */
    public final void removeSettingsView() {
        removeFloatingView();
    }

    /** Closes the popup card, the voice training panel. */
    public final void removeTranslateView() {
        removePopupCard();
    }

    /** Closes the clipboard panel, the panel that other panels replace. */
    public final void hideAuxiliaryPanel() {
        hideClipboardKeyboard();
    }

    /** Closes the handwriting training panel (candidatePanel). */
    public final void removeTrainingView() {
        removeCandidatePanel();
    }

    /** The toolbar's minimize button: collapsing the keyboard to its floating bubble, or back. */
    public final void collapseToolbar(boolean collapse) {
        setFloatingMode(collapse);
    }

    /**
     * Emoji search results take the emoji panel's place: the panel is taken off the root, and the
     * search is no longer active. The emoji button keeps its close state, so its next tap brings
     * the keys back.
     */
    public final void resetPanels() {
        EmojiKeyboardView emojiView = emojiKeyboardView;
        if (emojiView != null && emojiView.getView().getParent() == rootLayout2) {
            rootLayout2.removeView(emojiView.getView());
        }
        emojiSearchActive = false;
    }

    /** Recolours the panels after the emoji search results were added. */
    public final void refreshEmojiLayout() {
        applyThemeColors();
    }

    /**
     * The GIF search field has just taken the input: Enter now searches GIFs rather than emoji, and
     * the enter key shows its search look.
     */
    public final void prepareGifSearch() {
        emojiSearchActive = false;
        refreshButtons();
    }

    /**
     * How far left the floating bubble slides when snapped to the edge: to its own left position
     * plus half its width, so half the bubble stays on screen.
     */
    public final float getBubbleHideOffset(View view) {
        // Example: a bubble at left 40 and 100 px wide slides 90 px, leaving half of it on screen.
        return view.getLeft() + view.getWidth() * 0.5F;
    }

    /**
     * Rebuilds the menu panel's items, whose training and sync entries depend on the beta and voice
     * settings, so an open menu shows the current ones.
     */
    public final void updateCloudToggleState() {
        MenuKeyboardView menu = menuKeyboardView;
        // Nothing happens before the menu and its adapter exist.
        if (menu != null && menu.adapter != null) {
            menu.buildItems();
            menu.adapter.notifyDataSetChanged();
        }
    }

    // ---- Typing ----

    /** A key of a Myanmar layout (0, 4) or a hardware key: handled by handleKey. */
    public final void onKeyPressed(int primaryCode) {
        handleKey(primaryCode);
    }

    /** A key tap in the English layout (1): handled by processKey. */
    public static void handleKeyLayout1(NinjaKeyboard keyboard, int code) {
        processKey(keyboard, code);
    }

    /** A key tap in the Myanglish layout (2): handled by processKeyDirect. */
    public static void handleKeyLayout2(NinjaKeyboard keyboard, int code) {
        processKeyDirect(keyboard, code);
    }

    /** One delete step for the given keyboard, as handleBackspace does it. */
    public static void deleteBackward(NinjaKeyboard keyboard) {
        handleBackspace(keyboard);
    }

    /**
     * Deletes one character before the cursor (or the selection) for the handwriting panel, whose
     * ink is empty.
     */
    public final void deleteBackward() {
        deleteCharBeforeCursor();
    }

    /**
     * Refreshes the suggestion strip for the text before the cursor: the Latin layouts (1, 2) score
     * the word at the cursor, the others the Myanmar word before it.
     */
    public final void refreshSuggestions(InputConnection ic) {
        if (ic == null) {
            return;
        }
        if (inputMode2 == 1 || inputMode2 == 2) {
            updateSuggestions(ic);
        } else {
            requestSwipeDecode(ic);
        }
    }

    /** Refreshes the suggestion strip after a suggestion or the clipboard text was committed. */
    public final void refreshCandidates() {
        refreshSuggestions(getCurrentInputConnection());
    }

    /**
     * Ends the composing region so what was typed stays in the editor as it is, and empties the
     * composing buffer.
     */
    public final void commitComposing() {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.finishComposingText();
        }
        clearComposing();
    }

    /**
     * A word has ended (space, enter, a section mark, a removed suggestion): composing starts
     * afresh and the finished word's suggestions go.
     */
    public final void onWordBoundary() {
        clearComposing();
        clearSuggestions();
    }

    /**
     * Moves to the next typing layout in the language switcher's order: Myanmar (0), Myanmar
     * Unicode (4), English (1), Myanglish (2), then Myanmar again. From handwriting (3) it goes to
     * Myanmar.
     */
    public final void cycleLanguage() {
        // Example: from 2 the next index is (3 + 1) % 4 = 0, so Myanmar. Any layout missing from
        // the list, such as 3, also gives Myanmar.
        int[] order = {0, 4, 1, 2};
        int next = order[0];
        for (int i = 0; i < order.length; i++) {
            if (order[i] == inputMode2) {
                next = order[(i + 1) % order.length];
                break;
            }
        }
        switchLanguage(next);
    }

    /** Any key other than delete ends the chance to undo the last auto-correction with delete. */
    public final void clearCorrectionUndo() {
        undoCorrectionAvailable = false;
        correctedLength = 0;
        correctionSuffixLength = 0;
    }

    /** Empties the composing buffer: the same as clearComposing. */
    public final void clearComposingState() {
        clearComposing();
    }

    /** Forgets the last swipe: the trail of its chosen word and the keys it collected. */
    public final void resetSwipeState() {
        swipeCandidates = null;
        swipeKeys.clear();
        lastCommitWasSwipe = false;
    }

    /**
     * Words with characters the keyboard does not type (symbols, emoji, other scripts; see
     * InputSanitizer) are never learned.
     */
    public final boolean isExcludedWord(String word) {
        // A null word counts as excluded too.
        return word == null || InputSanitizer.DISALLOWED_CHARS.matcher(word).find();
    }

    /** Learns a word the user committed from the suggestion strip: the same as learnWords. */
    public final void recordWord(String word) {
        learnWords(word);
    }

    /** Learns the words of a multi-word suggestion the user committed. */
    public final void recordPhrase(String phrase) {
        learnWords(phrase);
    }

    /**
     * Inserts text typed on a panel, such as an emoji, into the editor (never into the search
     * field): commitWord, which also keeps the recent emoji.
     */
    public final void insertText(String text) {
        commitWord(text);
    }

    /**
     * Commits a voice transcript. Myanmar transcripts are cleaned and re-segmented first, as
     * commitWord does it for Myanmar text.
     */
    public final void commitVoiceText(String text, boolean myanmar) {
        commitWord(text, myanmar);
    }

    // ---- Suggestion strip ----

    /** A new input session or a dropped word: composing text and suggestions are cleared. */
    public final void clearCandidates() {
        clearComposing();
        clearSuggestions();
    }

    /** Hides and empties the six suggestion slots. */
    public final void clearCandidateViews() {
        // When the slots were never built, only the flag is cleared.
        if (isPopupVisible) {
            for (int i = 0; i < 6; i++) {
                modeTabs[i].setVisibility(View.GONE);
                modeTabs[i].setTag(null);
                modeTabs[i].setText("");
            }
        }
        hasCandidates = false;
    }

    /**
     * Drops the suggestions on show. The last scored candidates (candidateArray, lastQuery) stay,
     * because processKey's auto-correction reads them when the word ends.
     */
    public final void clearCandidateData() {
        candidateArray2 = null;
        suggestions = null;
    }

    /** After the slots were filled: shows the strip's container, refreshes the toolbar buttons. */
    public final void updateCandidateBar() {
        if (suggestionsContainer != null) {
            suggestionsContainer.setVisibility(View.VISIBLE);
        }
        updateKeyboardVisibility();
    }

    /** Records the word now at the cursor; an empty one also clears the suggestions. */
    public final void updateCandidateText(String text) {
        currentWord = text;
        // A null or empty word also clears the strip.
        if (text == null || text.isEmpty()) {
            clearSuggestions();
        }
    }

    /** Shows the swipe engine's latest suggestions in the strip again: updateSuggestions. */
    public final void resetSuggestions() {
        updateSuggestions();
    }

    /** Marks a suggestion as the chosen one: its swipe trail is shown (setSwipePoints). */
    public final void setSelectedSuggestion(Suggestion suggestion) {
        setSwipePoints(suggestion);
    }

    // ---- Swipe ----

    /** Redraws the swipe trails: renderGestures. */
    public final void refreshTrail() {
        renderGestures();
    }

    /** Length of a swipe path: totalSegmentLength. */
    public static float pathLength(NinjaKeyboard keyboard, ArrayList points) {
        return totalSegmentLength(keyboard, points);
    }

    /** The swipe path in keyboard space, as the decoder takes it: normalizePoints. */
    public final ArrayList toSegments(ArrayList points) {
        return normalizePoints(points);
    }

    /** Stores a swipe for training when the user allows it: collectSwipeSample. */
    public final void recordSwipe(ArrayList path, String word, String type) {
        collectSwipeSample(path, word, type);
    }

    /** Learns the path of a swiped word: setCandidateWord. */
    public final void rememberWord(String word, ArrayList points) {
        setCandidateWord(word, points);
    }

    /** After a swiped word was committed, the automatic shift follows the new text. */
    public final void updateComposing(boolean redraw) {
        refreshInputConnection(redraw);
    }

    /**
     * The text a key types: the character of its code, or "" for a key with a control code (0 or
     * below).
     */
    public final String getKeyText(KeyDefinition key) {
        int code = key.getCode();
        // Example: code 97 gives "a"; the space bar, code 32, gives " ".
        return code > 0 ? String.valueOf((char) code) : "";
    }

    /**
     * Draws a key in its pressed look, the theme's active key style. The key drawn pressed before
     * (activeKey) gets its normal look back; releasing a pointer restores its key with styleKey.
     */
    public final void showKeyPressed(KeyDefinition key) {
        if (gestureHandler == null) {
            applyThemeFromPrefs();
        }
        if (gestureHandler == null) {
            return;
        }
        // Only one key is drawn pressed at a time; the previous one returns to its normal style
        // first.
        KeyDefinition previous = activeKey;
        if (previous != null && previous != key) {
            int previousIndex = allKeys.indexOf(previous);
            if (previousIndex >= 0 && previousIndex < buttonViews.size()) {
                styleKey((Button) buttonViews.get(previousIndex), previous);
            }
        }
        activeKey = key;
        int index = allKeys.indexOf(key);
        // Keys whose button does not exist yet, such as during a rebuild, are skipped.
        if (index >= 0 && index < buttonViews.size()) {
            applyKeyStyle((Button) buttonViews.get(index), key.backgroundName,
                    gestureHandler.activeKeyStyle);
        }
    }

    /**
     * Shows the preview popup above a pressed key button: showKeyPreview, which styles the popup
     * with the theme's popup style.
     */
    public final void showPopup(Button button, Object preview, BackgroundStyle style) {
        Object tag = button.getTag();
        if (tag instanceof KeyDefinition) {
            showKeyPreview((KeyDefinition) tag);
        }
    }

    /** Sets the cursor movement mode of the space-bar drag. */
    public final void setCursorMode(int mode) {
        cursorMode = mode;
    }

    /** Marks the shift state on the keys: mode 4's secondary labels and the Latin capitals. */
    public final void updateShiftState() {
        // Also used by the Latin layouts, so the keys' capitals follow the Myanmar shift flag once
        // it is copied.
        hasTextBeforeCursor = shifted;
        refreshButtons();
    }

    // ---- Layout and theme ----

    /** Makes sure the key rows exist before updateLayout builds the buttons from them. */
    public final void refreshKeys() {
        // An empty layout is allocated on demand, so updateLayout never builds from nothing.
        if (candidateList3 == null || candidateList3.isEmpty()) {
            allocateKeyboard();
        }
    }

    /** Width in px of the gap between the halves of a split keyboard: a fifth of its width. */
    public final int getSplitGap() {
        // Example: a 1000 px keyboard gives a 200 px gap.
        return (int) (keyboardWidth * 0.2F);
    }

    /** Loads the theme the preferences name: applyThemeFromPrefs. */
    public final void loadTheme() {
        applyThemeFromPrefs();
    }

    /** Loads the theme before the first key press draws with it: applyThemeFromPrefs. */
    public final void initGestureHandler() {
        applyThemeFromPrefs();
    }

    // ---- Emoji and GIF search ----

    /** Emoji matching the query: searchEmoji. */
    public final ArrayList filterEmoji(String query) {
        return searchEmoji(query);
    }

    /** Searches GIFs for the query: loadGifs. */
    public final void searchGifs(String query) {
        loadGifs(query);
    }

    /** Shows the GIF panel's term chips for the current search, the just saved history first. */
    public final void refreshGifSearch() {
        // The history is reloaded first so a term saved just now shows among the chips.
        pointerHistory = loadGifSearchHistory();
        pushGifTerms();
    }

    /** Shows the GIF panel's term chips after a term was chosen: pushGifTerms. */
    public final void refresh() {
        pushGifTerms();
    }

    /** The last GIF searches, newest first: loadGifSearchHistory. */
    public final ArrayList getSearchHistory() {
        return loadGifSearchHistory();
    }

    // ---- GIF and sticker insertion ----

    /**
     * Before a GIF goes into the editor: composing ends, and the search bar closes so the GIF is
     * committed to the editor's own connection rather than the search field's.
     */
    public final void beforeGifInsert() {
        // Composing ends before the search bar closes, so the typed text stays in the editor.
        commitComposing();
        closeSearchBar();
    }

    /** A GIF the editor accepted goes to the front of the recent GIFs. */
    public final void onGifInserted(GifItem gif) {
        addGifRecent(gif);
    }

    /** Before a sticker goes into the editor: the same as beforeGifInsert. */
    public final void beforeStickerInsert() {
        commitComposing();
        closeSearchBar();
    }

    /** A sticker the editor accepted goes to the front of the recent stickers. */
    public final void onStickerInserted(StickerItem sticker) {
        addStickerRecent(sticker);
    }

    // ---- Voice ----

    /** The voice panel let go of the suggestion strip: its inline voice bar is hidden. */
    public final void restoreSuggestionStrip() {
        hideVoiceLayout();
    }

    // ---- Text helpers ----

    /** Whether the text has Myanmar in it: containsMyanmarText. */
    public static boolean isMyanmar(String text) {
        return containsMyanmarText(text);
    }

    /** Whether the character is punctuation, such as '.', ',', '(' or a Myanmar section mark. */
    public static boolean isPunctuation(char ch) {
        // Only the Unicode punctuation categories count; symbols such as '+' or '$' do not.
        switch (Character.getType(ch)) {
            case Character.CONNECTOR_PUNCTUATION:
            case Character.DASH_PUNCTUATION:
            case Character.START_PUNCTUATION:
            case Character.END_PUNCTUATION:
            case Character.INITIAL_QUOTE_PUNCTUATION:
            case Character.FINAL_QUOTE_PUNCTUATION:
            case Character.OTHER_PUNCTUATION:
                return true;
            default:
                return false;
        }
    }

    /** The two Latin words before the cursor, nearest first: getLastTwoWords. */
    public static String[] getPreviousWords(InputConnection ic, int deletedLength) {
        return getLastTwoWords(ic, deletedLength);
    }
}
