package mm.technomation.aikeyboard;

import android.content.ClipboardManager;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

import mm.technomation.sqlite.ClipboardSQLiteHelper;
import mm.technomation.view.GifKeyboardView;
import mm.technomation.view.VoiceKeyboardView;
import mm.technomation.view.VoiceWaveformView;

import net.grandcentrix.tray.AppPreferences;
import unnamed.Api;
import unnamed.AnimationTask;
import unnamed.Checks;
import unnamed.ClipboardChangeListener;
import unnamed.CloudSyncService;
import unnamed.ConsumerRegistration;
import unnamed.DrawableIds;
import unnamed.EmojiDao;
import unnamed.GifRequestHandler;
import unnamed.HandwritingKeyboardView;
import unnamed.InsetsHelper;
import unnamed.InsetsReflection;
import unnamed.KeyTheme;
import unnamed.LayoutIds;
import unnamed.LayoutInfoConsumer;
import unnamed.ListenerFactory;
import unnamed.ModeClickListener;
import unnamed.Point;
import unnamed.SampleDatabase;
import unnamed.ShapeFactory;
import unnamed.TaskRunnable;
import unnamed.ViewIds2;
import unnamed.VoiceTrainer;

public class NinjaKeyboard extends InputMethodService {
    public static int inputMode;
    public static int inputMode2 = 1;
    public TextView voiceButton;
    public VoiceKeyboardView voiceKeyboardView;
    public VoiceTrainer keyboardState;
    public Typeface myanmarTypeface;
    public Typeface iconTypeface;
    public LinearLayout candidateLayout;
    public PopupWindow keyPreviewPopup;
    public TextView candidateText;
    public TextView previewText;
    public VoiceWaveformView waveformView;
    public LinearLayout previewLayout;
    public LinearLayout suggestionsContainer;
    public TextView emojiCountText;
    public LinearLayout candidateLayout2;
    public TextView hintText;
    public TextView counterText;
    public EditText gifSearchInput;
    public TextView emojiButton;
    public TextView handwritingExpandButton;
    public InputConnection currentConnection;
    public KeyTheme gestureHandler;
    public boolean handwritingActive;
    public int activeKeyIndex;
    public TextView extraLabel;
    public TextView floatingRestoreButton;
    public HandwritingKeyboardView previewPanel;
    public Button addButton;
    public Button checkButton;
    public Button cancelButton;
    public View addSuggestionLayout;
    public EmojiDao clipboardStore;
    public ConstraintLayout rootLayout;
    public int screenWidth;
    public SampleDatabase consumerRegistry;
    public int screenHeight;
    public Paint keyPaint;
    public Paint highlightPaint;
    public ArrayList candidateList2;
    public NinjaKeyboard inputService;
    public AppPreferences preferences;
    public ArrayList candidateList3;
    public HandlerThread workerThread;
    public Handler workerHandler;
    public RelativeLayout rootLayout2;
    public ImageView iconView;
    public ArrayList candidateList4;
    public LinearLayout keyboardLayout2;
    public ArrayList candidateList5;
    public View contentView;
    public HorizontalScrollView scrollView;
    public GifKeyboardView gifKeyboardView;
    public TextView candidateText2;
    public TextView voiceLabel;
    public TextView clipboardButton;
    public TextView candidateView;
    public boolean stickerEnabled = false;
    public boolean gifEnabled = false;
    public boolean gifSearchVisible = false;
    public ArrayList pointerHistory = new ArrayList<>();
    public ArrayList strokeList = new ArrayList<>();
    public boolean isMenuOpen = false;
    public final ClipboardChangeListener clipboardChangeListener = new ClipboardChangeListener(this);
    public final Point[] keyBuffer = new Point[512];
    public int keyPoolIndex = 0;
    public float keyHeightRatio = 10.0F;
    public final HashMap keyTypeMap = new HashMap<>();
    public final HashMap keyCache = new HashMap<>();
    public final HashMap keyCache2 = new HashMap<>();
    public final HashMap frequencyMap = new HashMap<>();
    public final HashMap contextMap = new HashMap<>();
    public final HashMap keyAliasMap = new HashMap<>();
    public int lastKeyIndex = -1;
    public int accentColor = -1;
    public boolean numericMode;
    public int lastMyanmarLanguage;
    public boolean isComposing;
    public boolean isComposing2;
    public String composingText;
    public float autoCorrectScore;
    public boolean isNumberMode;
    public String currentText;
    public boolean composing;
    public final TextView[] modeTabs;
    public boolean isPopupVisible;
    public boolean autoCorrectEnabled;
    public long lastCommitTime;
    public final ModeClickListener repeatHandler;
    public final LayoutInfoConsumer consumerKey;
    public boolean inputViewShown;
    public final Handler mainHandler;
    public final GifRequestHandler commitTask;

    @Override
    public final View onCreateInputView() {
        currentText = "";
        composingText = "";
        rootLayout2 = (RelativeLayout) getLayoutInflater().inflate(LayoutIds.keyboard, null);
        ListenerFactory insetsListener = new ListenerFactory(6);
        Method insetsMethod = InsetsReflection.method;
        InsetsHelper.applyInsetsListener(rootLayout2, insetsListener);
        inputService = this;
        keyboardLayout2 = (LinearLayout) rootLayout2.findViewById(ViewIds2.keyboardLayout);
        iconView = (ImageView) rootLayout2.findViewById(ViewIds2.keyboardSensor);
        contentView = (View) rootLayout2.findViewById(ViewIds2.suggestion_layout);
        scrollView = (HorizontalScrollView) rootLayout2.findViewById(ViewIds2.hsv_suggestions);
        suggestionsContainer = (LinearLayout)rootLayout2.findViewById(ViewIds2.suggestionsContainer);
        isPopupVisible = false;
        if (suggestionsContainer != null) {
            // Builds six suggestion slots, hidden and empty until filled. modeTabs must hold at
            // least six entries or this throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < 6; i++) {
                TextView textView = new TextView(inputService);
                // -2 is LayoutParams.WRAP_CONTENT for both width and height.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                int z = dpToPx(5);
                layoutParams.setMargins(z, z, z, z);
                textView.setLayoutParams(layoutParams);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                // 17 is Gravity.CENTER.
                textView.setGravity(17);
                textView.setMaxLines(1);
                int z2 = dpToPx(10);
                textView.setPadding(z2, 0, z2, 0);
                textView.setTextColor(accentColor);
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size scales with the user's font
                // setting.
                textView.setTextSize(2, 16.0f);
                textView.setText("");
                textView.setOnClickListener(repeatHandler);
                TextView[] textViewArr = modeTabs;
                textViewArr[i] = textView;
                textView.setVisibility(View.GONE);
                suggestionsContainer.addView(textViewArr[i]);
            }
            // Set only when the container exists and the slots were added.
            isPopupVisible = true;
        }
        hintText = (TextView) contentView.findViewById(ViewIds2.btnMenu);
        emojiButton = (TextView) contentView.findViewById(ViewIds2.emojiButton);
        // The icon font is loaded once and kept across view recreations. If loading fails it stays
        // null, and every setTypeface below is skipped.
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
        // The GIF and sticker buttons reflect the flags as they stand when the view is built;
        // later changes to the flags do not reach these views.
        candidateText2.setVisibility(gifEnabled ? View.VISIBLE : View.GONE);
        voiceLabel = (TextView) contentView.findViewById(ViewIds2.stickerButton);
        Typeface iconFace1 = iconTypeface;
        if (iconFace1 != null) {
            voiceLabel.setTypeface(iconFace1);
        }
        voiceLabel.setText("\uf249");
        // 0 is View.VISIBLE.
        voiceLabel.setVisibility(stickerEnabled ? 0 : View.GONE);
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
        candidateLayout = (LinearLayout) rootLayout2.findViewById(ViewIds2.voice_inline_layout);
        candidateText = (TextView) rootLayout2.findViewById(ViewIds2.voiceInlineStatus);
        waveformView = (VoiceWaveformView) rootLayout2.findViewById(ViewIds2.voiceInlineWave);
        candidateLayout2 = (LinearLayout) rootLayout2.findViewById(ViewIds2.gif_search_layout);
        gifSearchInput = (EditText) rootLayout2.findViewById(ViewIds2.et_gif_search);
        currentConnection = null;
        gifSearchVisible = false;
        if (iconTypeface != null) {
            ((TextView) candidateLayout2.findViewById(ViewIds2.btnGifClose)).setTypeface(iconTypeface);
            ((TextView) candidateLayout2.findViewById(ViewIds2.gifSearchLabel)).setTypeface(iconTypeface);
        }
        addButton = (Button) contentView.findViewById(ViewIds2.btnAdd);
        addSuggestionLayout = (View) rootLayout2.findViewById(ViewIds2.add_suggestion_layout);
        checkButton = (Button) rootLayout2.findViewById(ViewIds2.btnSubmit);
        cancelButton = (Button) rootLayout2.findViewById(ViewIds2.btnCancel);
        rootLayout = (ConstraintLayout) rootLayout2.findViewById(ViewIds2.banner);
        preferences = new AppPreferences(inputService);
        // Auto-correct needs a stored apiKey, and "canUseKeyboard" must not be false; a missing
        // flag counts as true.
        autoCorrectEnabled = preferences.getString("apiKey", null) != null && preferences.getBoolean("canUseKeyboard", true);
        loadTheme();
        // Preferences store these as longs, so they are narrowed to int.
        inputMode2 = (int) preferences.getLong("last_language", 1);
        lastMyanmarLanguage = (int) preferences.getLong("last_myanmar_language", 0);
        // Without auto-correct, or once "threatDetected" is set, the saved language is ignored and
        // mode 1 is forced.
        if (!autoCorrectEnabled || preferences.getBoolean("threatDetected", false)) {
            inputMode2 = 1;
        }
        // inputMode is static, so unless inputMode2 is 3 it is reset here; otherwise it keeps its
        // value from an earlier view.
        if (inputMode2 != 3) {
            inputMode = 0;
        }
        // Runs only when the first loadTheme() left no theme; the null check below still covers a
        // second failure.
        if (gestureHandler == null) {
            loadTheme();
        }
        KeyTheme theme = gestureHandler;
        // When no theme is loaded, a fixed color is used for the navigation bar.
        int parseColor = theme != null ? theme.palette.backgroundColor : Color.parseColor("#222831");
        Window window = getWindow().getWindow();
        // Fails here with a NullPointerException rather than later if the input dialog has no
        // window.
        Objects.requireNonNull(window);
        window.setNavigationBarColor(parseColor);
        // Holds the configuration orientation value, not a key index.
        activeKeyIndex = getResources().getConfiguration().orientation;
        candidateList3 = new ArrayList();
        candidateList4 = new ArrayList();
        candidateList5 = new ArrayList();
        candidateList2 = new ArrayList();
        keyPoolIndex = 0;
        // Each new input view refills the 512-slot pool with fresh Points, and keyPoolIndex
        // restarts at 0. The index must stay below 512.
        for (int i2 = 0; i2 < 512; i2++) {
            Point point = new Point();
            keyBuffer[i2] = point;
        }
        keyPreviewPopup = new PopupWindow(inputService);
        keyPreviewPopup.setBackgroundDrawable(ShapeFactory.getDrawable(inputService, DrawableIds.key_preview_ng));
        keyPreviewPopup.setContentView(LayoutInflater.from(inputService).inflate(LayoutIds.preview, rootLayout2, false));
        previewText = (TextView) keyPreviewPopup.getContentView().findViewById(ViewIds2.keyPreview);
        previewLayout = (LinearLayout) keyPreviewPopup.getContentView().findViewById(ViewIds2.switchLanguageLayout);
        // Loaded once and reused by later views; it is applied to the preview only in mode 0.
        if (myanmarTypeface == null) {
            myanmarTypeface = Typeface.createFromAsset(inputService.getAssets(), "mymm.ttf");
        }
        if (inputMode2 == 0) {
            previewText.setTextSize(2, 20.0f);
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
        // The copy takes every keyPaint setting, so keyPaint must be fully set up first. Only the
        // color and stroke width differ.
        highlightPaint = new Paint(keyPaint);
        // Eight hex digits are read as ARGB, so the leading byte gives a translucent stroke.
        highlightPaint.setColor(Color.parseColor("#440000FF"));
        highlightPaint.setStrokeWidth(15.0f);
        // The worker thread outlives view recreation and is replaced only when absent or dead.
        // onDestroy quits it and clears both fields.
        if (workerThread == null || !workerThread.isAlive()) {
            // Priority 10 is Process.THREAD_PRIORITY_BACKGROUND.
            workerThread = new HandlerThread("SuggestionThread", 10);
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
        // A new CloudSyncService is created each time the input view is built, and its task is
        // queued on that service's executor.
        CloudSyncService cloudSyncService = new CloudSyncService(this);
        AnimationTask animationTask= new AnimationTask(6);
        TaskRunnable taskRunnable2 = new TaskRunnable(9, cloudSyncService, animationTask);
        cloudSyncService.executor.execute(taskRunnable2);
        return rootLayout2;
    }

    @Override
    public final void onDestroy() {
        // Teardown order: voice recognition, trainer and its pending task, then the worker thread.
        // All of this runs before super.onDestroy(). Each field is nulled so later calls skip it.
        VoiceKeyboardView voiceKeyboardView = this.voiceKeyboardView;
        if (voiceKeyboardView != null) {
            voiceKeyboardView.stopRecognition();
            this.voiceKeyboardView = null;
        }
        VoiceTrainer voiceTrainer = this.keyboardState;
        if (voiceTrainer != null) {
            voiceTrainer.reset();
            VoiceTrainer trainer = this.keyboardState;
            SampleDatabase pendingTask = trainer.pendingTask;
            if (pendingTask != null) {
                pendingTask.release();
                trainer.pendingTask = null;
            }
            this.keyboardState = null;
        }
        HandlerThread handlerThread = this.workerThread;
        if (handlerThread != null) {
            // quitSafely lets messages already due run, then stops the looper; anything posted
            // afterwards is dropped.
            handlerThread.quitSafely();
            this.workerThread = null;
            this.workerHandler = null;
        }
        super.onDestroy();
        EmojiDao store = this.clipboardStore;
        if (store != null) {
            ((ClipboardSQLiteHelper) store.helper).close();
        }
        // "clipboard" is Context.CLIPBOARD_SERVICE. The listener must be removed, or the system
        // keeps a reference to this service.
        ClipboardManager systemService = (ClipboardManager) getSystemService("clipboard");
        if (systemService != null) {
            systemService.removePrimaryClipChangedListener(this.clipboardChangeListener);
        }
    }

    @Override
    public final boolean onEvaluateInputViewShown() {
        // The base result is ignored, so the soft keyboard is shown even when a hardware keyboard
        // is attached.
        super.onEvaluateInputViewShown();
        return true;
    }

    @Override
    public final void onFinishInput() {
        // Clears per-field state so the next editor does not inherit composing text, caches or the
        // last key.
        super.onFinishInput();
        this.numericMode = false;
        resetSuggestions();
        this.inputViewShown = false;
        this.lastCommitTime = 0;
        this.contextMap.clear();
        this.frequencyMap.clear();
        this.keyTypeMap.clear();
        this.keyCache.clear();
        this.keyCache2.clear();
        this.keyAliasMap.clear();
        // -1 means no key has been recorded.
        this.lastKeyIndex = -1;
        this.isComposing = false;
        this.isComposing2 = false;
        View view = keyboardLayout2;
        // The key layout is hidden while another panel is open; close every panel.
        if (view != null && view.getVisibility() == 8) {
            restoreKeyboard();
            hideEmojiKeyboard();
            removeMenuView();
            removeClipboardView();
            removeThemeView();
            removeVoiceView();
            removePopupCard();
        }
        // Runs whether or not a panel was open.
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
            voiceView.stopRecognition();
        }
        VoiceTrainer voiceTrainer = this.keyboardState;
        if (voiceTrainer != null) {
            voiceTrainer.reset();
        }
        // Drops a pending commit so it cannot reach an editor after the view is hidden.
        this.mainHandler.removeCallbacks(this.commitTask);
        super.onFinishInputView(z);
        // Unregisters the layout consumer, if a registry was set up, under the registry's own
        // lock. The registration is cancelled before it is removed from the map. An absent
        // consumer leaves the map unchanged.
        SampleDatabase registryAdapter = this.consumerRegistry;
        if (registryAdapter != null) {
            LayoutInfoConsumer consumer = this.consumerKey;
            Checks.checkNotNullParameter("consumer", consumer);
            Api api = (Api) registryAdapter.registry;
            LinkedHashMap consumers = (LinkedHashMap) api.consumers;
            ReentrantLock reentrantLock = (ReentrantLock) api.lock;
            // The lock is taken before the try, so the finally block only unlocks a lock this
            // thread holds.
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

}
