/*
 * Provides one click listener shared by many views of the keyboard app. The type code fixed at
 * construction decides how the untyped factory and payload are cast and what the click does. The
 * codes cover inserting an emoji variant, sending a GIF or sticker from the cache directory or
 * after an asynchronous HTTP download, running a GIF search, filtering handwriting samples and
 * committing a handwriting candidate. They also cover opening the add-suggestion form from swipe
 * data, starting an update download, loading sticker collections or authors, and the theme builder
 * and theme market dialogs. Because the casts depend on type, a factory or payload of the wrong
 * class throws ClassCastException on click.
 */
package unnamed;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;

import mm.technomation.aikeyboard.CentipedeActivity;
import mm.technomation.aikeyboard.HandwritingDataActivity;
import mm.technomation.aikeyboard.NinjaKeyboard;
import mm.technomation.aikeyboard.ThemeBuilderActivity;
import mm.technomation.aikeyboard.ThemeMarketActivity;
import mm.technomation.view.GifKeyboardView;
import mm.technomation.view.StickerKeyboardView;

import okhttp3.Request;

import org.json.JSONObject;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick; 0 to 11 have their own cases, and every other value falls
     * through to the theme rating branch.
     */
    public final int type;
    /**
     * The object the click acts on; its runtime class must match what the branch for type casts it
     * to.
     */
    public final Object factory;
    /**
     * Extra data for the branch, such as a string, an item or a view, cast per type just like
     * factory.
     */
    public final Object payload;

    public ClickHandler(int type,Object o,Object payload) {
        this.type = type;
        factory = o;
        this.payload = payload;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            // Inserts the emoji variant string into the keyboard; nothing happens if the holder
            // has no keyboard attached.
            case 0: {
                EmojiPageAdapter container = (EmojiPageAdapter) factory;
                String variant = (String) payload;
                NinjaKeyboard keyboard = container.holder.keyboard;
                if (keyboard != null) {
                    keyboard.insertText(variant);
                }
                break;
            }
            case 1: {
                GifAdapter host = (GifAdapter) factory;
                GifItem gif = (GifItem) payload;
                NinjaKeyboard keyboard = ((GifKeyboardView) host.holder.view).ninjaKeyboard;
                if (keyboard != null) {
                    File dir = new File(keyboard.getCacheDir(), "gifs");
                    if (!dir.exists()) dir.mkdirs();
                    // The file name is built from the GIF id inside a gifs folder under the cache
                    // directory, so repeated clicks on the same GIF share one file.
                    File dest = new File(dir, "klipy_" + gif.id + ".gif");

                    // The HTTP client is created lazily and stored on the keyboard, so later
                    // clicks reuse it.
                    if (keyboard.commandHandler == null) keyboard.commandHandler = new GifApiClient();
                    GifApiClient client = keyboard.commandHandler;
                    String url = gif.gif;
                    // This callback, code 21, inserts the file directly when it is cached and is
                    // otherwise handed to EmojiDao for the download path.
                    ContentHolder callback = new ContentHolder(keyboard, gif, 21, false);
                    client.getClass();
                    // Reuse a cached file, otherwise download it first
                    if (dest.exists() && dest.length() > 0) {
                        callback.insertMedia(dest);
                    } else {
                        // A zero-length file counts as missing and is downloaded again; enqueue
                        // runs the request asynchronously, so onClick returns before the file
                        // exists.
                        client.httpClient.newCall(new Request.Builder().url(url).build())
                                .enqueue(new EmojiDao(client, callback, dest, 28, false));
                    }
                }
                break;
            }
            // Mirrors the tapped query into the GIF search field with the cursor at its end, ends
            // composing, stores the query as the composed text, then loads GIFs for it and
            // refreshes.
            case 2: {
                GifKeyboardView view2 = (GifKeyboardView) factory;
                String query = (String) payload;
                NinjaKeyboard keyboard = view2.ninjaKeyboard;
                if (keyboard != null) {
                    if (keyboard.gifSearchInput != null) {
                        keyboard.gifSearchInput.setText(query);
                        keyboard.gifSearchInput.setSelection(query.length());
                    }
                    keyboard.isComposing = false;
                    keyboard.composedText = query;
                    keyboard.loadGifs(query);
                    keyboard.refresh();
                }
                break;
            }
            case 3: {
                HandwritingDataActivity activity = (HandwritingDataActivity) factory;
                activity.selectedFilter = (String) payload;
                // Chip 0 stands for "all" and chip i for the i-th distinct sample text in
                // first-seen order, so the chips must have been laid out in that same order.
                for (int fi = 0; fi < activity.filterContainer.getChildCount(); fi++) {
                    View container = activity.filterContainer.getChildAt(fi);
                    if (!(container instanceof TextView)) continue;
                    String item = "all";
                    if (fi != 0) {
                        // The distinct list is rebuilt for every chip; for example, samples a, b,
                        // a give [a, b], so chip 2 maps to b and a chip 3 would fall back to
                        // "all".
                        ArrayList<String> unique = new ArrayList<>();
                        HashSet<String> seen = new HashSet<>();
                        for (Object sample : activity.samples) {
                            String text = ((HandwritingSample) sample).text();
                            if (!seen.contains(text)) { seen.add(text); unique.add(text); }
                        }
                        int li = fi - 1;
                        if (li < unique.size()) item = unique.get(li);
                    }
                    container.setSelected(item.equals(activity.selectedFilter));
                    TextView tv = (TextView) container;
                    // The selected chip gets white text and the others the theme's label color;
                    // applyFilter then refilters the list.
                    tv.setTextColor(tv.isSelected() ? Color.WHITE
                            : Checks.resolveColorAttr(activity, AttrIds.ios_label));
                }
                activity.applyFilter();
                break;
            }
            case 4:
                ((HandwritingKeyboardView) factory).commitCandidate((HandwritingCandidate) payload);
                break;
            case 5: {
                NinjaKeyboard keyboard = (NinjaKeyboard) factory;
                final UiHelper handler = (UiHelper) payload;
                final StringBuilder buffer = keyboard.composingBuffer;
                ArrayList paths = keyboard.swipedKeyScores;
                // If no scored swipe path exists yet, at most the first 100 swipe candidates are
                // scored against all keys; for example, 250 candidates give a 100-item sublist,
                // copied into a new list before scoring.
                if (paths == null || paths.isEmpty()) {
                    ArrayList candidates = keyboard.swipeCandidates;
                    if (candidates != null && !candidates.isEmpty()) {
                        keyboard.swipedKeyScores = CentipedeActivity.scorePath(new ArrayList(
                                candidates.subList(0, Math.min(100, candidates.size()))), keyboard.allKeys);
                    }
                }
                paths = keyboard.swipedKeyScores;
                // If the list is still empty after scoring, or there were no candidates, the click
                // only shows a toast and leaves the composing buffer untouched.
                if (paths == null || paths.isEmpty()) {
                    handler.toast("No swiped data yet...");
                    break;
                }
                // The current composing word is saved for the cancel and submit handlers before
                // the buffer is cleared.
                final String oldWord = buffer.toString();
                buffer.setLength(0);
                UiHelper ui = new UiHelper(keyboard.rootLayout2);
                // Swaps the suggestion strip for the add-suggestion form inside the second root
                // layout.
                ui.id(ViewIds2.suggestion_layout).hide();
                ui.id(ViewIds2.add_suggestion_layout).show();
                final EditText suggestEt = keyboard.rootLayout2.findViewById(ViewIds2.et_suggest);
                if (suggestEt != null) {
                    suggestEt.requestFocus();
                    // Keys go to the suggestion field through this connection, created with a blank
                    // EditorInfo, until the form is cancelled or submitted.
                    keyboard.currentConnection = suggestEt.onCreateInputConnection(new EditorInfo());
                }
                // Both handlers receive the saved word and this UiHelper, while only submit also
                // gets the toast helper taken from payload.
                ui.id(ViewIds2.btnCancel).click(new CancelClickListener(keyboard, suggestEt, oldWord, ui, 2));
                ui.id(ViewIds2.btnSubmit).click(new SubmitRunnable(keyboard, handler, suggestEt, oldWord, ui));
                break;
            }
            case 6: {
                NinjaKeyboard keyboard = (NinjaKeyboard) factory;
                JSONObject rel = (JSONObject) payload;
                // Update banner: hides the close and update buttons, resets and shows the progress
                // bar and text, then runs DownloadRunnable on a new thread with the url taken from
                // the release JSON.
                int layoutModeLocal = NinjaKeyboard.inputMode2;
                String apkUrl = rel.optString("url");
                ProgressBar progressBar = keyboard.rootLayout.findViewById(ViewIds2.progressBar);
                TextView progressText = keyboard.rootLayout.findViewById(ViewIds2.updateProgressText);
                View updateButton = keyboard.rootLayout.findViewById(ViewIds2.updateButton);
                View dismissButton = keyboard.rootLayout.findViewById(ViewIds2.btnBannerClose);
                // Created on the main looper and handed to the worker thread, which may not touch
                // these views directly.
                final Handler mainHandler = new Handler(Looper.getMainLooper());
                dismissButton.setVisibility(View.GONE);
                updateButton.setVisibility(View.GONE);
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                progressText.setText("Starting download…");
                progressText.setVisibility(View.VISIBLE);
                new Thread(new DownloadRunnable(keyboard, apkUrl, mainHandler,
                        progressBar, progressText, updateButton, dismissButton)).start();
                break;
            }
            case 7: {
                StickerAdapter adapter = (StickerAdapter) factory;
                StickerItem sticker = (StickerItem) payload;
                NinjaKeyboard keyboard = ((StickerKeyboardView) adapter.listener.view).keyboard;
                if (keyboard != null) {
                    File dir = new File(keyboard.getCacheDir(), "stickers");
                    if (!dir.exists()) dir.mkdirs();
                    // Uses the .webp extension only for the image/webp mime type and .png for
                    // anything else, so the cache name matches the content type.
                    String ext = "image/webp".equals(sticker.mime) ? ".webp" : ".png";
                    File dest = new File(dir, "sticker_" + sticker.id + ext);

                    // As in the GIF case, the API holder is created lazily on the keyboard and the
                    // callback, code 22, covers both the cached and the download paths.
                    if (keyboard.callbackHolder == null) keyboard.callbackHolder = new CallbackHolder();
                    CallbackHolder apiClient = keyboard.callbackHolder;
                    String url = sticker.url;
                    ContentHolder callback = new ContentHolder(keyboard, sticker, 22, false);
                    apiClient.getClass();
                    // Reuse a cached file, otherwise download it first
                    if (dest.exists() && dest.length() > 0) {
                        callback.insertMedia(dest);
                    } else {
                        // A zero-length cached file is treated as absent and the sticker is
                        // fetched asynchronously into dest.
                        apiClient.client.newCall(new Request.Builder().url(url).build())
                                .enqueue(new EmojiDao(apiClient, callback, dest, 28, false));
                    }
                }
                break;
            }
            case 8: {
                StickerKeyboardView skv = (StickerKeyboardView) factory;
                StickerCollection collection = (StickerCollection) payload;
                // Loads the chosen collection into the sticker view.
                skv.loadCollection(collection);
                break;
            }
            case 9: {
                StickerKeyboardView skv = (StickerKeyboardView) factory;
                String author = (String) payload;
                // Switches to author mode: clears the recent view and the collection selection (id
                // -1), shows the author name and a spinner, and rebuilds the chips before
                // querying.
                skv.showRecent = false;
                skv.selectedCollectionId = -1;
                skv.selectedAuthor = author;
                skv.attributionText.setText(author);
                skv.progressBar.setVisibility(View.VISIBLE);
                skv.statusText.setVisibility(View.GONE);
                skv.rebuildChips();
                CallbackHolder apiClient = skv.apiClient;
                ResultListener listener = new ResultListener(6, skv);
                apiClient.getClass();
                String encoded;
                // If encoding fails, the message is shown only while the view's root layout is
                // still attached, and no request is made.
                try {
                    encoded = URLEncoder.encode(author, "UTF-8");
                } catch (Exception e) {
                    StickerKeyboardView target = (StickerKeyboardView) listener.target;
                    if (target.rootLayout.getParent() != null) target.showMessage("Invalid author");
                    return;
                }
                String url = "https://stickers.example/api/stickers?author=" + encoded;
                // The response passes through StickerResponseHandler with code 1 to a
                // ResultListener with code 6 that targets this sticker view.
                apiClient.request(url, new StickerResponseHandler(1, listener));
                break;
            }
            case 10: {
                ThemeBuilderActivity activity = (ThemeBuilderActivity) factory;
                final TextView valueLabel = (TextView) payload;
                String[] sectionKeys = ThemeBuilderActivity.SECTION_KEYS;
                String[] fitValues = ThemeBuilderActivity.FIT_VALUES;
                int checked = 0;
                // Keeps the last index among the first three FIT_VALUES equal to the current image
                // scale, defaulting to 0 when none match.
                for (int fi = 0; fi < 3; fi++) {
                    if (fitValues[fi].equals(activity.theme.background.imageScale)) checked = fi;
                }
                // DialogClickHandler with code 4 handles the chosen item and receives the value
                // label so it can update the shown text.
                new AlertDialog.Builder(activity)
                        .setTitle("Photo display")
                        .setSingleChoiceItems(ThemeBuilderActivity.FIT_LABELS, checked,
                                new DialogClickHandler(4, activity, valueLabel))
                        .setNegativeButton("Cancel", null)
                        .show();
                break;
            }
            case 11: {
                ThemeBuilderActivity activity = (ThemeBuilderActivity) factory;
                final BackgroundStyle bg = (BackgroundStyle) payload;
                String[] sectionKeys = ThemeBuilderActivity.SECTION_KEYS;
                String[] fillLabels = {"Solid color", "Gradient"};
                // Preselects Gradient (1) when the background is a gradient and Solid color (0)
                // otherwise; DialogClickHandler with code 3 applies the choice to bg.
                new AlertDialog.Builder(activity)
                        .setTitle("Fill")
                        .setSingleChoiceItems(fillLabels,
                                activity.isGradient(bg) ? 1 : 0,
                                new DialogClickHandler(3, activity, bg))
                        .setNegativeButton("Cancel", null)
                        .show();
                break;
            }
            default: {
                ThemeMarketHost container2 = (ThemeMarketHost) factory;
                final MarketTheme theme = (MarketTheme) payload;
                ThemeMarketActivity act = container2.activity;
                int whichTab = ThemeMarketActivity.DEFAULT_TAB_VALUE;
                // Ratings are refused for the user's own themes and for themes that neither
                // resolve locally nor are marked downloaded.
                if (theme.isOwn) {
                    Toast.makeText(act, "You cannot rate your own theme", Toast.LENGTH_SHORT).show();
                } else if (act.resolveMarketTheme(theme) == null && !theme.downloaded) {
                    Toast.makeText(act, "Download the theme before rating it", Toast.LENGTH_SHORT).show();
                } else {
                    RatingBar ratingBar = new RatingBar(act);
                    ratingBar.setNumStars(5);
                    ratingBar.setStepSize(1);
                    // Whole-star steps, starting at the user's earlier rating when it is above 0
                    // and at 5 otherwise.
                    ratingBar.setRating(theme.userRating > 0 ? theme.userRating : 5);
                    LinearLayout wrap = new LinearLayout(act);
                    wrap.setGravity(Gravity.CENTER_HORIZONTAL);
                    // Converts 16dp of top padding to pixels; for example, density 2.0 gives 32
                    // px.
                    wrap.setPadding(0, Math.round(16 * act.getResources().getDisplayMetrics().density), 0, 0);
                    wrap.addView(ratingBar);
                    new AlertDialog.Builder(act)
                            .setTitle("Rate \"" + theme.name + "\"")
                            .setView(wrap)
                            .setPositiveButton("Rate", new RatingListener(act, ratingBar, theme, 2))
                            .setNegativeButton("Cancel", null)
                            .show();
                }
                break;
            }
        }
    }
}
