package mm.technomation.aikeyboard;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.inputmethodservice.InputMethodService;
import android.os.HandlerThread;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvovan.AQuery;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import mm.technomation.sqlite.EmojiSQLiteHelper;
import mm.technomation.view.KeyButton;
import mm.technomation.view.StickerKeyboardView;

import net.grandcentrix.tray.AppPreferences;
import unnamed.ClickHandler;
import unnamed.Point;
import unnamed.NinjaTouchListener;
import unnamed.SearchTextWatcher;
import unnamed.EmojiDao;
import unnamed.Suggestion;
import unnamed.KeyboardTouchListener;
import unnamed.ViewIds2;
import unnamed.KeyTheme;
import unnamed.EmojiEntry;
import unnamed.CallbackHolder;
import unnamed.KeyDefinition;
import unnamed.UiHelper;
import unnamed.ActionEndListener;
import unnamed.EmojiDictionary;
import unnamed.ItemList;
import unnamed.ModeClickListener;
import unnamed.TouchAction;
import unnamed.CurveUtils2;
import unnamed.InputSanitizer;

public class NinjaKeyboard extends InputMethodService {
    public NinjaKeyboard inputService;
    public CallbackHolder keyboardState2;
    public RelativeLayout rootLayout2;
    public boolean isComposing2;
    public HandlerThread workerThread;
    public KeyTheme gestureHandler;
    public ArrayList allKeys = new ArrayList<>();
    public float keyboardWidth;
    public ArrayList candidateList3;
    public final ArrayList buttonViews = new ArrayList<>();
    public float keyHeightRatio = 10.0F;
    public PopupWindow keyPreviewPopup;

    public final HashMap contextMap = new HashMap<>();
    public final HashMap keyAliasMap = new HashMap<>();
    public int hintLabelMap = -1;
    public ArrayList swipeCandidates;
    public float keyboardHeight;
    public AppPreferences preferences;
    public Paint highlightPaint;
    public Typeface myanmarTypeface;
    public Typeface iconTypeface;
    public int selectedCandidate = -1;
    public boolean hasTextBeforeCursor;
    public float swipeDistance;
    public boolean isLongPressing;
    public float autoCorrectScore;
    public int repeatCount;
    public View contentView;
    public int cachedInputMode;
    public String cachedTheme;
    public float cachedHeight;
    public float cachedWidth;
    public Paint keyPaint;
    public int cachedMode;
    public ArrayList candidateList4;
    public ArrayList candidateList5;

    public String composingText;
    public boolean isNumberMode;
    public String currentText;
    public float keyPadding;
    public boolean isAutoCorrect;
    public boolean flagged;
    public boolean isReady;
    public boolean isHapticEnabled;
    public String composedText;
    public ImageView iconView;
    public LinearLayout keyboardLayout2;
    public TextView voiceButton;
    public HorizontalScrollView scrollView;
    public boolean autoCorrectEnabled;
    public TextView candidateView;

    // Handwriting
    public TextView floatingRestoreButton;
    public Suggestion[] candidateArray2;

    public boolean handwritingActive;
    public boolean isTimedOut;
    public ArrayList clipboardItems;

    public static int inputMode2 = 1; // လက်ရှိရွေးထားသော Input Mode

    // Sticker Keyboard
    public StickerKeyboardView stickerKeyboardView;
    public EditText gifSearchInput;

    /**
     * Views are rebuilt only when a setting differs from the snapshot saved at the last rebuild.
     * Otherwise only colours, and the refresh for haptic or theme changes, are applied.
     */
    public final void updateLayout() {
        if (rootLayout2 == null) return;

        // resetLayout runs before cachedTheme is updated, so isThemeChanged below still sees the
        // change.
        String tray = getThemeKey();
        if(!tray.equals(cachedTheme)){
            resetLayout();
        }

        // Each flag compares a live value with the copy stored at the last rebuild. keyPadding
        // holds the previous keyboardWidth, and isAutoCorrect holds the previous isNumberMode.
        boolean isThemeChanged   = !tray.equals(cachedTheme);
        boolean isModeChanged    = inputMode2 != cachedInputMode;
        boolean isWidthChanged   = keyboardWidth != keyPadding;
        boolean isHeightChanged  = keyboardHeight != cachedHeight;
        boolean isSomeOtherSetting = repeatCount != cachedMode;
        boolean isAutoText       = isNumberMode != isAutoCorrect;
        boolean isAutoCandidate  = isTimedOut != flagged;
        boolean isAutoCandidate2 = isReady != isLongPressing;
        boolean isHapticChanged  = hasTextBeforeCursor != isHapticEnabled;

        // Skip the rebuild if nothing relevant changed
        if (composingText.equals(currentText) && !isWidthChanged && !isHeightChanged && !isSomeOtherSetting
                && !isAutoText && !isAutoCandidate && !isAutoCandidate2 && !isModeChanged && rootLayout2 != null) {
            if (isHapticChanged || isThemeChanged) {
                isHapticEnabled = hasTextBeforeCursor;
                refreshKeyboard();
            }
            cachedTheme = tray;
            applyThemeColors();
        }else {
            // The snapshot is taken before building, so the next call compares against this state.
            currentText = composingText;
            keyPadding = keyboardWidth;
            cachedHeight = keyboardHeight;
            cachedMode = repeatCount;
            isAutoCorrect = isNumberMode;
            flagged = isTimedOut;
            isLongPressing = isReady;
            isHapticEnabled = hasTextBeforeCursor;
            cachedInputMode = inputMode2;
            cachedTheme = tray;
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
                // Posting defers the follow-up until after the layout pass requested above.
                iconView.post(new ActionEndListener(this, 1));
            }
            if (keyboardLayout2 != null && keyboardLayout2.getLayoutParams() != null) {
                keyboardLayout2.getLayoutParams().width = (int) keyboardWidth;
                keyboardLayout2.getLayoutParams().height = (int) keyboardHeight;
                keyboardLayout2.setGravity(Gravity.CENTER_HORIZONTAL);
                keyboardLayout2.requestLayout();
                keyboardLayout2.post(new ActionEndListener(this, 2));
            }

            // Old rows and the button list are cleared first so a rebuild does not stack a second
            // set of keys.
            if (keyboardLayout2 != null) {
                keyboardLayout2.removeAllViews();
            }

            buttonViews.clear();

            applyThemeColors();

            refreshKeys();

            // Rows come from candidateList3 after refreshKeys has run. It must be non-null at this
            // point.
            for (int a = 0; a < candidateList3.size(); a++) {
                ItemList keyboardRow = (ItemList) candidateList3.get(a);

                RelativeLayout rowLayout = new RelativeLayout(inputService);
                RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                rowLayout.setLayoutParams(rowParams);

                for (int i = 0; i < keyboardRow.items.size(); i++) {
                    KeyDefinition keyModel = (KeyDefinition) keyboardRow.getItem(i);

                    KeyButton button = new KeyButton(inputService);
                    buttonViews.add(button);

                    int viewId = keyModel.getId();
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

                    // Fonts are loaded once and reused across rebuilds. A missing icon font leaves
                    // iconTypeface null. A missing Myanmar font throws.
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

                    // An "fa:" label carries a hex code point; for example "fa:f00c" shows char
                    // 0xF00C. The cast keeps only 16 bits, and a label that cannot be parsed is
                    // shown as is.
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

                    // Keys with codes -3, -5, -100 and 10 keep the label set above and skip
                    // updateKeyLabel.
                    if(!code.equals(Integer.toString(-3)) && !code.equals(Integer.toString(-5)) && !code.equals(Integer.toString(-100)) && !code.equals(Integer.toString(10))){
                        updateKeyLabel(button, keyModel);
                    }

                    // The theme margin is given in dp and converted to px. It is taken from both
                    // sides of the key and clamped at 0. For example, a 100 px key with a 3 px
                    // margin becomes 94 px plus 3 px on each side, so its footprint stays 100 px.
                    int buttonMargin = 0;
                    if(gestureHandler != null && gestureHandler.background != null) {
                        buttonMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, gestureHandler.background.buttonMargin, inputService.getResources().getDisplayMetrics());
                    }

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Math.max(0, width - (buttonMargin * 2)), Math.max(0, height - (buttonMargin * 2)));
                    // Children of a RelativeLayout without rules all sit at the left edge, so the
                    // left margin alone sets each key's horizontal position.
                    params.setMargins((int) keyModel.marginLeft + buttonMargin, buttonMargin, buttonMargin, buttonMargin);
                    button.setLayoutParams(params);

                    rowLayout.addView(button);
                }

                if (keyboardLayout2 != null) {
                    keyboardLayout2.addView(rowLayout);
                }

            }

            // Listeners are attached again on every rebuild. voiceButton, gifSearchInput,
            // keyPreviewPopup and iconView must exist by now. Only floatingRestoreButton is
            // checked for null.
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

            iconView.setOnTouchListener(new KeyboardTouchListener(1, this));
            if (rootLayout2 != null) {
                rootLayout2.post(new ActionEndListener(this, 3));
            }

        }
    }

    /**
     * The parameter isLongPressing hides the field of the same name. An empty word commits
     * nothing. A missing input connection returns before anything is finished or committed.
     */
    public final void commitWord(String word, boolean isLongPressing) {
        String textToCommit = word; // The text we will eventually send

        if (!word.isEmpty()) {
            InputConnection ic = super.getCurrentInputConnection();
            if (ic == null) {
                return;
            }
            // The open composing region is finalized first, so the commit that follows is inserted
            // after it instead of replacing it.
            ic.finishComposingText();
            // Myanmar text is cleaned up and re-segmented before committing when requested.
            if (isLongPressing && containsMyanmarText(word)) {
                // NFC runs before zero-width characters and U+1060–U+1069 are removed, and before
                // whitespace is collapsed to single spaces.
                String normalized = Normalizer.normalize(word, Normalizer.Form.NFC);
                String cw = "";
                String stripped = normalized.replace("\u200b", "").replace("\u200c", "").replace("\u200d", "")
                        .replace("\u2060", "").replace("\ufeff", "").replaceAll("[\\u1060-\\u1069]", "");
                String cleaned = InputSanitizer.removalPattern.matcher(stripped).replaceAll("").replaceAll("\\s+", " ")
                        .trim();
                if (!cleaned.isEmpty()) {
                    // The kinzi prefix U+1004 U+103A U+1039 is folded into a single U+1064 mark
                    // placed after the character it stacks on, so the loop sees one character
                    // instead of three. The replacement at the split step restores the original
                    // order.
                    String reordered = cleaned.replaceAll("\u1004\u103a\u1039(.)", "$1\u1064");
                    StringBuilder builder = new StringBuilder();
                    char[] chars = reordered.toCharArray();
                    // Each finished syllable in builder ends with a U+200B separator. Categories 1
                    // and 2 are appended, or joined to the previous syllable by overwriting its
                    // trailing separator. Categories 3 to 5 rewrite the last two to five
                    // characters in place. Category 0 starts a new syllable. Any other category is
                    // appended after the separator.
                    for (char c : chars) {
                        // characters whose reordering needs more preceding text than exists are skipped
                        try {
                            int category = CurveUtils2.charCategory(c);
                            if (category != 0) {
                                if (category != 1 && category != 2) {
                                    if (category != 3) {
                                        if (category != 4 && category != 5) {
                                            builder.append(c);
                                        } else if (CurveUtils2.charCategory(builder.charAt(builder.length() - 3)) == 1) {
                                            if (CurveUtils2.charCategory(builder.charAt(builder.length() - 4)) == 2) {
                                                if (builder.charAt(builder.length() - 5) == '\u200b') {
                                                    // U+200D marks a separator that has been absorbed
                                                    // into a syllable. It is deleted before the split at
                                                    // the next step, so it never causes a break.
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
                                    } else if (CurveUtils2.charCategory(builder.charAt(builder.length() - 2)) == 0) {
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
                    // The limit of -1 keeps trailing empty strings, so the text after the final
                    // separator counts as a syllable too.
                    String[] syllables = segmented.replaceAll("(.)\u1064", "\u1004\u103a\u1039$1").replace("\u200d", "")
                            .split("\u200b", -1);
                    // runs of more than three identical non-empty syllables are cut down to two
                    ArrayList kept = new ArrayList<>(syllables.length);
                    int end;
                    // Runs are compared after trimming but the untrimmed syllables are kept. A run
                    // of four identical syllables keeps two, a run of three keeps all three, and
                    // runs of empty syllables are never shortened.
                    for (int start = 0; start < syllables.length; start = end) {
                        String syllable = syllables[start].trim();
                        for (end = start; end < syllables.length && syllables[end].trim().equals(syllable); end++) {}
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
                            joined.append((CharSequence) "\u200b");
                        }
                    }
                    cw = joined.toString().trim();
                }
                // If cleaning removes everything, nothing is committed and the method still
                // returns, so the raw word is never sent as a fallback.
                if (!cw.isEmpty()) {
                    ic.commitText(cw, 1);
                }

                // The Myanmar path never adds the leading space used below.
                return;
            }

            // Add a leading space only if it's necessary (i.e., the character before the cursor is a letter or number).
            final CharSequence charBefore = ic.getTextBeforeCursor(1, 0);
            if (charBefore != null && charBefore.length() == 1 && Character.isLetterOrDigit(charBefore.charAt(0))) {
                textToCommit = " " + word;
            }

            ic.commitText(textToCommit, 1);
        }
    }

    public final void renderGestures() {

        // keyboardWidth and keyboardHeight must each be at least 1 px, or Bitmap.createBitmap
        // throws.
        Bitmap candidateBitmap = Bitmap.createBitmap((int) keyboardWidth, (int) keyboardHeight, Bitmap.Config.ARGB_8888);
        Canvas candidateCanvas = new Canvas(candidateBitmap);

        // While composing, a blank bitmap replaces any trace that was drawn earlier.
        if(isComposing2) {
            iconView.setImageBitmap(candidateBitmap);
            return;
        }

        KeyDefinition spaceKey = null;
        for(Object keyObj : allKeys) {
            KeyDefinition key = (KeyDefinition) keyObj;
            if (key.getId() == 32) {
                spaceKey = key;
                break;
            }
        }

        // A swipe needs at least two points to draw a segment. It is drawn first, so strokes drawn
        // later with keyPaint appear on top.
        if(swipeCandidates != null && swipeCandidates.size() > 1) {
            for (int swipeIndex = 0; swipeIndex < swipeCandidates.size() - 1; swipeIndex++) {
                Point gesturePoint = (Point) swipeCandidates.get(swipeIndex);
                Point nextGesturePoint = (Point) swipeCandidates.get(swipeIndex + 1);
                candidateCanvas.drawLine(gesturePoint.x, gesturePoint.y, nextGesturePoint.x, nextGesturePoint.y, highlightPaint);
            }
        }

        // Each stroke is drawn separately so no line joins the end of one stroke to the start of
        // the next. candidateList4 and candidateList5 must be non-null.
        for (int strokeIndex = 0; strokeIndex < candidateList5.size(); strokeIndex++) {
            ArrayList strokePoints = (ArrayList) candidateList5.get(strokeIndex);
            for (int pointIndex = 0; pointIndex < strokePoints.size() - 1; pointIndex++) {
                Point pointA = (Point) strokePoints.get(pointIndex);
                Point pointB = (Point) strokePoints.get(pointIndex + 1);
                candidateCanvas.drawLine(pointA.x, pointA.y, pointB.x, pointB.y, keyPaint);
            }
        }

        for (int pointIndex = 0; pointIndex < candidateList4.size() - 1; pointIndex++) {
            Point pointA = (Point) candidateList4.get(pointIndex);
            Point pointB = (Point) candidateList4.get(pointIndex + 1);
            candidateCanvas.drawLine(pointA.x, pointA.y, pointB.x, pointB.y, keyPaint);
        }
        iconView.setImageBitmap(candidateBitmap);
    }

    /**
     * With no preferences the key is "0". In automatic day/night mode only the night bits of
     * uiMode decide, with defaults "2" for night and "1" for day.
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
     * The result is truncated. For example, 3 dp at density 2.75 gives 8.25 and returns 8.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    public final ArrayList searchEmoji(String query) {
        ArrayList resultList = new ArrayList();
        EmojiDictionary dictionary = EmojiDictionary.getInstance(NinjaKeyboard.this);
        // Zero-width space and non-joiner are removed, so a query made only of them counts as
        // empty.
        String queryStr = query.toLowerCase().replace("\u200B", "").replace("\u200C", "").trim();

        // An empty query returns up to 64 distinct emoji in stored order. If the database fails or
        // is empty, the first default group is used, taking the text before the first ':'.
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
                    // The cap is checked after each add, so the list stops at exactly 64.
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
                // U+1000–U+109F is the Myanmar block. Other scripts skip the fallback.
                if (c >= 0x1000 && c <= 0x109F) {
                    hasMyanmar = true;
                    break;
                }
            }

            if (hasMyanmar) {
                ArrayList syllables = new ArrayList();
                int lastSplit = 0;
                // A split is made before each consonant in U+1000–U+1021, except one followed by
                // U+103A or preceded by U+1039, which stays in the current syllable. Starting at 1
                // keeps the first syllable non-empty.
                for (int i = 1; i < originalQuery.length(); i++) {
                    char c = originalQuery.charAt(i);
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

                // Leading syllables are dropped one at a time. For syllables A, B, C, the searches
                // are "BC" and then "C", stopping once the cap is reached.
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

    private static final int MAX_SUGGESTIONS = 64;

    /**
     * Returning false keeps the keyboard out of fullscreen extract mode, even in landscape.
     */
    @Override
    public final boolean onEvaluateFullscreenMode() {
        return false;
    }
}
