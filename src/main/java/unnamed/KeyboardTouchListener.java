/*
 * Handles touch events in one of three ways, chosen by the mode given at construction, with target
 * cast to the matching type. Mode 0 watches a popup: a press inside the showing window schedules a
 * dismiss task 250 ms later, and a release cancels it. Mode 1 drives NinjaKeyboard. A down finds
 * the key under the finger, gives sound and haptic feedback and starts long-press timers. A move
 * either highlights keys or builds a swipe path. An up or cancel commits a decoded swipe word or a
 * single key, then clears the finger's state and posts ReleaseTask clean-ups. Per-finger state
 * lives in the keyboard's HashMaps keyed by pointer id, which tie each finger's down, move and up
 * together. Any other mode forwards events to a GestureDetector only while the view is checked.
 */
package unnamed;

import android.media.AudioManager;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import mm.technomation.aikeyboard.CentipedeActivity;
import mm.technomation.aikeyboard.NinjaKeyboard;
import mm.technomation.view.EmojiSearchView;

import org.json.JSONArray;

public final class KeyboardTouchListener implements View.OnTouchListener {
    /**
     * Selects the branch in onTouch. 0 is popup dismissal, 1 is keyboard handling, and any other
     * value forwards to a gesture detector.
     */
    public final int mode;
    /**
     * Cast inside onTouch to PopupController, NinjaKeyboard or GestureDetector according to mode.
     * A target that does not match its mode throws ClassCastException on the first touch.
     */
    public final Object target;

    public KeyboardTouchListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            case 0: {
                DismissTask dismissTask = ((PopupController) this.target).dismissTask;
                Handler handler = ((PopupController) this.target).handler;
                PopupWindow popupWindow = ((PopupController) this.target).window;
                // The raw action is compared, not the masked one. A secondary pointer's down or up
                // therefore carries index bits, never equals ACTION_DOWN or ACTION_UP, and just
                // returns false.
                int actionMasked = motionEvent.getAction();
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                // The press counts only inside the popup's own width and height, measured in the
                // receiving view's coordinates. For example, a 300 by 120 window accepts x from 0
                // to 299 and y from 0 to 119.
                if (actionMasked == MotionEvent.ACTION_DOWN && popupWindow != null && popupWindow.isShowing() && x >= 0 && x < popupWindow.getWidth() && y >= 0 && y < popupWindow.getHeight()) {
                    // Dismissal is deferred 250 ms. A tap released sooner removes the task at
                    // ACTION_UP, so only a press held that long lets dismissTask run.
                    handler.postDelayed(dismissTask, 250);
                    return false;
                }
                else {
                    if (actionMasked == MotionEvent.ACTION_UP) {
                        // Removing a callback that was never posted does nothing, so every up can
                        // cancel unconditionally.
                        handler.removeCallbacks(dismissTask);
                    }
                    return false;
                }
            }
            case 1: {
                // The event time in milliseconds is the clock for double-tap windows and swipe
                // pauses below.
                long when = motionEvent.getEventTime();
                // For ACTION_MOVE the action index is 0. During moves, pointerId, x and y
                // therefore describe the first pointer in the event.
                int actionIndex = motionEvent.getActionIndex();
                int pointerId = motionEvent.getPointerId(actionIndex);
                int actionMasked = motionEvent.getActionMasked();
                float x = motionEvent.getX(actionIndex);
                float y = motionEvent.getY(actionIndex);
                NinjaKeyboard keyboard = (NinjaKeyboard) this.target;
                HashMap consumedPointers = keyboard.consumedPointers;
                Runnable modeKeyRunnable = keyboard.modeKeyRunnable;
                HashMap downPoints = keyboard.downPoints;
                Runnable spaceLongPressRunnable = keyboard.spaceLongPressRunnable;
                HashMap pressedButtons = keyboard.pressedButtons;
                HashMap lastPoints = keyboard.lastPoints;
                HashMap slidingPointers = keyboard.slidingPointers;
                Handler handler = keyboard.handler;
                HashMap swipingPointers = keyboard.swipingPointers;
                // Both flags are read before this event updates the maps, so they describe earlier
                // events of the same finger. A missing entry counts as false.
                Boolean bool = (Boolean) swipingPointers.get(pointerId);
                boolean wasSwiping = bool != null && bool.booleanValue();
                Boolean bool2 = (Boolean) slidingPointers.get(pointerId);
                boolean wasSliding = bool2 != null && bool2.booleanValue();

                if (actionMasked == MotionEvent.ACTION_DOWN || actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
                    // A new finger resets the double-tap flag and restarts the point pool. Points
                    // pooled by the previous gesture are overwritten by this one's swipe.
                    keyboard.doubleTap = false;
                    keyboard.activeKey = null;
                    keyboard.pointPoolIndex = 0;
                    Point downPoint = new Point(pointerId, x, y, when);
                    downPoints.put(pointerId, downPoint);
                    // The down point is also stored as the last point, so the first move measures
                    // distance and pause time from the touch-down position.
                    lastPoints.put(pointerId, downPoint);
                    // Keys are scanned in list order, and the first key whose shape contains the
                    // point wins because of the break below.
                    for (int i = 0; i < keyboard.keys.size(); i++) {
                        KeyDefinition keyDefinition = (KeyDefinition) keyboard.keys.get(i);
                        if (keyDefinition.shape.contains(x, y)) {
                            // Key click sound
                            if (keyboard.settings.getBoolean("sound", false)) {
                                String playSoundMatchKey = keyDefinition.getLabel(keyboard.shifted);
                                // The first space-separated token of the label is the key code.
                                // For example, a label of "97 65" gives 97, and a label with no
                                // space is parsed whole. A non-numeric token throws
                                // NumberFormatException.
                                int playSoundKeyCode = Integer.parseInt(playSoundMatchKey.indexOf(' ') >= 0 ? playSoundMatchKey.split(" ")[0] : playSoundMatchKey);
                                AudioManager audioManager2 = (AudioManager) keyboard.appContext.getSystemService(android.content.Context.AUDIO_SERVICE);
                                // Codes 10 and 32 are the character codes of newline and space,
                                // and -5 is the code this listener also uses for delete
                                // auto-repeat. Each gets its own AudioManager effect, and every
                                // other key shares one.
                                switch (playSoundKeyCode) {
                                    case -5: audioManager2.playSoundEffect(7, 1.0f); break;
                                    case 10: audioManager2.playSoundEffect(8, 1.0f); break;
                                    case 32: audioManager2.playSoundEffect(6, 1.0f); break;
                                    default: audioManager2.playSoundEffect(5, 1.0f); break;
                                }
                            }
                            // Key vibration
                            if (keyboard.settings.getBoolean("vibrate", false)) {
                                view.performHapticFeedback(1);
                            }
                            // Keys with code -100 skip the pressed highlight, though their button
                            // still starts the long-press timer below.
                            if (keyDefinition.getCode() != -100) {
                                keyboard.showKeyPressed(keyDefinition);
                            }
                            // Relies on keyButtons sharing the indexing of keys, so index i picks
                            // the button drawn for this key.
                            Button button = (Button) keyboard.keyButtons.get(i);
                            // Buttons with id -1000 are never recorded as pressed. They start no
                            // timers, and release does not restyle them.
                            if (button != null && button.getId() != -1000) {
                                pressedButtons.put(pointerId, button);
                                if (button.getId() == -5) {
                                    // Delete repeats after 400 ms held. The repeat is cancelled on
                                    // every release at the end of onTouch.
                                    handler.postDelayed(keyboard.deleteRepeatRunnable, 400);
                                    keyboard.spacePressed = false;
                                }
                                else if (button.getId() == -100) {
                                    keyboard.longPressPointer = pointerId;
                                    // The long press fires after 400 ms unless this same pointer
                                    // lifts first, in which case the release code removes it by
                                    // matching longPressPointer.
                                    handler.postDelayed(keyboard.longPressRunnable, 400);
                                    keyboard.spacePressed = false;
                                }
                                else if (button.getId() == 32) {
                                    // Remembering the space pointer lets a later move of this
                                    // finger switch to cursor mode. A move without that switch
                                    // leaves the 500 ms space long press pending.
                                    keyboard.swipePointer = pointerId;
                                    handler.postDelayed(spaceLongPressRunnable, 500);
                                    // A second space press within 350 ms sets doubleTap. For
                                    // example, presses at 1000 ms and 1300 ms qualify, while
                                    // presses at 1000 ms and 1400 ms do not.
                                    if (keyboard.lastKeyCode == 32 && when - keyboard.lastKeyTime < 350) {
                                        keyboard.doubleTap = true;
                                    }
                                    keyboard.lastKeyTime = when;
                                    keyboard.lastKeyCode = 32;
                                    // spaceDownX is the baseline for the 50 dp horizontal drag
                                    // test in the move branch.
                                    keyboard.spaceDownX = x;
                                    keyboard.spaceSwiped = false;
                                    keyboard.spacePressed = true;
                                }
                                else if (button.getId() == -3) {
                                    keyboard.spacePressed = false;
                                    keyboard.modeKeyPointer = pointerId;
                                    // The mode key's runnable needs a 5000 ms hold. Release of
                                    // this pointer cancels it.
                                    handler.postDelayed(modeKeyRunnable, 5000);
                                    keyboard.lastKeyTime = when;
                                    keyboard.lastKeyCode = -3;
                                }
                                else {
                                    keyboard.spacePressed = false;
                                    String keyLabel3 = keyDefinition.getLabel(keyboard.shifted);
                                    String[] keyLabels = keyLabel3.split(" ");
                                    // Whether the key has a distinct shifted label
                                    boolean hasAlternate = false;
                                    // inputMode2 is static, so the language mode is read from
                                    // class state shared by all keyboard instances.
                                    int currentLanguage = NinjaKeyboard.inputMode2;
                                    if (currentLanguage == 4 || currentLanguage == 0) {
                                        String alternate = keyDefinition.getLabel(true);
                                        // In modes 0 and 4, a key also qualifies for double tap
                                        // when its shifted label differs from its current first
                                        // token. For example, a current token of "97" with a
                                        // shifted label of "65" qualifies.
                                        hasAlternate = (alternate != null && !alternate.isEmpty() && !alternate.equals(keyLabels[0]));
                                    }
                                    // Double tap needs the same first-token code twice within 350
                                    // ms, on a key that has a second label token or a distinct
                                    // shifted label. Plain keys never arm it.
                                    if (keyboard.lastKeyCode == Integer.parseInt(keyLabels[0]) && when - keyboard.lastKeyTime < 350 && (keyLabels.length > 1 || hasAlternate)) {
                                        keyboard.doubleTap = true;
                                    }
                                    keyboard.lastKeyTime = when;
                                    keyboard.lastKeyCode = Integer.parseInt(keyLabels[0]);
                                }
                            }
                            if (button != null) {
                                // The gesture handler is created lazily on first use. The second
                                // null check covers initGestureHandler leaving it unset, in which
                                // case no preview popup is shown.
                                if (keyboard.gestureHandler == null) {
                                    keyboard.initGestureHandler();
                                }
                                if (keyboard.gestureHandler != null) {
                                    keyboard.showPopup(button, keyDefinition.preview, keyboard.gestureHandler.popupStyle);
                                }
                            }
                            break;
                        }
                    }
                    // Down is consumed even when no key contains the point, so later moves and the
                    // release still arrive here.
                    return true;
                }

                if (actionMasked == MotionEvent.ACTION_MOVE) {
                    // point3 is the last point recorded for this finger. It advances only when the
                    // swipe branch records a key, so the pause time below counts from touch-down
                    // until the first recorded key.
                    Point point3 = (Point) lastPoints.get(pointerId);
                    Point downPoint = (Point) downPoints.get(pointerId);
                    if (point3 != null) {
                        // && binds tighter than ||, so this slides when swiping is off, when the
                        // finger paused 200 ms before its first swipe step, or when
                        // altSwipeEnabled is off outside mode 1. For example, a down at 1000 ms
                        // and a first move at 1250 ms, with no swipe yet, becomes a slide.
                        if (!keyboard.swipeEnabled || when - (long) point3.time >= 200 && !wasSwiping || !keyboard.altSwipeEnabled && NinjaKeyboard.inputMode2 != 1) {
                            // Sliding over keys: only highlight the key under the finger
                            slidingPointers.put(pointerId, Boolean.TRUE);
                            for (int i2 = 0; i2 < keyboard.keys.size(); i2++) {
                                KeyDefinition keyDefinition = (KeyDefinition) keyboard.keys.get(i2);
                                if (keyDefinition.shape.contains(x, y)) {
                                    keyboard.showKeyPressed(keyDefinition);
                                    break;
                                }
                            }
                        }
                        else {
                            // Swipe typing: record keys and trail points
                            swipingPointers.put(pointerId, Boolean.TRUE);
                            Button button = (Button) pressedButtons.get(pointerId);
                            // spacePressed is recomputed from the button pressed at down, so a
                            // swipe that starts on the space bar records no keys.
                            keyboard.spacePressed = (button != null && button.getId() == 32);
                            // Recording also requires the down point and the last point to share
                            // the same group, and swipeDisabled to be off.
                            if (!wasSliding && !keyboard.spacePressed && downPoint != null && downPoint.group == point3.group && !keyboard.swipeDisabled) {
                                for (int i3 = 0; i3 < keyboard.keys.size(); i3++) {
                                    KeyDefinition keyDefinition2 = (KeyDefinition) keyboard.keys.get(i3);
                                    // A key counts only after the finger moves more than
                                    // swipeThreshold on either axis from the last recorded point.
                                    // For example, with a threshold of 20 and a last x of 100, an
                                    // x of 125 records.
                                    if (keyDefinition2.shape.contains(x, y) && (Math.abs(x - point3.x) > keyboard.swipeThreshold || Math.abs(y - point3.y) > keyboard.swipeThreshold)) {
                                        double time = when;
                                        // point3 is replaced by a point at the current position.
                                        // Later keys in this same loop then see zero distance, so
                                        // at most one key is recorded per move event.
                                        point3 = new Point(pointerId, x, y, time);
                                        // A key is added only in trailMode 0, only if its text is
                                        // not one of the listed symbols, and only if its label
                                        // differs from the previous recorded key. Crossing the
                                        // same key on consecutive events therefore adds it once.
                                        if (NinjaKeyboard.trailMode == 0 && !keyboard.getKeyText(keyDefinition2).matches("[!@#$%^&*()\\-+]") && (keyboard.swipeKeys.size() <= 0 || !((CandidateEntry) keyboard.swipeKeys.get(keyboard.swipeKeys.size() - 1)).key.getLabel(keyboard.shifted).equals(keyDefinition2.getLabel(keyboard.shifted)))) {
                                            CandidateEntry entry = new CandidateEntry();
                                            entry.key = keyDefinition2;
                                            keyboard.swipeKeys.add(entry);
                                            keyboard.showKeyPressed(keyDefinition2);
                                        }
                                        lastPoints.put(pointerId, point3);
                                        // The path is seeded with the touch-down position before
                                        // its first sampled point, so path length and decoding
                                        // include the starting segment.
                                        if (keyboard.swipePath.isEmpty()) {
                                            keyboard.swipePath.add(new Point(downPoint.x, downPoint.y, time));
                                        }
                                        int poolIndex = keyboard.pointPoolIndex;
                                        // Up to 512 points per gesture reuse pooled Point objects
                                        // mutated in place. Beyond that, new Points are allocated.
                                        if (poolIndex < 512) {
                                            Point point = keyboard.pointPool[poolIndex];
                                            point.x = x;
                                            point.y = y;
                                            point.time = time;
                                            point.group = 0;
                                            keyboard.pointPoolIndex = poolIndex + 1;
                                            keyboard.swipePath.add(point);
                                        }
                                        else {
                                            keyboard.swipePath.add(new Point(x, y, time));
                                        }
                                        keyboard.refreshTrail();
                                    }
                                }
                            }
                        }
                    }
                    // Horizontal drag on the space bar switches to cursor mode
                    if (pointerId == keyboard.swipePointer && !keyboard.spaceSwiped && Math.abs(x - keyboard.spaceDownX) > keyboard.dpToPx(50)) {
                        keyboard.spaceSwiped = true;
                        handler.removeCallbacks(spaceLongPressRunnable);
                        // Mode 1 keeps the keyboard's current cursorMode value. Every other mode
                        // forces cursor mode 1.
                        keyboard.setCursorMode(NinjaKeyboard.inputMode2 == 1 ? keyboard.cursorMode : 1);
                        keyboard.keyboardView.performHapticFeedback(3);
                    }
                    return true;
                }

                // Actions other than up, cancel and pointer up, such as hover or outside, are
                // consumed without any effect.
                if (actionMasked != MotionEvent.ACTION_UP && actionMasked != MotionEvent.ACTION_CANCEL && actionMasked != MotionEvent.ACTION_POINTER_UP) {
                    return true;
                }

                // A space press that turned into a cursor drag blocks both the key lookup and
                // swipe decoding on release. The drag only moved the cursor.
                boolean isDeleteSwipe = false;
                if (pointerId == keyboard.swipePointer) {
                    isDeleteSwipe = keyboard.spaceSwiped;
                    keyboard.swipePointer = -1;
                    keyboard.spaceSwiped = false;
                    if (isDeleteSwipe) {
                        handler.removeCallbacks(spaceLongPressRunnable);
                    }
                }
                Boolean consumed = (Boolean) consumedPointers.get(pointerId);
                KeyDefinition touchedKey = null;
                // Pointers marked consumed, presumably by other handlers, type no key on release.
                if ((consumed == null || !consumed) && !isDeleteSwipe) {
                    for (int i = 0; i < keyboard.keys.size(); i++) {
                        KeyDefinition keyDefinition = (KeyDefinition) keyboard.keys.get(i);
                        if (keyDefinition.shape.contains(x, y)) {
                            touchedKey = keyDefinition;
                            break;
                        }
                    }
                }
                Boolean sliding = (Boolean) slidingPointers.get(pointerId);
                if (sliding != null) {
                    sliding.booleanValue();
                }
                Boolean decodedKey = (Boolean) swipingPointers.get(pointerId);
                boolean isDecodedKey = (decodedKey != null && decodedKey);
                Button button = (Button) pressedButtons.get(pointerId);
                boolean isDel = (button != null && button.getId() == 32);
                // After a swipe of two or more keys, lifting on space or a press that began on
                // space adds no extra keystroke.
                if (touchedKey != null && isDecodedKey) {
                    if (keyboard.swipeKeys.size() > 1 && (touchedKey.getCode() == 32 || isDel)) {
                        touchedKey = null;
                    }
                }
                if (isDecodedKey && !keyboard.swipePath.isEmpty()) {
                    Point lastPoint = (Point) keyboard.swipePath.get(keyboard.swipePath.size() - 1);
                    float dx = x - lastPoint.x;
                    float dy = y - lastPoint.y;
                    // The release point is appended only if it lies more than 1 px from the last
                    // path point, since the squared distance must exceed 1.
                    if (dy * dy + dx * dx > 1.0f) {
                        keyboard.swipePath.add(new Point(x, y, when));
                    }
                }
                // Enter pressed while a search field is active
                if (keyboard.currentConnection != null && touchedKey != null && touchedKey.getCode() == 10) {
                    if (keyboard.emojiSearchActive) {
                        EditText searchField = keyboard.gifSearchInput;
                        if (searchField != null) {
                            String searchText = searchField.getText() != null ? keyboard.gifSearchInput.getText().toString().trim() : "";
                            keyboard.closeSearchBar();
                            // A new EmojiSearchView is created when none exists or when the
                            // existing one is no longer attached to rootLayout2. Otherwise the
                            // attached one is reused.
                            if (keyboard.emojiSearchView == null || keyboard.emojiSearchView.getView().getParent() != keyboard.rootLayout2) {
                                EmojiSearchView searchPane = new EmojiSearchView(keyboard);
                                keyboard.emojiSearchView = searchPane;
                                keyboard.addToRoot(searchPane.getView(), keyboard.createRootLayoutParams());
                            }
                            keyboard.keyboardView.setVisibility(View.GONE);
                            keyboard.contentView.setVisibility(View.GONE);
                            keyboard.resetPanels();
                            keyboard.emojiSearchView.showResults(keyboard.filterEmoji(searchText));
                            keyboard.gifSearchInput.clearFocus();
                            // Clearing currentConnection and fetching the editor's connection
                            // again sends later keystrokes back to the app's text field.
                            keyboard.currentConnection = null;
                            keyboard.inputConnection = keyboard.getCurrentInputConnection();
                            keyboard.refreshEmojiLayout();
                        }
                    } else {
                        EditText searchField = keyboard.gifSearchInput;
                        if (searchField != null) {
                            String query = (searchField.getText() != null) ? keyboard.gifSearchInput.getText().toString().trim() : "";
                            keyboard.isComposing = false;
                            // An empty query leaves composedText null, and it is still passed to
                            // searchGifs.
                            keyboard.composedText = query.isEmpty() ? null : query;
                            if (!query.isEmpty()) {
                                // History is matched case-insensitively, placed newest first,
                                // capped at five and saved as JSON. For example, a history of
                                // [cat, dog] with the query "Dog" becomes [Dog, cat].
                                ArrayList history = keyboard.getSearchHistory();
                                Iterator iterator = history.iterator();
                                while (iterator.hasNext()) {
                                    if (((String) iterator.next()).equalsIgnoreCase(query))
                                        iterator.remove();
                                }
                                history.add(0, query);
                                while (history.size() > 5)
                                    history.remove(history.size() - 1);
                                keyboard.settings.put("gifSearchHistory", new JSONArray(history).toString());
                            }
                            keyboard.searchGifs(query);
                            keyboard.refreshGifSearch();
                        }
                    }
                    // Enter is consumed by the search, so the language branches below type nothing
                    // for it.
                    touchedKey = null;
                }
                // skipNextKey swallows one release of the mode key (-3). The flag clears on any
                // release, whichever key it was.
                if (keyboard.skipNextKey) {
                    keyboard.skipNextKey = false;
                    if (touchedKey != null && touchedKey.getCode() == -3) touchedKey = null;
                }
                // The static language mode picks the commit path. Modes 0 and 4 share one path,
                // modes 1 and 2 each have their own, and any other mode commits nothing here.
                int swipeLang = NinjaKeyboard.inputMode2;
                if (swipeLang == 0 || swipeLang == 4) {
                    // Decoding needs two or more recorded keys and a path longer than
                    // minSwipeLength. Otherwise the release is treated as a plain tap on
                    // touchedKey.
                    if (!isDeleteSwipe && keyboard.swipeKeys.size() > 1 && NinjaKeyboard.pathLength(keyboard, keyboard.swipePath) > keyboard.minSwipeLength) {
                        InputConnection currentInputConnection = keyboard.getCurrentInputConnection();
                        keyboard.inputConnection = currentInputConnection;
                        if (currentInputConnection != null) {
                            // The batch edit spans everything up to endBatchEdit, so the editor
                            // sees the committed word as one change. A null connection skips the
                            // commit entirely.
                            currentInputConnection.beginBatchEdit();
                            keyboard.clearComposing();
                            String[] nativeStringArray;
                            InputConnection ic = keyboard.inputConnection;
                            if (ic != null) {
                                // The context window reads composingOffset plus 60 characters and
                                // then drops the trailing composingOffset characters. For example,
                                // an offset of 3 reads 63 characters and keeps the first 60.
                                int lookback = keyboard.composingOffset + 60;
                                CharSequence textBefore = ic.getTextBeforeCursor(lookback, 0);
                                if (textBefore == null || textBefore.length() == 0) {
                                    nativeStringArray = new String[]{null, null, null};
                                } else {
                                    String allText = textBefore.toString();
                                    if (keyboard.composingOffset > 0 && allText.length() >= keyboard.composingOffset)
                                        allText = allText.substring(0, allText.length() - keyboard.composingOffset);
                                    String processed = allText;
                                    // Text for which isMyanmar holds is split on zero-width spaces
                                    // added by addZeroWidthSpaces. Other text is split on
                                    // whitespace runs.
                                    if (NinjaKeyboard.isMyanmar(allText)) {
                                        processed = CurveUtils2.addZeroWidthSpaces(allText);
                                    }
                                    String[] words;
                                    if (NinjaKeyboard.isMyanmar(allText)) {
                                        words = processed.split("\u200b");
                                    } else {
                                        words = processed.split("\\s+");
                                    }
                                    // Last three non-empty words, newest first
                                    int found = 0;
                                    String w1 = null, w2 = null, w3 = null;
                                    for (int i = words.length - 1; i >= 0 && found < 3; i--) {
                                        if (words[i].trim().length() > 0) {
                                            if (found == 0) { w1 = words[i].trim(); found++; }
                                            else if (found == 1) { w2 = words[i].trim(); found++; }
                                            else if (found == 2) { w3 = words[i].trim(); found++; }
                                        }
                                    }
                                    nativeStringArray = new String[]{w1, w2, w3};
                                }
                            }
                            else {
                                nativeStringArray = new String[]{null, null, null};
                            }
                            String nativeString = nativeStringArray[0];
                            String nativeString2 = nativeStringArray[1];
                            String nativeString3 = nativeStringArray[2];
                            StringBuilder tmpString2 = new StringBuilder();
                            // Per-key scores are computed from the swipe path resampled with a
                            // count of 100.
                            keyboard.swipedKeyScores = CentipedeActivity.scorePath(PointUtils.resample(keyboard.swipePath, 100), keyboard.keys);
                            // The recorded key sequence is concatenated into one string, such as
                            // "hlo" for keys h, l and o.
                            for (int tempInt = 0; tempInt < keyboard.swipeKeys.size(); tempInt++) {
                                tmpString2.append(keyboard.getKeyText(((CandidateEntry) keyboard.swipeKeys.get(tempInt)).key));
                            }
                            // decodeSwipe receives the key string, the offset segments, mode 0 and
                            // the previous three words as context.
                            ArrayList computedCandidateList = keyboard.getSwipeConfig().offsetPoints(keyboard.toSegments(keyboard.swipePath));
                            String returnedString = keyboard.keyboardSpec.decodeSwipe(tmpString2.toString(), computedCandidateList, 0, nativeString, nativeString2, nativeString3);
                            String _engine = (NinjaKeyboard.inputMode2 == 4) ? "uni" : "mm";
                            keyboard.recordSwipe(computedCandidateList, returnedString, _engine);
                            keyboard.rememberWord(returnedString, computedCandidateList);
                            keyboard.adjustSwipeOffset(computedCandidateList);
                            keyboard.resetSuggestions();
                            Suggestion[] suggestions = keyboard.keyboardSpec.suggestions;
                            // The first suggestion becomes the selected one, or none when the
                            // decoder produced no suggestions.
                            keyboard.setSelectedSuggestion(suggestions.length > 0 ? suggestions[0] : null);
                            keyboard.refreshTrail();
                            if (returnedString == null) returnedString = "";
                            // A null decode commits only the separator. The zero-width space ends
                            // the word and is counted in the lengths stored below.
                            String wordToCommit = returnedString + "\u200b";
                            keyboard.inputConnection.commitText(wordToCommit, 1);
                            int composeStart = keyboard.composeStart == -1 ? 0 : keyboard.composeStart;
                            // composeEnd is composeStart, read as 0 when it is -1, plus the
                            // committed length. For example, a start of -1 and "abc" plus its
                            // separator give 4.
                            keyboard.composeEnd = wordToCommit.length() + composeStart;
                            keyboard.lastCommitWasSwipe = true;
                            keyboard.lastCommitLength = wordToCommit.length();
                            keyboard.undoLength = wordToCommit.length();
                            // For learning, the decoded word is saved as a bigram after w1 and as
                            // a trigram after w2 and w1, but only when those context words exist.
                            if (!returnedString.isEmpty() && nativeString != null && !nativeString.isEmpty()) {
                                keyboard.keyboardSpec.saveBigramAsync(nativeString, returnedString);
                                if (nativeString2 != null && !nativeString2.isEmpty()) {
                                    keyboard.keyboardSpec.saveTrigramAsync(nativeString2, nativeString, returnedString);
                                }
                            }
                            keyboard.inputConnection.endBatchEdit();
                        }
                    }
                    else if (touchedKey != null) {
                        // Double tap in modes 0 and 4 sends -5 to erase the first tap's output,
                        // then types the first code of the shifted label.
                        if (keyboard.doubleTap) {
                            keyboard.doubleTap = false;
                            keyboard.onKeyPressed(-5);
                            String[] keyValue = touchedKey.getLabel(true).split(" ");
                            String detailName = touchedKey.detail;
                            if (detailName != null && !detailName.isEmpty()) {}
                            keyboard.onKeyPressed(Integer.parseInt(keyValue[0]));
                        }
                        else {
                            String[] keyValue = touchedKey.getLabel(keyboard.shifted).split(" ");
                            if (keyboard.shifted) {
                                String detailName = touchedKey.detail;
                                if (detailName != null && !detailName.isEmpty()) {}
                            }
                            keyboard.onKeyPressed(Integer.parseInt(keyValue[0]));
                        }
                    }
                }
                else if (swipeLang == 1) {
                    if (!isDeleteSwipe && keyboard.swipeKeys.size() > 1 && NinjaKeyboard.pathLength(keyboard, keyboard.swipePath) > keyboard.minSwipeLength) {
                        InputConnection currentInputConnection = keyboard.getCurrentInputConnection();
                        keyboard.inputConnection = currentInputConnection;
                        if (currentInputConnection != null) {
                            currentInputConnection.beginBatchEdit();
                            // Only the single character before the cursor is checked. A letter
                            // there, as in "hello|", makes the swiped word commit with a leading
                            // space.
                            CharSequence textBeforeCursor = keyboard.inputConnection.getTextBeforeCursor(1, 0);
                            boolean addSpaceBefore = textBeforeCursor != null && textBeforeCursor.length() > 0
                                    && !Character.isWhitespace(textBeforeCursor.charAt(0))
                                    && !NinjaKeyboard.isPunctuation(textBeforeCursor.charAt(0));
                            String[] ssplit = NinjaKeyboard.getPreviousWords(keyboard.inputConnection, 0);
                            String textBeforeWord = ssplit[0];
                            String textAfterWord = ssplit[1];
                            StringBuilder tmpString2 = new StringBuilder();
                            for (int i = 0; i < keyboard.swipeKeys.size(); i++)
                                tmpString2.append(keyboard.getKeyText(((CandidateEntry) keyboard.swipeKeys.get(i)).key));
                            ArrayList computedCandidateList = keyboard.getSwipeConfig().offsetPoints(keyboard.toSegments(keyboard.swipePath));
                            // Mode 1 decoding lowercases the key string and passes the two strings
                            // from getPreviousWords as context.
                            String returnedString = keyboard.keyboardSpec.decodeSwipe(tmpString2.toString().toLowerCase(), computedCandidateList, 1, textBeforeWord, textAfterWord, null);
                            String myanmarEngine = NinjaKeyboard.inputMode2 == 4 ? "uni" : "mm";
                            keyboard.recordSwipe(computedCandidateList, returnedString, myanmarEngine);
                            keyboard.rememberWord(returnedString, computedCandidateList);
                            keyboard.adjustSwipeOffset(computedCandidateList);
                            keyboard.resetSuggestions();
                            Suggestion[] suggestions = keyboard.keyboardSpec.suggestions;
                            keyboard.setSelectedSuggestion(suggestions.length > 0 ? suggestions[0] : null);
                            keyboard.refreshTrail();
                            // When hasTextBeforeCursor is set, the first letter is capitalised.
                            // The flag is then cleared and the shift state refreshed.
                            if (returnedString.length() > 0 && keyboard.hasTextBeforeCursor) {
                                returnedString = Character.toUpperCase(returnedString.charAt(0)) + returnedString.substring(1);
                                keyboard.hasTextBeforeCursor = false;
                                keyboard.updateShiftState();
                            }
                            String wordToCommit = new StringBuilder().append(addSpaceBefore ? " " : "").append(returnedString).toString();
                            keyboard.inputConnection.commitText(wordToCommit, 1);
                            keyboard.lastCommitWasSwipe = true;
                            keyboard.lastCommitLength = wordToCommit.length();
                            keyboard.undoLength = wordToCommit.length();
                            int composeStart = keyboard.composeStart == -1 ? 0 : keyboard.composeStart;
                            keyboard.composeEnd = wordToCommit.length() + composeStart;
                            keyboard.updateComposing(true);
                            keyboard.inputConnection.endBatchEdit();
                        }
                    }
                    else if (touchedKey != null) {
                        String[] keyValue = touchedKey.getLabel(keyboard.shifted).split(" ");
                        // A double tap in mode 1 requires a second label token. It deletes
                        // backward and then types that token's code, so a label of "97 65" yields
                        // 65.
                        if (keyboard.doubleTap && keyValue.length > 1) {
                            keyboard.doubleTap = false;
                            NinjaKeyboard.deleteBackward(keyboard);
                            NinjaKeyboard.handleKeyLayout1(keyboard, Integer.parseInt(keyValue[1]));
                        }
                        else {
                            NinjaKeyboard.handleKeyLayout1(keyboard, Integer.parseInt(keyValue[0]));
                        }
                    }
                }
                else if (swipeLang == 2) {
                    if (!isDeleteSwipe && keyboard.swipeKeys.size() > 1 && NinjaKeyboard.pathLength(keyboard, keyboard.swipePath) > keyboard.minSwipeLength) {
                        InputConnection currentInputConnection = keyboard.getCurrentInputConnection();
                        keyboard.inputConnection = currentInputConnection;
                        if (currentInputConnection != null) {
                            currentInputConnection.beginBatchEdit();
                            String[] words = NinjaKeyboard.getPreviousWords(keyboard.inputConnection, 0);
                            String textBeforeWord = words[0];
                            String textAfterWord = words[1];
                            StringBuilder tmpString2 = new StringBuilder();
                            // Unlike modes 0, 1 and 4, mode 2 passes the raw segments to
                            // decodeSwipe without the offset step and records no swipe sample.
                            keyboard.swipedKeyScores = CentipedeActivity.scorePath(PointUtils.resample(keyboard.swipePath, 100), keyboard.keys);
                            for (int i = 0; i < keyboard.swipeKeys.size(); i++) {
                                tmpString2.append(keyboard.getKeyText(((CandidateEntry) keyboard.swipeKeys.get(i)).key));
                            }
                            String pred = keyboard.keyboardSpec.decodeSwipe(tmpString2.toString().toLowerCase(), keyboard.toSegments(keyboard.swipePath), 2, textBeforeWord, textAfterWord, null);
                            keyboard.resetSuggestions();
                            Suggestion[] suggestions = keyboard.keyboardSpec.suggestions;
                            keyboard.setSelectedSuggestion(suggestions.length > 0 ? suggestions[0] : null);
                            keyboard.refreshTrail();
                            if (pred.length() > 0 && keyboard.hasTextBeforeCursor) {
                                pred = Character.toUpperCase(pred.charAt(0)) + pred.substring(1);
                                keyboard.hasTextBeforeCursor = false;
                                keyboard.updateShiftState();
                            }
                            String wordToCommit;
                            // A zero-width space is appended only when isMyanmar holds for the
                            // prediction. Any other prediction is committed as it is.
                            if (pred != null && !pred.isEmpty() && NinjaKeyboard.isMyanmar(pred)) {
                                wordToCommit = pred.concat("\u200b");
                            } else {
                                wordToCommit = pred;
                            }
                            keyboard.inputConnection.commitText(wordToCommit, 1);
                            keyboard.lastCommitWasSwipe = true;
                            keyboard.lastCommitLength = wordToCommit.length();
                            keyboard.undoLength = wordToCommit.length();
                            int composeStart = keyboard.composeStart == -1 ? 0 : keyboard.composeStart;
                            keyboard.composeEnd = wordToCommit.length() + composeStart;
                            keyboard.updateComposing(true);
                            // N-gram learning in mode 2 runs only for predictions for which
                            // isMyanmar holds.
                            if (pred != null && !pred.isEmpty() && NinjaKeyboard.isMyanmar(pred) && textBeforeWord != null && !textBeforeWord.isEmpty()) {
                                keyboard.keyboardSpec.saveBigramAsync(textBeforeWord, pred);
                                if (textAfterWord != null && !textAfterWord.isEmpty()) {
                                    keyboard.keyboardSpec.saveTrigramAsync(textAfterWord, textBeforeWord, pred);
                                }
                            }
                            keyboard.inputConnection.endBatchEdit();
                        }
                    }
                    else if (touchedKey != null) {
                        String[] keyValue = touchedKey.getLabel(keyboard.shifted).split(" ");
                        // A mode 2 double tap works like mode 1, deleting backward and typing the
                        // second token, but routes through handleKeyLayout2.
                        if (keyboard.doubleTap && keyValue.length > 1) {
                            keyboard.doubleTap = false;
                            NinjaKeyboard.deleteBackward(keyboard);
                            NinjaKeyboard.handleKeyLayout2(keyboard, Integer.parseInt(keyValue[1]));
                        }
                        else {
                            NinjaKeyboard.handleKeyLayout2(keyboard, Integer.parseInt(keyValue[0]));
                        }
                    }
                }
                // The button pressed at down is restyled from its tagged KeyDefinition, which
                // replaces the pressed look shown on touch.
                Button popupAnchor = (Button) pressedButtons.remove(Integer.valueOf(pointerId));
                if (popupAnchor != null && popupAnchor.getId() != -1000) {
                    KeyDefinition def = (KeyDefinition) popupAnchor.getTag();
                    if (def != null) {
                        keyboard.styleKey(popupAnchor, def);
                    }
                }
                // Every per-pointer entry is dropped, so a later finger reusing this pointer id
                // starts with empty state.
                slidingPointers.remove(Integer.valueOf(pointerId));
                swipingPointers.remove(Integer.valueOf(pointerId));
                downPoints.remove(Integer.valueOf(pointerId));
                lastPoints.remove(Integer.valueOf(pointerId));
                consumedPointers.remove(Integer.valueOf(pointerId));
                if (pointerId == keyboard.swipePointer) {
                    keyboard.swipePointer = -1;
                }
                // This finger's own long-press timers are cancelled by matching the pointer
                // recorded at down.
                if (pointerId == keyboard.modeKeyPointer) {
                    handler.removeCallbacks(modeKeyRunnable);
                    keyboard.modeKeyPointer = -1;
                }
                if (pointerId == keyboard.longPressPointer) {
                    handler.removeCallbacks(keyboard.longPressRunnable);
                    keyboard.longPressPointer = -1;
                }
                if (actionMasked != MotionEvent.ACTION_POINTER_UP) {
                    // The release task waits popup_delay_time, default 100 ms. It is posted only
                    // when the last finger lifts or the gesture is cancelled, not on secondary
                    // pointer releases.
                    handler.postDelayed(new ReleaseTask(this, 0), Integer.parseInt(keyboard.settings.getString("popup_delay_time", "100")));
                }
                if (NinjaKeyboard.trailMode == 1) {
                    StringBuilder tmpString2 = new StringBuilder();
                    for (int i = 0; i < keyboard.swipeKeys.size(); i++) {
                        tmpString2.append(keyboard.getKeyText(((CandidateEntry) keyboard.swipeKeys.get(i)).key));
                    }
                    // In trailMode 1 the recorded key sequence is exposed lowercased through a
                    // static field.
                    NinjaKeyboard.typedSequence = tmpString2.toString().toLowerCase();
                }
                if (NinjaKeyboard.trailMode == 0) {
                    // The path is deep-copied because pooled points are overwritten by the next
                    // gesture after pointPoolIndex resets.
                    ArrayList pathCopy = new ArrayList<>(keyboard.swipePath.size());
                    ArrayList swipePath = keyboard.swipePath;
                    int size = swipePath.size();
                    for (int i = 0; i < size; i++) {
                        Point p = (Point) swipePath.get(i);
                        pathCopy.add(new Point(p.x, p.y, p.time));
                    }
                    // The finished path joins trails, the live path and keys are cleared, and
                    // ReleaseTask 1 runs 1000 ms later.
                    keyboard.trails.add(pathCopy);
                    keyboard.swipePath.clear();
                    keyboard.swipeKeys.clear();
                    keyboard.refreshTrail();
                    handler.postDelayed(new ReleaseTask(this, 1), 1000);
                }
                else {
                    ArrayList pathToClear = new ArrayList<>(keyboard.swipePath.size());
                    ArrayList swipePath = keyboard.swipePath;
                    int size = swipePath.size();
                    for (int i = 0; i < size; i++) {
                        Point p = (Point) swipePath.get(i);
                        pathToClear.add(new Point(p.x, p.y, p.time));
                    }
                    keyboard.trails.add(pathToClear);
                    keyboard.swipePath.clear();
                    // In this branch swipeKeys stays filled. The task posts through a new Handler
                    // on the current thread's looper after 1500 ms.
                    new Handler().postDelayed(new ReleaseTask(this, 2), 1500);
                }
                // These timers are cancelled on every release, whichever pointer started them, so
                // lifting any finger stops delete repeat, the space long press and the mode-key
                // hold.
                handler.removeCallbacks(keyboard.deleteRepeatRunnable);
                handler.removeCallbacks(spaceLongPressRunnable);
                handler.removeCallbacks(modeKeyRunnable);
                keyboard.modeKeyPointer = -1;
                return true;
            }
            default:
                // The view must be Checkable. Gestures go to the detector only while it is
                // checked, and an unchecked view returns false for normal handling.
                Checkable checkable = (Checkable) view;
                if (checkable.isChecked()) {
                    GestureDetector gestureDetector = (GestureDetector) this.target;
                    return gestureDetector.onTouchEvent(motionEvent);
                }
                return false;
        }
    }
}
