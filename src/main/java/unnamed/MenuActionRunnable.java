/*
 * Runs one menu action, chosen by an integer code, against the keyboard service reached through
 * the menu view. Some codes open an activity in a new task. Others queue a background sync on an
 * executor, or swap a panel into the keyboard's root layout. Before adding its view, a panel code
 * closes competing panels, dismisses the key preview popup and hides the icon row and the main
 * keyboard layout. Beta- and voice-gated codes show a toast and return early when access is
 * missing. Panels are built lazily and cached on the keyboard, so tapping again while one is
 * attached removes it instead of rebuilding it.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import mm.technomation.aikeyboard.HandwritingDataActivity;
import mm.technomation.aikeyboard.MainActivity;
import mm.technomation.aikeyboard.NinjaKeyboard;
import mm.technomation.aikeyboard.VoiceDataActivity;
import mm.technomation.sqlite.HandwritingSQLiteHelper;
import mm.technomation.view.HandwritingCanvasView;
import mm.technomation.view.MenuKeyboardView;
import mm.technomation.view.ThemeKeyboardView;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MenuActionRunnable implements Runnable {

    /**
     * Chooses the branch in run: 0 through 9 have their own cases, and any other value falls
     * through to the voice-data activity.
     */
    public final int action;

    /**
     * Every branch reaches the keyboard service through this view's keyboard field.
     */
    public final MenuKeyboardView menuView;

    public MenuActionRunnable(MenuKeyboardView menuView, int action) {
        this.action = action;
        this.menuView = menuView;
    }

    @Override
    public final void run() {
        int selected = action;
        MenuKeyboardView menu = menuView;
        switch (selected) {
            case 0: {
                NinjaKeyboard keyboard = menu.keyboard;
                keyboard.removeMenuView();
                Intent intent = new Intent(keyboard, MainActivity.class);
                // The keyboard is not an Activity, and starting an activity from a non-Activity
                // context without this flag throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                keyboard.startActivity(intent);
                break;
            }
            // Voice sync is gated on voice access. The work is queued on the worker's executor, so
            // run returns at once and the toast only reports that the sync started, not that it
            // finished.
            case 1: {
                NinjaKeyboard keyboard = menu.keyboard;
                if (!keyboard.isVoiceEnabled()) {
                    Toast.makeText(keyboard, "Voice sync is available to beta testers with voice access only", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(keyboard, "Syncing recordings...", Toast.LENGTH_SHORT).show();
                SyncWorker worker = new SyncWorker(keyboard, 13);
                CallbackHolder2 callback = new CallbackHolder2(2, keyboard, true);
                ExecutorService executor = (ExecutorService) worker.secondary;
                Runnable task = new SyncTask(11, worker, callback);
                executor.execute(task);
                break;
            }
            // Same steps as code 0: the menu is removed, then the main activity is started in a
            // new task.
            case 2: {
                NinjaKeyboard keyboard = menu.keyboard;
                keyboard.removeMenuView();
                Intent intent = new Intent(keyboard, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                keyboard.startActivity(intent);
                break;
            }
            // Language switcher. The panel is built once, and on every show its current-mode check
            // mark and its theme colors are set again.
            case 3: {
                NinjaKeyboard keyboard = menu.keyboard;
                // A second tap closes the switcher panel when it is already shown
                if (keyboard.anchorView != null && keyboard.anchorView.getParent() == keyboard.rootLayout2) {
                    keyboard.removeFloatingView();
                    return;
                }
                // The preview popup is dismissed and every other panel is removed, so the switcher
                // is the only panel in the root layout.
                if (keyboard.keyPreviewPopup != null && keyboard.keyPreviewPopup.isShowing()) {
                    keyboard.keyPreviewPopup.dismiss();
                }
                keyboard.hideEmojiKeyboard();
                keyboard.removeMenuView();
                keyboard.hideClipboardKeyboard();
                keyboard.removeThemeView();
                keyboard.hideGifKeyboard();
                keyboard.removeStickerView();
                // Inflation and listener wiring happen only on the first show. One listener
                // instance handles all five mode buttons.
                if (keyboard.anchorView == null) {
                    View panel = keyboard.getLayoutInflater().inflate(LayoutIds.keyboard_switcher_panel, null);
                    keyboard.anchorView = panel;
                    if (panel != null) {
                        ModeClickListener listener = new ModeClickListener(keyboard, 17);
                        panel.findViewById(ViewIds2.imeMm).setOnClickListener(listener);
                        keyboard.anchorView.findViewById(ViewIds2.imeMmUnicode).setOnClickListener(listener);
                        keyboard.anchorView.findViewById(ViewIds2.imeEng).setOnClickListener(listener);
                        keyboard.anchorView.findViewById(ViewIds2.imeMyanglish).setOnClickListener(listener);
                        keyboard.anchorView.findViewById(ViewIds2.imeHandwriting).setOnClickListener(listener);
                    }
                }
                // All check marks are hidden first so that at most one ends up visible. An
                // inputMode2 outside 0 to 4 leaves none shown.
                if (keyboard.anchorView != null) {
                    keyboard.anchorView.findViewById(ViewIds2.checkMm).setVisibility(View.GONE);
                    keyboard.anchorView.findViewById(ViewIds2.checkMmUnicode).setVisibility(View.GONE);
                    keyboard.anchorView.findViewById(ViewIds2.checkEng).setVisibility(View.GONE);
                    keyboard.anchorView.findViewById(ViewIds2.checkMyanglish).setVisibility(View.GONE);
                    keyboard.anchorView.findViewById(ViewIds2.checkHandwriting).setVisibility(View.GONE);
                    // Mode numbers do not follow the button order: 1 marks English and 4 marks the
                    // Unicode layout.
                    switch (NinjaKeyboard.inputMode2) {
                        case 0:
                            keyboard.anchorView.findViewById(ViewIds2.checkMm).setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            keyboard.anchorView.findViewById(ViewIds2.checkEng).setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            keyboard.anchorView.findViewById(ViewIds2.checkMyanglish).setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            keyboard.anchorView.findViewById(ViewIds2.checkHandwriting).setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            keyboard.anchorView.findViewById(ViewIds2.checkMmUnicode).setVisibility(View.VISIBLE);
                            break;
                    }
                }
                if (keyboard.anchorView != null) {
                    // The theme is loaded on demand. If it is still null afterwards, the fixed
                    // fallback color below is used.
                    if (keyboard.gestureHandler == null) {
                        keyboard.loadTheme();
                    }
                    int color = keyboard.accentColor;
                    float density = keyboard.getResources().getDisplayMetrics().density;
                    GradientDrawable background = new GradientDrawable();
                    KeyboardTheme theme = keyboard.gestureHandler;
                    // The theme's start color is forced fully opaque by keeping its low 24 bits
                    // and setting alpha to 0xff. For example, 0x80123456 becomes 0xff123456.
                    background.setColor(theme != null ? theme.background.startColor & 0xffffff | 0xff000000 : -14800581);
                    float radius = density * 20.0f;
                    // GradientDrawable reads these as x/y pairs for top-left, top-right,
                    // bottom-right and bottom-left. Only the two top corners are rounded, by 20dp
                    // converted to pixels, and the bottom corners stay square.
                    background.setCornerRadii(new float[]{radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f});
                    keyboard.anchorView.setBackground(background);
                    NinjaKeyboard.setTextColorRecursive((ViewGroup) keyboard.anchorView, color);
                    int[] buttonIds = new int[]{ViewIds2.imeMm, ViewIds2.imeMmUnicode, ViewIds2.imeEng, ViewIds2.imeMyanglish, ViewIds2.imeHandwriting};
                    int index = 0;
                    while (true) {
                        // The bound 5 matches the length of buttonIds. A button missing from the
                        // layout is skipped, not styled.
                        if (index >= 5) {
                            break;
                        } else {
                            int buttonId = buttonIds[index];
                            View button = keyboard.anchorView.findViewById(buttonId);
                            if (button != null) {
                                GradientDrawable buttonBackground = new GradientDrawable();
                                buttonBackground.setCornerRadius(density * 12.0f);
                                // The button tint keeps the accent's RGB and sets alpha to 0x14
                                // (20 of 255, about 8%). For example, accent 0xff2196f3 becomes
                                // 0x142196f3.
                                buttonBackground.setColor((color & 16777215 | 335544320));
                                button.setBackground(buttonBackground);
                            }
                            index++;
                        }
                    }
                }
                // Panels share the same placement params. The icon row and the main keyboard
                // layout are hidden so the panel takes their place.
                RelativeLayout.LayoutParams params = keyboard.createPanelLayoutParams();
                keyboard.iconView.setVisibility(View.GONE);
                keyboard.keyboardLayout2.setVisibility(View.GONE);
                keyboard.addToRoot(keyboard.anchorView, params);
                keyboard.applyThemeColors();
                break;
            }
            // Clipboard show and hide are handled entirely by the keyboard's toggle.
            case 4: {
                NinjaKeyboard keyboard = menu.keyboard;
                keyboard.toggleClipboardKeyboard();
                break;
            }
            // Theme picker. Tapping while it is attached to the root layout detaches it; otherwise
            // other panels are closed and the cached picker is shown.
            case 5: {
                NinjaKeyboard keyboard = menu.keyboard;
                if (keyboard.themeKeyboardView != null && keyboard.themeKeyboardView.getView().getParent() == keyboard.rootLayout2) {
                    keyboard.removeThemeView();
                    return;
                }
                keyboard.prepareForPanel();
                if (keyboard.keyPreviewPopup != null && keyboard.keyPreviewPopup.isShowing()) {
                    keyboard.keyPreviewPopup.dismiss();
                }
                keyboard.hideEmojiKeyboard();
                keyboard.hideClipboardKeyboard();
                keyboard.removeMenuView();
                keyboard.removeStickerView();
                keyboard.removeVoiceView();
                keyboard.removePopupCard();
                // Created on the first show and reused afterwards.
                if (keyboard.themeKeyboardView == null) {
                    keyboard.themeKeyboardView = new ThemeKeyboardView(keyboard);
                }
                RelativeLayout.LayoutParams params = keyboard.createPanelLayoutParams();
                keyboard.iconView.setVisibility(View.GONE);
                keyboard.keyboardLayout2.setVisibility(View.GONE);
                // The theme list is reloaded from storage on every show, so themes added since the
                // last show appear; a null adapter skips the refresh.
                ThemeListAdapter adapter = keyboard.themeKeyboardView.themeAdapter;
                if (adapter != null) {
                    adapter.themes = ThemeUtils.listAllThemes(adapter.context);
                    adapter.notifyDataSetChanged();
                }
                keyboard.addToRoot(keyboard.themeKeyboardView.getView(), params);
                keyboard.applyThemeColors();
                break;
            }
            // Handwriting training is beta-only and toggles like the other panels. The training
            // view is built once and then reset to its first character on each show.
            case 6: {
                NinjaKeyboard keyboard = menu.keyboard;
                if (!keyboard.isBetaEnabled()) {
                    Toast.makeText(keyboard, "Handwriting training is available to beta testers only", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (keyboard.candidatePanel != null && keyboard.candidatePanel.rootLayout.getParent() == keyboard.rootLayout2) {
                    keyboard.removeTrainingView();
                    return;
                }
                if (keyboard.keyPreviewPopup != null && keyboard.keyPreviewPopup.isShowing()) {
                    keyboard.keyPreviewPopup.dismiss();
                }
                keyboard.hideEmojiKeyboard();
                keyboard.removeMenuView();
                keyboard.hideAuxiliaryPanel();
                keyboard.removeThemeView();
                keyboard.removeFloatingView();
                keyboard.resetKeyboardState();
                keyboard.removeStickerView();
                keyboard.removeVoiceView();
                keyboard.removePopupCard();
                // The engine is created and attached only on the first training show.
                if (keyboard.predictionEngine == null) {
                    keyboard.predictionEngine = new ClockProvider(5);
                    ClockProvider engine = keyboard.predictionEngine;
                    engine.attach(keyboard);
                }
                if (keyboard.candidatePanel == null) {
                    // The view's fields are filled in by hand here: the sample and stroke lists
                    // start empty and both counters start at zero.
                    HandwritingTrainingView panel = new HandwritingTrainingView();
                    panel.samples = new ArrayList<>();
                    panel.strokes = new ArrayList<>();
                    panel.currentIndex = 0;
                    panel.sampleCount = 0;
                    panel.context = keyboard;
                    // A font that fails to load is only logged, and the watermark then keeps its
                    // default typeface.
                    try {
                        panel.typeface = Typeface.createFromAsset(keyboard.getAssets(), "mymm.ttf");
                    } catch (Exception e) {
                        Log.w("HWTrainingView", "Could not load Myanmar typeface");
                    }
                    ContentHolder store = new ContentHolder(keyboard);
                    panel.contentHolder = store;
                    // The helper's writable database is opened right away and kept as the store's
                    // primary value.
                    store.primary = ((HandwritingSQLiteHelper) store.secondary).getWritableDatabase();
                    ArrayList characters = panel.samples;
                    // The charset file is read whole into one string; lines are joined without
                    // separators, which JSON parsing tolerates. Only characters flagged trainable
                    // are kept. Any read or parse failure is logged, and the list keeps whatever
                    // was added before the failure, possibly nothing.
                    try {
                        InputStream stream = keyboard.getAssets().open("handwriting/myanmar_charset.json");
                        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                        StringBuilder builder = new StringBuilder();
                        while (true) {
                            String line = reader.readLine();
                            if (line == null) {
                                break;
                            }
                            builder.append(line);
                        }
                        reader.close();
                        JSONArray characterArray = new JSONObject(builder.toString()).getJSONArray("characters");
                        for (int position = 0; position < characterArray.length(); position++) {
                            TrainingCharacter spec = TrainingCharacter.fromJson(characterArray.getJSONObject(position));
                            if (spec.trainable) {
                                characters.add(spec);
                            }
                        }
                        Log.d("HWTrainingView", "Loaded " + characters.size() + " characters for training");
                    } catch (Exception e) {
                        Log.e("HWTrainingView", "Failed to load character set: " + e.getMessage());
                    }
                    // Every child view comes from the inflated training layout. An id missing from
                    // that layout yields null, and the listener or typeface calls below would then
                    // throw.
                    panel.rootLayout = (LinearLayout) LayoutInflater.from(keyboard)
                            .inflate(LayoutIds.handwriting_training_layout, null);
                    panel.canvasView = (HandwritingCanvasView) panel.rootLayout.findViewById(ViewIds2.hwCanvas);
                    panel.watermarkView = (TextView) panel.rootLayout.findViewById(ViewIds2.tvWatermark);
                    panel.progressView = (TextView) panel.rootLayout.findViewById(ViewIds2.tvTrainProgress);
                    panel.sampleCountView = (TextView) panel.rootLayout.findViewById(ViewIds2.tvSampleCount);
                    panel.undoButton = (TextView) panel.rootLayout.findViewById(ViewIds2.btnTrainUndo);
                    panel.clearButton = (TextView) panel.rootLayout.findViewById(ViewIds2.btnTrainClear);
                    panel.acceptButton = (TextView) panel.rootLayout.findViewById(ViewIds2.btnTrainAccept);
                    panel.closeButton = (ImageButton) panel.rootLayout.findViewById(ViewIds2.btnTrainClose);
                    panel.skipButton = (ImageButton) panel.rootLayout.findViewById(ViewIds2.btnTrainSkip);
                    Typeface typeface = panel.typeface;
                    if (typeface != null) {
                        panel.watermarkView.setTypeface(typeface);
                    }
                    // Each button gets its own listener instance, told apart by the codes 0
                    // through 4 in the order undo, clear, accept, close, skip.
                    panel.canvasView.setOnStrokeListener(new StrokeCallback(25, panel));
                    panel.undoButton.setOnClickListener(new HandwritingClickListener(panel, 0));
                    panel.clearButton.setOnClickListener(new HandwritingClickListener(panel, 1));
                    panel.acceptButton.setOnClickListener(new HandwritingClickListener(panel, 2));
                    panel.closeButton.setOnClickListener(new HandwritingClickListener(panel, 3));
                    panel.skipButton.setOnClickListener(new HandwritingClickListener(panel, 4));
                    panel.updateView();
                    // The panel is cached on the keyboard before the bridge is attached, so later
                    // shows skip construction.
                    keyboard.candidatePanel = panel;
                    panel.controller = new TrainingBridge(keyboard);
                }
                HandwritingTrainingView trainingView = keyboard.candidatePanel;
                // Strokes use the accent color. The watermark keeps the accent's RGB at alpha 0x33
                // (51 of 255, 20%); for example, 0xff4caf50 becomes 0x334caf50.
                int color = keyboard.accentColor;
                trainingView.canvasView.setStrokeColor(color);
                TextView watermark = trainingView.watermarkView;
                int watermarkColor = color & 16777215;
                watermarkColor |= 855638016;
                watermark.setTextColor(watermarkColor);
                // Every show restarts at the first character with no strokes. The sample count is
                // read for that character only when characters loaded and a store exists;
                // otherwise it stays zero.
                HandwritingTrainingView resetView = keyboard.candidatePanel;
                resetView.currentIndex = 0;
                resetView.sampleCount = 0;
                resetView.strokes.clear();
                ArrayList samples = resetView.samples;
                if (!samples.isEmpty() && resetView.contentHolder != null) {
                    TrainingCharacter current = (TrainingCharacter) samples.get(resetView.currentIndex);
                    resetView.sampleCount = resetView.contentHolder.countSamples(current.characterId);
                }
                resetView.updateView();
                RelativeLayout.LayoutParams params = keyboard.createPanelLayoutParams();
                keyboard.iconView.setVisibility(View.GONE);
                keyboard.keyboardLayout2.setVisibility(View.GONE);
                // Unlike the other panel branches, this one adds its view through addViewToRoot
                // and does not call applyThemeColors afterwards.
                keyboard.addViewToRoot(keyboard.candidatePanel.rootLayout, params);
                break;
            }
            // Beta-gated: closes the menu and opens the handwriting data screen in a new task.
            case 7: {
                NinjaKeyboard keyboard = menu.keyboard;
                if (!keyboard.isBetaEnabled()) {
                    Toast.makeText(keyboard, "Handwriting data is available to beta testers only", Toast.LENGTH_SHORT).show();
                    return;
                }
                keyboard.removeMenuView();
                Intent intent = new Intent(keyboard, HandwritingDataActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                keyboard.startActivity(intent);
                break;
            }
            // Beta-gated handwriting upload. The task is queued on the sync service's executor, so
            // run returns at once after the toast.
            case 8: {
                NinjaKeyboard keyboard = menu.keyboard;
                if (!keyboard.isBetaEnabled()) {
                    Toast.makeText(keyboard, "Handwriting sync is available to beta testers only", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(keyboard, "Syncing handwriting data...", Toast.LENGTH_SHORT).show();
                CloudSyncService syncService = new CloudSyncService(keyboard);
                GifSearchContext searchContext = new GifSearchContext(keyboard);
                syncService.executor.execute(new TaskRunnable(11, syncService, searchContext));
                break;
            }
            // Building and showing the voice training panel is left entirely to the keyboard.
            case 9: {
                NinjaKeyboard keyboard = menu.keyboard;
                keyboard.showVoiceTraining();
                break;
            }
            // Any code other than 0 through 9 lands here. It is voice-gated; with access, the menu
            // closes and the voice data screen opens in a new task.
            default: {
                NinjaKeyboard keyboard = menu.keyboard;
                if (!keyboard.isVoiceEnabled()) {
                    Toast.makeText(keyboard, "Voice data is available to beta testers with voice access only", Toast.LENGTH_SHORT).show();
                    return;
                }
                keyboard.removeMenuView();
                Intent intent = new Intent(keyboard, VoiceDataActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                keyboard.startActivity(intent);
            }
        }
    }
}
