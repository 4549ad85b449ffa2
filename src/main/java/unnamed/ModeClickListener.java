/*
 * Runs one of many keyboard actions, chosen by the fixed actionIndex given at construction, with
 * every branch reading and writing the shared NinjaKeyboard state. The panel-opening branches
 * (emoji, menu, GIF, sticker) follow the same order: prepareForPanelSwitch, dismiss a showing key
 * preview popup, close the other panels, hide iconView and keyboardLayout2, add the panel to the
 * root with createPanelLayoutParams, then applyThemeColors. The suggestion-tap branch edits text
 * through the input connection and leaves candidateIndex2, pendingDeleteCount, selectionEnd and
 * autoSpaceActive set for the next tap to read. Other branches switch input language or toggle
 * toolbar and layout visibility.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mm.technomation.aikeyboard.NinjaKeyboard;
import mm.technomation.view.EmojiKeyboardView;
import mm.technomation.view.GifKeyboardView;
import mm.technomation.view.MenuKeyboardView;
import mm.technomation.view.StickerKeyboardView;

import okhttp3.Request;

public final class ModeClickListener implements View.OnClickListener {
    /**
     * Fixed per instance, so one listener object always runs the same branch of onClick; an index
     * outside 0 to 16 falls to the default branch, which routes by the clicked view's id instead.
     */
    public final int actionIndex;
    public final NinjaKeyboard keyboard;
    public ModeClickListener(NinjaKeyboard keyboard, int actionIndex) {
        this.actionIndex = actionIndex;
        this.keyboard = keyboard;
    }
    @Override
    public final void onClick(View view) {
        NinjaKeyboard keyboard = this.keyboard;
        switch (actionIndex) {
            case 0: {
                // The button's tag records the state: "emoji" means the emoji panel is closed and
                // this click opens it, while any other tag or no tag closes it.
                if (view.getTag() != null && view.getTag().toString().equals("emoji")) {
                    keyboard.prepareForPanelSwitch();
                    if (keyboard.keyPreviewPopup != null && keyboard.keyPreviewPopup.isShowing()) {
                        keyboard.keyPreviewPopup.dismiss();
                    }
                    // Every other panel is closed before the emoji view is inflated, so only one
                    // panel sits in the root layout at a time.
                    keyboard.hideClipboardKeyboard();
                    keyboard.removeMenuView();
                    keyboard.removeThemeView();
                    keyboard.hideGifKeyboard();
                    keyboard.removeStickerView();
                    keyboard.removeSettingsView();
                    keyboard.removeTranslateView();
                    keyboard.emojiKeyboardView = (EmojiKeyboardView) keyboard.getLayoutInflater().inflate(LayoutIds.emoji_keyboard_layout, null);
                    // The tag and glyph flip so the next click on this same button takes the
                    // closing branch below.
                    view.setTag("keyboard");
                    ((TextView) view).setText("\uf11c");
                    RelativeLayout.LayoutParams layoutParams = keyboard.createPanelLayoutParams();
                    keyboard.iconView.setVisibility(View.GONE);
                    keyboard.keyboardLayout2.setVisibility(View.GONE);
                    keyboard.addToRoot(keyboard.emojiKeyboardView.getView(), layoutParams);
                    keyboard.applyThemeColors();
                    // Despite its name, this flag is what case 1 checks to decide whether
                    // hideEmojiKeyboard must run; the GIF branch sets it back to false.
                    keyboard.gifSearchVisible = true;
                    keyboard.gifSearchInput.setHint("Search emoji");
                    keyboard.gifSearchInput.setText("");
                    keyboard.contentView.setVisibility(View.GONE);
                    keyboard.gifSearchLayout.setVisibility(View.VISIBLE);
                } else {
                    if (keyboard.keyPreviewPopup != null && keyboard.keyPreviewPopup.isShowing()) {
                        keyboard.keyPreviewPopup.dismiss();
                    }
                    // Restoring the tag to "emoji" makes the next click reopen the panel, and
                    // restoreKeyboardView brings back the views that opening hid.
                    view.setTag("emoji");
                    ((TextView) view).setText("\uf118");
                    keyboard.restoreKeyboardView();
                    EmojiKeyboardView emojiKeyboardView = keyboard.emojiKeyboardView;
                    if (emojiKeyboardView != null) {
                        // The emoji view is only detached, not nulled, so the next opening
                        // replaces it with a freshly inflated one.
                        keyboard.rootLayout2.removeView(emojiKeyboardView.getView());
                    }
                }
                return;
            }
            case 1:
                // Only calls hideEmojiKeyboard when the emoji panel is marked open. Closing the
                // GIF panel and removing the sticker panel run either way.
                if (keyboard.gifSearchVisible) {
                    keyboard.hideEmojiKeyboard();
                }
                keyboard.hideGifKeyboard();
                keyboard.removeStickerView();
                return;
            case 2:
                // Cases 2 to 6 pass the same language codes the default branch uses for the imeMm,
                // imeMmUnicode, imeEng, imeMyanglish and imeHandwriting view ids, in that order.
                keyboard.switchLanguage(0);
                return;
            case 3:
                keyboard.switchLanguage(4);
                return;
            case 4:
                keyboard.switchLanguage(1);
                return;
            case 5:
                keyboard.switchLanguage(2);
                return;
            case 6:
                keyboard.switchLanguage(3);
                return;
            case 7: {
                MenuKeyboardView menuKeyboardView = keyboard.menuKeyboardView;
                // The menu counts as open only when its view is currently a child of rootLayout2;
                // in that case the click closes it, otherwise it is opened.
                if (menuKeyboardView != null && menuKeyboardView.getView().getParent() == keyboard.rootLayout2) {
                    keyboard.removeMenuView();
                } else {
                    keyboard.prepareForPanelSwitch();
                    if (keyboard.keyPreviewPopup != null && keyboard.keyPreviewPopup.isShowing()) {
                        keyboard.keyPreviewPopup.dismiss();
                    }
                    keyboard.hideEmojiKeyboard();
                    keyboard.hideClipboardKeyboard();
                    keyboard.removeThemeView();
                    keyboard.hideGifKeyboard();
                    keyboard.removeStickerView();
                    keyboard.removeSettingsView();
                    keyboard.removeTranslateView();
                    // The menu view is created once and reused, but buildItems and
                    // notifyDataSetChanged run on every opening so its items are rebuilt each time
                    // it is shown.
                    if (keyboard.menuKeyboardView == null) {
                        keyboard.menuKeyboardView = new MenuKeyboardView(keyboard);
                    }
                    MenuKeyboardView menu = keyboard.menuKeyboardView;
                    menu.buildItems();
                    menu.adapter.notifyDataSetChanged();
                    RelativeLayout.LayoutParams lp = keyboard.createPanelLayoutParams();
                    keyboard.iconView.setVisibility(View.GONE);
                    keyboard.keyboardLayout2.setVisibility(View.GONE);
                    keyboard.addToRoot(keyboard.menuKeyboardView.getView(), lp);
                    keyboard.applyThemeColors();
                }
                return;
            }
            case 8:{
                    // Opens the GIF panel unconditionally; unlike the menu and sticker cases there
                    // is no check for an already-open GIF view.
                    keyboard.prepareForPanelSwitch();
                    if (keyboard.keyPreviewPopup != null && keyboard.keyPreviewPopup.isShowing()) {
                        keyboard.keyPreviewPopup.dismiss();
                    }
                    keyboard.hideClipboardKeyboard();
                    keyboard.removeMenuView();
                    keyboard.removeThemeView();
                    keyboard.hideEmojiKeyboard();
                    keyboard.removeSettingsView();
                    keyboard.removeTranslateView();
                    keyboard.refreshCandidates();
                    // Marks the emoji panel as not open and points the shared search field at GIF
                    // search.
                    keyboard.gifSearchVisible = false;
                    keyboard.gifSearchInput.setHint("Search GIF");
                    keyboard.contentView.setVisibility(View.GONE);
                    keyboard.gifSearchLayout.setVisibility(View.VISIBLE);
                    keyboard.gifSearchInput.setText("");
                    keyboard.gifSearchInput.requestFocus();
                    // An input connection created on the search field replaces currentConnection,
                    // so code that writes through currentConnection now targets the search field
                    // rather than the host editor.
                    keyboard.currentConnection = keyboard.gifSearchInput.onCreateInputConnection(new EditorInfo());
                    keyboard.prepareGifSearch();
                    java.util.ArrayList candidates = keyboard.loadGifRecents();
                    keyboard.pointerHistory = keyboard.loadGifSearchHistory();
                    keyboard.composedText = null;
                    // isComposing doubles as "recent GIFs exist": with recents they are shown at
                    // once, and with none the progress bar shows until results arrive.
                    keyboard.isComposing = !candidates.isEmpty();
                    keyboard.showGifPanel();
                    if (keyboard.isComposing) {
                        keyboard.gifKeyboardView.showResults(candidates);
                    } else {
                        GifKeyboardView gkv = keyboard.gifKeyboardView;
                        gkv.progressBar.setVisibility(View.VISIBLE);
                        gkv.statusText.setVisibility(View.GONE);
                    }
                    keyboard.pushGifTerms();

                    // The GIF client is created lazily on first use and kept in commandHandler for
                    // later openings.
                    if (keyboard.commandHandler == null) {
                        keyboard.commandHandler = new GifApiClient();
                    }
                    GifApiClient client = keyboard.commandHandler;
                    GifResultCallback callback = new GifResultCallback(keyboard);
                    // The category request is enqueued, so it runs asynchronously and onClick
                    // returns before any result; the callback delivers the response back to the
                    // keyboard.
                    client.httpClient.newCall(new Request.Builder()
                            .url("https://api.klipy.com/api/v1/YOUR_KLIPY_API_KEY/gifs/categories")
                            .build()).enqueue(new ContentHolder(client, callback, 11, false));
                    return;
                }
            case 9:{
                    // Same toggle rule as the menu: a sticker view already attached to rootLayout2
                    // is removed, otherwise the panel is opened.
                    if (keyboard.stickerKeyboardView != null && keyboard.stickerKeyboardView.getView().getParent() == keyboard.rootLayout2) {
                        keyboard.removeStickerView();
                    } else {
                        keyboard.prepareForPanelSwitch();
                        if (keyboard.keyPreviewPopup != null && keyboard.keyPreviewPopup.isShowing()) {
                            keyboard.keyPreviewPopup.dismiss();
                        }
                        keyboard.hideEmojiKeyboard();
                        keyboard.hideClipboardKeyboard();
                        keyboard.removeMenuView();
                        keyboard.removeThemeView();
                        keyboard.hideGifKeyboard();
                        keyboard.removeSettingsView();
                        keyboard.removeTranslateView();
                        if (keyboard.stickerKeyboardView == null) {
                            keyboard.stickerKeyboardView = new StickerKeyboardView(keyboard);
                        }
                        RelativeLayout.LayoutParams layoutParams = keyboard.createPanelLayoutParams();
                        keyboard.iconView.setVisibility(View.GONE);
                        keyboard.keyboardLayout2.setVisibility(View.GONE);
                        keyboard.addToRoot(keyboard.stickerKeyboardView.getView(), layoutParams);
                        keyboard.applyThemeColors();
                        StickerKeyboardView stickerView = keyboard.stickerKeyboardView;
                        // Recent stickers come from the view's owning keyboard; with no owner an
                        // empty list is used, which leads to the loading state below.
                        NinjaKeyboard owner = stickerView.keyboard;
                        java.util.ArrayList recentStickers;
                        if (owner != null) {
                            recentStickers = owner.loadStickerRecents();
                        } else {
                            recentStickers = new ArrayList<>();
                        }

                        // Show recent stickers first, or the loading state when there are none
                        boolean hasRecent = !recentStickers.isEmpty();
                        stickerView.showRecent = hasRecent;
                        // Clears any selected collection and author so the panel opens on the
                        // unfiltered recent view.
                        stickerView.selectedCollectionId = -1;
                        stickerView.selectedAuthor = null;

                        if (hasRecent) {
                            stickerView.showStickers(recentStickers);
                            stickerView.attributionText.setText("");
                        } else {
                            stickerView.progressBar.setVisibility(View.VISIBLE);
                            stickerView.statusText.setVisibility(View.GONE);
                        }

                        // Chips are rebuilt before collections load, and again later once the pack
                        // callback receives them.
                        stickerView.rebuildChips();

                        // Use the cached sticker collections when present, otherwise fetch them
                        CallbackHolder apiClient = stickerView.apiClient;
                        CallbackDispatcher packsCallback = new CallbackDispatcher(11, stickerView);
                        // The collection cache is a static field on CallbackHolder, shared by
                        // every sticker view; the network request is made only while it is still
                        // null.
                        ArrayList cached = CallbackHolder.collections;
                        if (cached != null) {
                            packsCallback.updateStickerPacks(cached);
                        } else {
                            apiClient.request("https://stickers.example/api/sticker-collections", new StickerResponseHandler(0, packsCallback));
                        }
                    }
                    return;
                }
            case 10:
                // Clipboard handling lives entirely in toggleClipboardKeyboard; this case only
                // forwards the click.
                keyboard.toggleClipboardKeyboard();
                return;
            case 11:
                keyboard.cycleLanguage();
                return;
            case 12:
                // Flips isLongPress and then recomputes toolbar visibility from the new value.
                keyboard.isLongPress = !keyboard.isLongPress;
                keyboard.updateToolbarVisibility();
                return;
            case 13:
                keyboard.collapseToolbar(true);
                return;
            case 14:
                // Suggestion tapped: commit it in place of the text before the cursor
                if ((view instanceof TextView) && (keyboard.currentConnection2 = keyboard.getCurrentInputConnection()) != null) {
                    TextView tv = (TextView) view;
                    Object tag = tv.getTag();
                    if (tag instanceof String) {
                        String tagStr = (String) tag;
                        // A tag of the form "PASTE:<text>" commits the text after the
                        // six-character prefix as-is, without deleting anything; for example
                        // "PASTE:abc" commits "abc".
                        if (tagStr.startsWith("PASTE:")) {
                            String text = tagStr.substring(6);
                            keyboard.currentConnection2.commitText(text, 1);
                            keyboard.currentWord = text;
                            keyboard.refreshCandidates();
                            return;
                        }
                    }
                    // The shown suggestion text is what gets committed; an empty label ends the
                    // tap with no edit.
                    String string = tv.getText().toString();
                    if (string.isEmpty()) {
                        return;
                    }
                    StringBuilder sb = keyboard.composingBuffer;
                    keyboard.currentConnection2 = keyboard.getCurrentInputConnection();
                    if (keyboard.currentConnection2 == null) {
                        return;
                    }

                    // rank is the wordCount of the first candidate whose displayWord, or word when
                    // displayWord is null, equals the tapped text; it stays 0 when none match, and
                    // 0 selects single-word handling and word learning further down.
                    int rank = 0;
                    Suggestion[] arrSuggestion = keyboard.candidateArray2;
                    if (arrSuggestion != null) {
                        for (Suggestion sugg : arrSuggestion) {
                            if (sugg != null) {
                                String wordStr = sugg.displayWord;
                                if (wordStr == null) wordStr = sugg.word;
                                if (string.equals(wordStr)) {
                                    rank = sugg.wordCount;
                                    break;
                                }
                            }
                        }
                    }

                    if (NinjaKeyboard.inputMode2 == 1 || NinjaKeyboard.inputMode2 == 2) {
                        // English/Myanglish tap: delete the current word and commit the exact string
                        TextPair bwc = NinjaKeyboard.getWordAtCursor(keyboard.currentConnection2);
                        String word = bwc.text;
                        int wordLength = bwc.length;

                        // Keeps the user's capitalisation: if the word at the cursor is "Hel" and
                        // the suggestion is "hello", "Hello" is committed.
                        if (wordLength > 0 && Character.isUpperCase(word.charAt(0)) && !string.isEmpty() && Character.isLowerCase(string.charAt(0))) {
                            string = Character.toUpperCase(string.charAt(0)) + string.substring(1);
                        }

                        keyboard.committedWord = word;
                        // Non-Myanmar text is committed with a trailing space, so the count
                        // includes it: "hello" gives 6, while Myanmar text gives just its length.
                        keyboard.committedLength = NinjaKeyboard.containsMyanmarText(string) ? string.length() : string.length() + 1;
                        keyboard.autoCorrectDisabled = false;
                        keyboard.correctionPending = true;
                        keyboard.correctionIndex = -1;
                        keyboard.correctionStep = 1;

                        // The batch groups the deletion and commit so the editor applies them as
                        // one update.
                        keyboard.currentConnection2.beginBatchEdit();
                        if (wordLength > 0) {
                            keyboard.currentConnection2.deleteSurroundingText(wordLength, 0);
                        } else if (keyboard.candidateIndex2 > 0) {
                            keyboard.currentConnection2.deleteSurroundingText(keyboard.candidateIndex2, 0);
                        }

                        if (NinjaKeyboard.containsMyanmarText(string)) {
                            keyboard.currentConnection2.commitText(string, 1);
                        } else {
                            keyboard.currentConnection2.commitText(string + " ", 1);
                        }
                        keyboard.currentConnection2.endBatchEdit();
                        // Words are learned only if auto-space was active and the tapped text
                        // matched no ranked candidate.
                        if (keyboard.autoSpaceActive && rank == 0) {
                            keyboard.startDecodeThread(string);
                            keyboard.recordWord(string);
                        }

                        // Saving the committed length lets the next suggestion tap delete exactly
                        // this commit if no word is found at the cursor.
                        keyboard.candidateIndex2 = keyboard.committedLength;
                        keyboard.autoSpaceActive = false;
                        keyboard.pendingDeleteCount = 0;
                    } else {
                        // Other input modes: replace the composing buffer or the words before the cursor
                        boolean wasAutoSpace = keyboard.autoSpaceActive;
                        keyboard.currentConnection2.beginBatchEdit();

                        // A cursor position of -1 is treated as 0 so the selectionEnd arithmetic
                        // below stays non-negative at its base.
                        int oldPos = keyboard.cursorPosition;
                        if (oldPos == -1) oldPos = 0;

                        int backspaces = 0;

                        if (sb.length() > 0) {
                            // --- USER IS COMPOSING ---
                            if (Character.isUpperCase(sb.charAt(0)) && !string.isEmpty() && Character.isLowerCase(string.charAt(0))) {
                                // Same capitalisation rule as above, but judged from the first
                                // character of the composing buffer.
                                string = Character.toUpperCase(string.charAt(0)) + string.substring(1);
                            }
                            backspaces = keyboard.composingLength;
                            keyboard.autoSpaceActive = false;
                            sb.replace(0, sb.length(), string);
                            String composed = sb.toString();
                            if (keyboard.currentConnection2 == null) {
                                keyboard.currentConnection2 = keyboard.getCurrentInputConnection();
                            }
                            if (keyboard.currentConnection2 != null) {
                                // A Latin word typed right after Myanmar text gets a leading space
                                String prefix = " ";
                                if (!NinjaKeyboard.containsMyanmarText(composed) && composed != null && !composed.isEmpty()) {
                                    char first = composed.charAt(0);
                                    CharSequence charBefore;
                                    if ((first < 'a' || first > 'z') && (first < 'A' || first > 'Z')
                                            && (first < '0' || first > '9')
                                            || (charBefore = keyboard.currentConnection2.getTextBeforeCursor(1, 0)) == null
                                            || charBefore.length() <= 0
                                            || !NinjaKeyboard.containsMyanmarText(charBefore.toString())) {
                                        prefix = "";
                                    }
                                } else {
                                    prefix = "";
                                }
                                // Deletes the composing text, composingLength characters, before
                                // committing its replacement, so the buffer's on-screen text is
                                // swapped rather than appended to.
                                keyboard.currentConnection2.deleteSurroundingText(keyboard.composingLength, 0);
                                keyboard.currentConnection2.commitText(prefix + composed, 1);
                                // The stored length includes the prefix: committing "word" after
                                // Myanmar text gives " word", so 5.
                                keyboard.candidateIndex2 = (prefix + composed).length();
                                keyboard.clearComposingState();
                                keyboard.refreshCandidates();
                            }
                            keyboard.pendingDeleteCount = keyboard.candidateIndex2;
                            // Worked example: oldPos 10, backspaces 3 and a committed length of 4
                            // give selectionEnd 11.
                            keyboard.selectionEnd = oldPos - backspaces + keyboard.pendingDeleteCount;

                        } else {
                            // --- USER IS NOT COMPOSING ---

                            if (rank > 1 && keyboard.currentConnection2 != null && rank > 0) {
                                // Multi-word suggestion: scan back over that many Myanmar words
                                int backwardScanLimit = 100;
                                // Only up to 100 characters before the cursor are scanned, so a
                                // multi-word replacement cannot reach further back than that.
                                CharSequence textBefore = keyboard.currentConnection2.getTextBeforeCursor(backwardScanLimit, 0);

                                if (textBefore != null && textBefore.length() != 0) {
                                    String windowStr = textBefore.toString();
                                    if (windowStr != null && !windowStr.isEmpty() && rank > 0) {
                                        int len = windowStr.length();
                                        int offset = len;

                                        // A trailing zero-width space is stepped over before
                                        // scanning and is still counted in the final deletion
                                        // length.
                                        if (windowStr.charAt(len - 1) == '\u200B') {
                                            offset = len - 1;
                                        }

                                        int wordsFound = 0;
                                        // Each pass walks left over characters in the listed
                                        // ranges to find one word, stopping after rank words or at
                                        // the start of the window.
                                        while (offset > 0 && wordsFound < rank) {
                                            int startWordOffset = offset;
                                            while (startWordOffset > 0) {
                                                char c = windowStr.charAt(startWordOffset - 1);
                                                // A zero-width space or either excluded punctuation
                                                // code point ends a word; any character outside the
                                                // ranges also ends it through the break below.
                                                if (c != '\u200B' && c != '\u104A' && c != '\u104B') {
                                                    if ((c >= 0x1000 && c <= 0x109F) || (c >= 0xA9E0 && c <= 0xA9FF) || (c >= 0xAA60 && c <= 0xAA7F) || c == '\u200B' || c == '\u200C') {
                                                        startWordOffset--;
                                                        continue;
                                                    }
                                                }
                                                break;
                                            }

                                            // No progress means the character left of offset is
                                            // not part of a word, so scanning stops with fewer
                                            // than rank words found.
                                            if (startWordOffset == offset) {
                                                break;
                                            }

                                            wordsFound++;

                                            // A zero-width space between two words is absorbed
                                            // into the deletion, but only while more words are
                                            // still needed.
                                            if (wordsFound < rank && startWordOffset > 0) {
                                                if (windowStr.charAt(startWordOffset - 1) == '\u200B') {
                                                    startWordOffset--;
                                                }
                                            }

                                            offset = startWordOffset;
                                        }

                                        // Example: window "hi " + two Myanmar chars + zero-width
                                        // space + two Myanmar chars + zero-width space has length
                                        // 9; with rank 2 offset ends at 3, so 6 characters are
                                        // deleted.
                                        backspaces = len - offset;
                                    }
                                }
                            } else {
                                // Single word: delete the word before the cursor
                                if (wasAutoSpace || keyboard.pendingDeleteCount > 0) {
                                    // After an auto-space or a previous suggestion commit, the
                                    // saved commit length is reused; if it is 0 the word before
                                    // the cursor is measured instead.
                                    backspaces = keyboard.candidateIndex2 > 0
                                            ? keyboard.candidateIndex2
                                            : NinjaKeyboard.getWordBeforeCursor(keyboard.currentConnection2).length;
                                } else {
                                    TextPair bwc = NinjaKeyboard.getWordBeforeCursor(keyboard.currentConnection2);
                                    backspaces = bwc.length;
                                }
                            }

                            if (backspaces > 0) {
                                keyboard.currentConnection2.deleteSurroundingText(backspaces, 0);
                            }

                            String textToCommit = string;
                            // Myanmar text gets a trailing zero-width space, which the next
                            // multi-word scan recognises as a word boundary.
                            if (NinjaKeyboard.containsMyanmarText(textToCommit)) {
                                textToCommit = textToCommit + "\u200B";
                            }

                            keyboard.currentConnection2.commitText(textToCommit, 1);

                            keyboard.autoSpaceActive = false;
                            // Both counters hold the full committed length, so a following
                            // single-word tap sees pendingDeleteCount above 0 and deletes exactly
                            // this commit.
                            keyboard.candidateIndex2 = textToCommit.length();
                            keyboard.pendingDeleteCount = textToCommit.length();

                            // Example: oldPos 20, 4 characters deleted and a 3-character commit
                            // give selectionEnd 19.
                            int targetVirtualEnd = (oldPos - backspaces) + textToCommit.length();
                            keyboard.selectionEnd = targetVirtualEnd;
                        }

                        keyboard.currentConnection2.endBatchEdit();

                        // The auto-space state was captured before the edit because the commit
                        // path above clears autoSpaceActive.
                        if (wasAutoSpace && rank == 0) {
                            keyboard.startDecodeThread(string);
                            keyboard.recordWord(string);
                        }
                    }

                    // Ranked suggestions are recorded as phrases in every input mode, while word
                    // learning above is limited to unranked ones.
                    if (rank > 0) {
                        keyboard.recordPhrase(string);
                    }
                    keyboard.refreshCandidates();
                }
                return;
            case 15:
                // Toggles handwriting mode: in mode 3 it returns to candidateMode, or to 1 when
                // candidateMode is itself 3; in any other mode it switches to 3.
                if (NinjaKeyboard.inputMode2 == 3) {
                    int i3 = keyboard.candidateMode;
                    keyboard.switchLanguage(i3 == 3 ? 1 : i3);
                    return;
                }
                keyboard.switchLanguage(3);
                return;
            case 16:
                // Hides the whole root layout and also the update layout found inside it.
                keyboard.rootLayout.setVisibility(View.GONE);
                keyboard.rootLayout.findViewById(ViewIds2.updateLayout).setVisibility(View.GONE);
                return;
            default:
                // Clicks on views not bound to a fixed index are routed by view id; an id matching
                // none of the five still reaches removeFloatingView.
                int id = view.getId();
                if (id == ViewIds2.imeMm) {
                    keyboard.switchLanguage(0);
                } else if (id == ViewIds2.imeMmUnicode) {
                    keyboard.switchLanguage(4);
                } else if (id == ViewIds2.imeEng) {
                    keyboard.switchLanguage(1);
                } else if (id == ViewIds2.imeMyanglish) {
                    keyboard.switchLanguage(2);
                } else if (id == ViewIds2.imeHandwriting) {
                    keyboard.switchLanguage(3);
                }
                keyboard.removeFloatingView();
                return;
        }
    }
}
