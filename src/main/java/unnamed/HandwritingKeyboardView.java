/*
 * Runs the handwriting input panel of the keyboard service. The constructor inflates the layout,
 * tries to load a typeface, registers itself as the input view's recognition listener, and
 * attaches coded listeners to the buttons. setCandidates shows the candidates as tappable
 * TextViews in container, and commitCandidate plays a watermark animation, clears the strokes and
 * writes the text through the keyboard's input connection. applyTheme and updateLabels restyle the
 * buttons from the theme, the tint, englishMode and shifted. undoStroke removes the last stroke,
 * or deletes backward in the editor when no strokes remain.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mm.technomation.aikeyboard.NinjaKeyboard;
import mm.technomation.view.HandwritingInputView;

public final class HandwritingKeyboardView implements RecognitionListener {

    private static final String TAG = "HWKeyboardView";
    public final NinjaKeyboard keyboard;
    /**
     * This is not set in the constructor. Until it is assigned, setCandidates stores the list but
     * builds no views.
     */
    public LinearLayout container;
    /**
     * This stays null if the asset fails to load. Candidate views then keep the default typeface,
     * and the first one is not shown in bold.
     */
    public final Typeface typeface;
    public final LinearLayout rootView;
    public final HandwritingInputView inputView;
    
    public CandidateGenerator recognizer;
    public int tintColor = Color.WHITE;
    /**
     * Starts as a fixed dark color and is replaced by each theme's start color. applyTheme uses it
     * as a flat background when it is given a null theme.
     */
    public int backgroundColor = Color.parseColor("#121821");
    
    /**
     * The list is replaced whole by setCandidates, not copied.
     */
    public List<HandwritingCandidate> candidates = new ArrayList<HandwritingCandidate>();
    /**
     * Holds only the views this class added, so they can be removed without touching the
     * container's other children.
     */
    public final ArrayList<View> candidateViews = new ArrayList<View>();
    
    /**
     * While this is null, committing a candidate and backspacing with no strokes leave the
     * editor's text unchanged.
     */
    public InputTarget inputTarget;
    public boolean shifted = false;
    public boolean englishMode = false;
    
    public final Handler handler = new Handler();
    public final TaskRunner deferredRunner = new TaskRunner(this, null, null, 15);

    public HandwritingKeyboardView(final NinjaKeyboard parent) {
        this.keyboard = parent;
        
        Typeface tfm = null;
        // A load failure is caught and logged so that the panel is still built, just without the
        // custom typeface.
        try {
            tfm = Typeface.createFromAsset(parent.getAssets(), "mymm.ttf");
        } catch (Exception ignored) {
            Log.w(TAG, "Could not load Myanmar typeface");
        }
        this.typeface = tfm;

        this.rootView = (LinearLayout) LayoutInflater.from(parent).inflate(LayoutIds.handwriting_keyboard_layout, null);
        this.inputView = rootView.findViewById(ViewIds2.hwInputView);
        inputView.setOnRecognitionListener(this);
        
        ImageButton btnSwitch = rootView.findViewById(ViewIds2.btnHwSwitch);
        ImageButton btnShift = rootView.findViewById(ViewIds2.btnHwShift);
        ImageButton btnClose = rootView.findViewById(ViewIds2.btnHwKeyboard);
        // Each button shares a listener class with the others and is told apart by the integer
        // passed with this view.
        btnShift.setOnClickListener(new ButtonClickListener(this, 0));
        Button btnNumbers = rootView.findViewById(ViewIds2.btnHwNumbers);
        ImageButton btnClear = rootView.findViewById(ViewIds2.btnHwClear);
        Button btnSpace = rootView.findViewById(ViewIds2.btnHwSpace);
        ImageButton btnBackspace = rootView.findViewById(ViewIds2.btnHwBackspace);
        ImageButton btnEnter = rootView.findViewById(ViewIds2.btnHwEnter);
        
        btnClose.setOnClickListener(new ButtonClickListener(this, 1));
        btnSwitch.setOnClickListener(new ButtonClickListener(this, 2));
        btnNumbers.setOnClickListener(new ButtonClickListener(this, 3));
        btnClear.setOnClickListener(new ButtonClickListener(this, 4));
        btnSpace.setOnClickListener(new ButtonClickListener(this, 5));
        
        btnBackspace.setOnClickListener(new ButtonClickListener(this, 6));
        
        // Backspace gets click, long-click and touch listeners at once.
        btnBackspace.setOnLongClickListener(new LongClickListener(0, this));
        btnBackspace.setOnTouchListener(new TouchListener(this, 2));
        
        btnEnter.setOnClickListener(new ButtonClickListener(this, 7));
    }

    public static GradientDrawable copyDrawable(GradientDrawable src) {
        // newDrawable followed by mutate gives each caller its own drawable. Changing one button's
        // background then cannot change another that came from the same constant state.
        GradientDrawable copy = (GradientDrawable) src.getConstantState().newDrawable().mutate();
        return copy;
    }

    /**
     * With a theme, this sets the root background and keeps the theme's start color. Each button
     * found gets its own copy of the key gradient, except Enter, which gets the accent gradient.
     * With a null theme, only a flat background color is applied. In both cases the stroke color
     * is set to the tint.
     */
    public void applyTheme(KeyboardTheme theme, int tintColor) {
        this.tintColor = tintColor;
        if (theme != null) {
            rootView.setBackground(theme.background.createDrawable(keyboard));
            backgroundColor = theme.background.startColor;
            
            GradientDrawable baseDrawable = theme.keyStyle.buildGradient(keyboard);
            GradientDrawable colorDrawable = theme.accentStyle.buildGradient(keyboard);
            
            ImageButton btnSwitch = rootView.findViewById(ViewIds2.btnHwSwitch);
            ImageButton btnClose = rootView.findViewById(ViewIds2.btnHwKeyboard);
            Button btnNumbers = rootView.findViewById(ViewIds2.btnHwNumbers);
            ImageButton btnClear = rootView.findViewById(ViewIds2.btnHwClear);
            Button btnSpace = rootView.findViewById(ViewIds2.btnHwSpace);
            ImageButton btnBackspace = rootView.findViewById(ViewIds2.btnHwBackspace);
            ImageButton btnEnter = rootView.findViewById(ViewIds2.btnHwEnter);
            
            TextView langLabel = rootView.findViewById(ViewIds2.hwLangLabel);
            
            // Each view is checked for null, so a layout without that view is skipped instead of
            // failing.
            if (btnSwitch != null) {
                btnSwitch.setBackground(copyDrawable(baseDrawable));
                btnSwitch.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            }
            // This keeps the tint's RGB and forces alpha to 0x66. For example, 0xFFFFFFFF becomes
            // 0x66FFFFFF, a translucent label.
            if (langLabel != null) langLabel.setTextColor((tintColor & 0x00FFFFFF) | 0x66000000);
            if (btnClose != null) {
                btnClose.setBackground(copyDrawable(baseDrawable));
                btnClose.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            }
            
            ImageButton btnShift = rootView.findViewById(ViewIds2.btnHwShift);
            if (btnShift != null) {
                btnShift.setBackground(copyDrawable(baseDrawable));
                btnShift.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            }
            if (btnNumbers != null) {
                btnNumbers.setBackground(copyDrawable(baseDrawable));
                btnNumbers.setTextColor(tintColor);
            }
            if (btnClear != null) {
                btnClear.setBackground(copyDrawable(baseDrawable));
                btnClear.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            }
            if (btnSpace != null) {
                btnSpace.setBackground(copyDrawable(baseDrawable));
                btnSpace.setTextColor(tintColor);
            }
            if (btnBackspace != null) {
                btnBackspace.setBackground(copyDrawable(baseDrawable));
                btnBackspace.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            }
            if (btnEnter != null) {
                btnEnter.setBackground(copyDrawable(colorDrawable));
                // The Enter icon is tinted with the accent style's text color, not with tintColor.
                btnEnter.setColorFilter(theme.accentStyle.textColor, PorterDuff.Mode.SRC_IN);
            }
        } else {
            rootView.setBackgroundColor(backgroundColor);
        }
        inputView.setStrokeColor(tintColor);
    }

    /**
     * The shift button is visible only in English mode. The numbers button label depends on both
     * flags: in English it reads "abc" when shifted and "123" when not, and in the other mode it
     * uses one of two fixed strings chosen the same way.
     */
    public void updateLabels() {
        Button btnNumbers = rootView.findViewById(ViewIds2.btnHwNumbers);
        ImageButton btnShift = rootView.findViewById(ViewIds2.btnHwShift);
        TextView langLabel = rootView.findViewById(ViewIds2.hwLangLabel);
        
        if (btnShift != null) {
            btnShift.setVisibility(englishMode ? View.VISIBLE : View.GONE);
        }
        
        if (langLabel != null) {
            langLabel.setText(englishMode ? "English" : "Myanmar");
        }
        
        if (btnNumbers != null) {
            if (englishMode) {
                btnNumbers.setText(shifted ? "abc" : "123");
            } else {
                btnNumbers.setText(shifted ? "\u1000\u1001\u1002" : "\u1041\u1042\u1043");
            }
        }
    }

    /**
     * The last entry is removed from both strokes and paths, so the two lists stay the same
     * length. If that leaves no strokes, clear() runs instead of recognize(), so an empty drawing
     * is never recognized. With no strokes at all, the method acts as backspace: it drops the
     * remembered lastWord, then deletes backward.
     */
    public void undoStroke() {
        if (!inputView.strokes.isEmpty()) {
            ArrayList<?> strokes = inputView.strokes;
            strokes.remove(strokes.size() - 1);
            ArrayList<?> strokePaths = inputView.paths;
            strokePaths.remove(strokePaths.size() - 1);
            inputView.invalidate();
            if (strokes.isEmpty()) {
                inputView.clear();
            } else {
                inputView.recognize();
            }
        } else {
            if (inputTarget != null) {
                NinjaKeyboard target = inputTarget.keyboard;
                target.lastWord = null;
                target.deleteBackward();
            }
        }
    }


    public void commitCandidate(HandwritingCandidate candidate) {
        String text = candidate.text;
        if (text != null && !text.isEmpty()) {
            // Any running animation is cancelled before the field is replaced, so two animators
            // never drive the watermark at the same time.
            ValueAnimator running = inputView.animator;
            if (running != null) {
                running.cancel();
            }
            // Zero-width spaces are removed from the watermark text.
            inputView.watermarkText = text.replace("\u200b", "");
            inputView.watermarkOffset = 0.0F;
            // The animation runs from 0 to 1 over 280 ms, speeding up as it goes. The update and
            // end callbacks both receive the input view.
            inputView.animator = ValueAnimator.ofFloat(0.0F, 1.0F);
            inputView.animator.setDuration(280L);
            inputView.animator.setInterpolator(new AccelerateInterpolator());
            inputView.animator.addUpdateListener(new AnimatorUpdateCallback(2, inputView));
            inputView.animator.addListener(new AnimatorCallback(7, inputView));
            inputView.animator.start();
        }
        // Strokes and candidates are cleared even when the candidate text is empty.
        inputView.clear();
        setCandidates(new ArrayList<HandwritingCandidate>());
        
        if (inputTarget != null) {
            String committed = candidate.text;
            NinjaKeyboard target = inputTarget.keyboard;
            // This stores the current connection on the keyboard as a side effect. Nothing is
            // committed if the connection is null or the text is null or empty.
            if ((target.inputConnection = target.getCurrentInputConnection()) != null
                    && committed != null && !committed.isEmpty()) {
                boolean prependSpace = false;
                char first = committed.charAt(0);
                // Myanmar letters (not digits) are committed followed by a zero-width space.
                if (first >= '\u1000' && first <= '\u109f' && (first < '\u1040' || first > '\u104b')) {
                    target.lastWord = null;
                    target.inputConnection.commitText(committed.concat("\u200b"), 1);
                    return;
                }
                // When nothing comes before the cursor, previous is '\0', which is not a letter or
                // digit, so no space is added.
                CharSequence before = target.inputConnection.getTextBeforeCursor(1, 0);
                char previous = before != null && before.length() > 0 ? before.charAt(0) : '\0';
                boolean sentenceEnd = previous == '.' || previous == '!' || previous == '?';
                // A space goes before a leading letter or digit when the previous character is a
                // letter, a digit or one of . ! ? , ; :. For example, after "so," committing "hi"
                // writes " hi".
                if (Character.isLetterOrDigit(first) && (Character.isLetterOrDigit(previous) || sentenceEnd
                        || previous == ',' || previous == ';' || previous == ':')) {
                    prependSpace = true;
                }
                String word;
                // A lowercase first letter is capitalized after . ! ? or when shouldCapitalize
                // agrees. For example, after "end." committing "hello" writes " Hello".
                if (Character.isLowerCase(first) && (sentenceEnd || target.shouldCapitalize(target.inputConnection))) {
                    word = Character.toUpperCase(first) + committed.substring(1);
                } else {
                    word = committed;
                }
                if (Character.isLetter(first)) {
                    // lastWordLower stores the lowercase form of the raw text. lastWordCapitalized
                    // is 1 when the committed word differs from it, so "Hello" against "hello"
                    // gives 1 and "hello" gives 0.
                    String lower = target.lastWordLower = committed.toLowerCase(Locale.US);
                    target.lastWord = word;
                    target.lastWordCapitalized = !word.equals(lower) ? 1 : 0;
                } else {
                    target.lastWord = null;
                }
                // A cursor position of 1 puts the cursor right after the inserted text.
                target.inputConnection.commitText(prependSpace ? " " + word : word, 1);
            }
        }
    }

    /**
     * The list is stored before the container check, so candidates are kept even before the panel
     * is attached. Only views this class added earlier are removed. Each new view gets a 5 dp
     * margin and 10 dp horizontal padding; at density 2.0 that is 10 px and 20 px. The container
     * is made visible even when the list is empty.
     */
    public void setCandidates(ArrayList<HandwritingCandidate> newCandidates) {
        this.candidates = newCandidates;
        
        if (container == null) return; // Not connected to UI yet
        
        for (View v : candidateViews) {
            container.removeView(v);
        }
        candidateViews.clear();
        
        int m = Math.round(5 * keyboard.getResources().getDisplayMetrics().density);
        for (int i = 0; i < candidates.size(); i++) {
            HandwritingCandidate candidate = candidates.get(i);
            final boolean first = i == 0;
            
            TextView v = new TextView(keyboard);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(m, m, m, m);
            v.setLayoutParams(lp);
            v.setGravity(Gravity.CENTER);
            v.setMaxLines(1);
            int hp = Math.round(10 * keyboard.getResources().getDisplayMetrics().density);
            v.setPadding(hp, 0, hp, 0);
            v.setTextColor(this.tintColor);
            v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            v.setText(candidate.text);
            if (this.typeface != null) {
                v.setTypeface(this.typeface, first ? Typeface.BOLD : Typeface.NORMAL);
            }
            // Each view's click handler carries its own candidate, so a tap identifies which entry
            // was chosen.
            v.setOnClickListener(new ClickHandler(4, this, candidate));
            container.addView(v);
            candidateViews.add(v);
        }
        container.setVisibility(View.VISIBLE);
    }

}
