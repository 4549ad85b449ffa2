package mm.technomation.aikeyboard;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.Button;
import mm.technomation.view.KeyButton;

import unnamed.DrawableIds;
import unnamed.BackgroundStyle;
import unnamed.ShapeFactory;

public class NinjaKeyboard extends android.inputmethodservice.InputMethodService {

    public boolean numericMode;

    public float dragThreshold;
    
    public android.view.inputmethod.InputConnection currentConnection;
    public Typeface myanmarTypeface;
    public Typeface iconTypeface;
    public final unnamed.GifRequestHandler commitTask;
    public net.grandcentrix.tray.AppPreferences preferences;
    public NinjaKeyboard inputService;
    public final java.util.HashMap drawableIdCache;
    public unnamed.KeyTheme gestureHandler;
    public boolean flagged;


    public static int inputMode2 = 1;
    public float autoCorrectScore;
    public android.widget.TextView candidateView;
    public android.widget.LinearLayout keyboardLayout2;
    public android.widget.LinearLayout candidateLayout;
    public android.widget.ImageView iconView;
    public float keyboardWidth;
    public boolean hasTextBeforeCursor;
    public int selectionEnd;
    public boolean isAutoSpace;
    public float cornerRadius = 10.0F;


    public android.view.inputmethod.InputConnection currentConnection2;
    public android.os.HandlerThread workerThread;

    public unnamed.SwipeHandler keyboardSpec;
    public java.util.ArrayList candidateList5;
    public java.util.ArrayList candidateList4;
    public java.util.ArrayList allKeys = new java.util.ArrayList();
    public java.util.HashMap keyMap;


    public final void updateKeyLabel(android.widget.Button button, unnamed.KeyDefinition keyDefinition) {
        String keyLabel = keyDefinition.label;
        String code = keyDefinition.code;
        boolean isEnter = code.equals(Integer.toString(10)); // 10 = '\n', the enter key

        // Keys with codes -3, -5, -100 and 10 are left exactly as they are, with no label, font or
        // padding change.
        if (!code.equals(Integer.toString(-3)) && !code.equals(Integer.toString(-5)) && !code.equals(Integer.toString(-100)) && !isEnter) {
            button.setSingleLine(true);
            button.setMaxLines(1);

            button.setIncludeFontPadding(true);
            button.setLineSpacing(0f, 1.0f);
            button.setPadding(0, 0, 0, 0);

            if ("space".equals(keyLabel)) {
                // Modes outside 0-4 keep the label "space". Without auto space, modes 0, 2 and 3
                // show the same label as mode 4.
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
                        // The hex after "fa:" becomes one char, e.g. "fa:41" gives 'A'. An empty
                        // or non-hex tail throws, and the raw label is shown instead.
                        char icon = (char) Integer.parseInt(keyLabel.substring(3), 16);
                        button.setText(String.valueOf(icon));
                    } catch (Exception e) {
                        button.setText(keyLabel);
                    }
                } else {
                    // TEXT LABEL
                    button.setTypeface(myanmarTypeface);
                    String variant = keyDefinition.hint;
                    // Upper-casing applies only in modes 1 and 2, and only while
                    // hasTextBeforeCursor is set.
                    boolean shifted = (inputMode2 == 1 || inputMode2 == 2) && hasTextBeforeCursor;
                    if (shifted) keyLabel = keyLabel.toUpperCase();
                    
                    if (button instanceof KeyButton) {
                        KeyButton kb = (KeyButton) button;
                        // Modes 4 and 0 show the secondary label when the key has one
                        boolean isSocial = (inputMode2 == 4 || inputMode2 == 0) && variant != null && !variant.isEmpty();
                        // Keys that show a secondary label use 18sp instead of 24sp.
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

    public final boolean handleShortcut(String input) {
        if (keyMap == null) return false;
        java.util.List<unnamed.DictionaryEntry> candidates = (java.util.List<unnamed.DictionaryEntry>) keyMap.get(input);
        if (candidates == null) return false;

        // The connection is fetched once and then reused. A false return means nothing was
        // committed.
        if (currentConnection2 == null) {
            currentConnection2 = getCurrentInputConnection();
        }
        android.view.inputmethod.InputConnection ic = currentConnection2;
        if (ic == null) return false;

        // 1. Get the text before the cursor
        CharSequence beforeCursorObj = ic.getTextBeforeCursor(50, 0);
        // With no text available, only entries with an empty before can match.
        String beforeCursor = (beforeCursorObj != null) ? beforeCursorObj.toString() : "";
        
        // 2. Collect the entries whose text matches before the cursor
        unnamed.DictionaryEntry bestMatch = null;
        java.util.ArrayList<unnamed.DictionaryEntry> matches = new java.util.ArrayList<>();
        // An entry with a non-empty before matches only as a suffix of the text before the cursor.
        // An entry with an empty before wins at once when that text is empty, and otherwise counts
        // as a zero-length match.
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
            // The longest before wins. On a tie the earlier entry is kept, because only a strictly
            // longer one replaces it.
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
        // Markers are detected before they are stripped. _#_null only disappears, so an output
        // made of markers alone deletes the matched text and commits nothing visible.
        output = output.replace("_#_beep", "").replace("_#_null", "").replace("_#_!newsyllable", "");

        if (hasBeep) {
            android.media.AudioManager am = (android.media.AudioManager) getSystemService(android.content.Context.AUDIO_SERVICE);
            if (am != null) am.playSoundEffect(android.media.AudioManager.FX_KEYPRESS_STANDARD);
        }

        // Deleting before.length() chars removes exactly the matched suffix. The batch makes the
        // delete and the commit reach the editor as one edit.
        int backCount = bestMatch.before.length();
        ic.beginBatchEdit();
        if (backCount > 0) {
            ic.deleteSurroundingText(backCount, 0);
        }
        ic.commitText(output, 1);
        ic.endBatchEdit();
        
        // Remember where the cursor ended up
        android.view.inputmethod.ExtractedText et = ic.getExtractedText(new android.view.inputmethod.ExtractedTextRequest(), 0);
        // selectionEnd keeps its old value when the editor returns no extracted text.
        if (et != null) {
            selectionEnd = et.selectionEnd;
        }

        // 3. Trigger autocorrect if _#_!newsyllable is present
        if (hasNewSyllable) {
            android.view.inputmethod.InputConnection postIc = ic;
            if (keyboardSpec != null && preferences.getBoolean("autoCorrect", true) && postIc != null) {
                // The text is read again after the commit, so this check sees the shortcut output,
                // limited to the last 50 chars.
                CharSequence cs = postIc.getTextBeforeCursor(50, 0);
                if (cs != null && cs.length() != 0) {
                    String text = cs.toString();
                    int lastDelim = text.lastIndexOf(8203); // zero-width space U+200B
                    // A delimiter at index 0, or none at all, leaves the committed text as it is.
                    if (lastDelim > 0) {
                        // Example, with | for U+200B and syllables S1, S2, S3: for "S1|S2|S3", the
                        // segment checked is S2 when the text ends in U+1031, and S1 otherwise.
                        // stopPos stays -1 when there is no earlier delimiter, so the segment then
                        // starts at index 0.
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
                            // A one-character syllable is only checked against the character
                            // before its opening delimiter when that delimiter is past index 0. At
                            // index 0 the check is skipped.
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
                                // This is reached only when every character of the word passes
                                // isMyanmarChar. Any other character ends the method with true and
                                // no correction.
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

                                // Nothing is replaced when the top suggestion is empty or equals
                                // the word. Every autocorrect outcome still returns true, because
                                // the shortcut output was already committed.
                                if (bestBurmese != null && !bestBurmese.isEmpty() && !bestBurmese.equals(wordBefore)) {
                                    unnamed.Suggestion[] latestSuggestions = keyboardSpec.suggestions;
                                    unnamed.Suggestion best = latestSuggestions.length > 0 ? latestSuggestions[0] : null;
                                    // Only swap if cost is relatively low (2.0 threshold) and the length is unchanged
                                    if (best != null && !(best.cost > 2.0) && bestBurmese.length() == wordBefore.length()) {
                                        // remaining counts the delimiter and everything after it.
                                        // So the delete covers text.length() - wordStart chars,
                                        // e.g. 12 - 3 = 9. The commit puts
                                        // text.substring(lastDelim) back, so only the word itself
                                        // changes.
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

    public final boolean isVoiceEnabled() {
        // The voice preference is read only once beta is enabled, and it defaults to off.
        if (!isBetaEnabled()) return false;
        return preferences.getBoolean("featureVoice", false);
    }

    public final void applyKeyStyle(Button button, String iconName, BackgroundStyle style) {
        // A null icon only hides the existing background. The text color is left as it is.
        if (iconName == null) {
            Drawable bg = button.getBackground();
            if (bg != null) bg.setAlpha(0);
            return;
        }
        
        GradientDrawable mainPath = style.buildGradient(inputService);
        int finalColor = style.textColor;

        // The key with id 32 gets its color at half alpha
        if (button.getId() == 32) {
            // Only the alpha is halved, e.g. 255 becomes 127. The red, green and blue parts stay
            // the same.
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
                    // The field is static, so the object passed to getInt is ignored. A failed
                    // lookup is cached as -1, so reflection runs at most once per name.
                    id = f.getInt(f);
                } catch (Exception e) {
                    e.printStackTrace();
                    id = -1;
                }
                cache.put(iconName, id);
            }
            Drawable d = ShapeFactory.getDrawable(inputService, id);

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
                        // SRC_IN keeps each layer's shape and replaces its color with finalColor.
                        // The background layer keeps the gradient's own colors.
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

    public final boolean isTablet(android.content.res.Configuration config) {
        if (config == null) config = getResources().getConfiguration();
        // Any landscape configuration counts, and so does a portrait width of 600dp or more. A
        // null config falls back to the current resources.
        return config.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE || config.screenWidthDp >= 600;
    }

    public final void styleKey(Button button, unnamed.KeyDefinition keyDefinition) {
        // The theme is built lazily. If it is still missing, the button is left unstyled.
        if (gestureHandler == null) initKeyboardTheme();
        if (gestureHandler == null) return;
        
        unnamed.BackgroundStyle style = gestureHandler.normalStyle;
        String label = keyDefinition.label;
        
        // Active shift and mode keys use the special style
        if ((label.equals("shift") && hasTextBeforeCursor) || 
            (label.equals("123") || label.equals("ABC") || label.equals("၁၂၃")) && numericMode) {
            style = gestureHandler.specialStyle;
        }
        
        String iconName = keyDefinition.backgroundName;
        // While currentConnection is non-null, the enter key uses the gif_search_enter drawable
        // instead.
        String finalIcon = (currentConnection != null && "enter".equals(iconName)) ? "gif_search_enter" : iconName;
        this.applyKeyStyle(button, finalIcon, style);
    }

    public final float getKeyboardScale() {
        if (preferences == null) return 1.0f;
        // The height is stored as a percent and clamped to 70-130, e.g. 150 gives 1.3 and 50 gives
        // 0.7. Without preferences the scale is 1.0.
        int percent = preferences.getInt("keyboardHeight", 100);
        if (percent < 70) percent = 70; // Safety clamp
        if (percent > 130) percent = 130;
        return percent / 100.0f;
    }


}
