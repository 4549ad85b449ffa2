package mm.technomation.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mm.technomation.aikeyboard.NinjaKeyboard;

import unnamed.AccessibilityListenerData;
import unnamed.CallbackHolder;
import unnamed.ChipClickListener;
import unnamed.ClickHandler;
import unnamed.LayoutIds;
import unnamed.ResultListener;
import unnamed.StickerAdapter;
import unnamed.StickerCollection;
import unnamed.StickerResponseHandler;
import unnamed.TaskRunnable;
import unnamed.ViewIds2;

/**
 * In-keyboard sticker picker.
 *
 * Layout (top to bottom):
 *   [chip row: group-toggle | recent | collection/author chips...]  (horizontal scroll)
 *   [attribution: selected collection name · author · subtitle]
 *   [sticker grid] or [progress / status message]
 */
public class StickerKeyboardView extends View {
    public static final int DEFAULT_MODE = 0;

    public NinjaKeyboard keyboard;
    public LinearLayout rootLayout;
    public HorizontalScrollView chipsScroll;
    public LinearLayout     chipsContainer;
    public ProgressBar      progressBar;
    public TextView         statusText;
    public TextView         attributionText;
    public RecyclerView     stickerList;
    public StickerAdapter stickerAdapter;
    // Client used to fetch the stickers of a collection.
    public final CallbackHolder apiClient = new CallbackHolder();
    // Sticker collections shown as chips.
    public List stickers = new ArrayList();
    // 0 = by folder, 1 = by author.
    public int groupMode = 0;
    // Currently selected collection id; -1 = none.
    public int selectedCollectionId = -1;
    // Currently selected author in author mode; null = none.
    public String selectedAuthor = null;
    // When true, the "Recent" chip is selected.
    public boolean showRecent = false;
    public Typeface iconTypeface;
    public int textColor        = 0xFFEFEFEF;

    public StickerKeyboardView(Context context) {
        super(context);
        init(context);
    }

    public StickerKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Sets up the picker once per constructor. keyboard stays null unless the context is a
     * NinjaKeyboard. If the icon font fails to load, iconTypeface stays null and the icon chips
     * fall back to the default typeface.
     */
    public final void init(Context context) {
        if (context instanceof NinjaKeyboard) keyboard = (NinjaKeyboard) context;
        try {
            iconTypeface = Typeface.createFromAsset(context.getAssets(), "fa-solid-900.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }

        LayoutInflater inflater = (LayoutInflater) getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout_ attributes are not applied here. Callers
        // attach the result through getView(); this View itself draws nothing.
        rootLayout = (LinearLayout) inflater.inflate(LayoutIds.sticker_keyboard_layout, null);

        chipsScroll      = rootLayout.findViewById(ViewIds2.stickerChipsScroll);
        chipsContainer   = rootLayout.findViewById(ViewIds2.stickerChipsContainer);
        progressBar      = rootLayout.findViewById(ViewIds2.stickerProgress);
        statusText       = rootLayout.findViewById(ViewIds2.stickerStatus);
        attributionText  = rootLayout.findViewById(ViewIds2.stickerAttribution);
        stickerList      = rootLayout.findViewById(ViewIds2.rvStickers);

        // The sticker grid has 4 spans per row.
        stickerList.setLayoutManager(new GridLayoutManager(context, 4));
        stickerAdapter = new StickerAdapter(new AccessibilityListenerData(16, this));
        stickerList.setAdapter(stickerAdapter);
    }

    public View getView() { return rootLayout; }

    /**
     * Converts dp to px with the screen density. At density 2.75, 12dp gives 33px.
     */
    public final float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    // ── Chip row ─────────────────────────────────────────────────────────────

    public final TextView createChip(String text, boolean selected) {
        TextView chip = new TextView(chipsContainer.getContext());
        chip.setText(text);
        chip.setSingleLine(true);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        chip.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        // Unselected chips keep the text RGB but drop alpha to 0xB3, so the default 0xFFEFEFEF
        // becomes 0xB3EFEFEF.
        chip.setTextColor(selected ? textColor : (textColor & 0x00FFFFFF) | 0xB3000000);
        // The casts truncate. At density 2.75, 5dp is 13.75 and becomes 13px.
        int pH = (int) dpToPx(12), pV = (int) dpToPx(5);
        chip.setPadding(pH, pV, pH, pV);
        android.graphics.drawable.GradientDrawable bg =
                new android.graphics.drawable.GradientDrawable();
        bg.setCornerRadius(dpToPx(14));
        // The selected chip gets a faint tint of the text colour with alpha 0x33, so the default
        // colour gives 0x33EFEFEF.
        bg.setColor(selected ? (0x33000000 | (textColor & 0x00FFFFFF)) : Color.TRANSPARENT);
        chip.setBackground(bg);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int mH = (int) dpToPx(2);
        lp.setMargins(mH, 0, mH, 0);
        chip.setLayoutParams(lp);
        return chip;
    }

    /**
     * Rebuilds the chip row from the cached stickers list.
     * Layout: [group-toggle btn] [Recent chip] [selected-folder chips... | author chips...]
     *
     * showRecent takes priority over selectedCollectionId / selectedAuthor when
     * deciding which chip is highlighted and which one the view scrolls to.
     */
    public final void rebuildChips() {
        // Without this, every rebuild would append a second copy of the whole row.
        chipsContainer.removeAllViews();
        TextView selectedChip = null;

        // Group-mode toggle button
        TextView toggleBtn = createChip(groupMode == 0 ? "\uf007" : "\uf00a", false);
        if (iconTypeface != null) toggleBtn.setTypeface(iconTypeface);
        toggleBtn.setContentDescription(groupMode == 0 ? "Group by author" : "Group by pack");

        toggleBtn.setOnClickListener(new ChipClickListener(this, 0));
        chipsContainer.addView(toggleBtn);

        // Recent chip — always second
        TextView recentChip = createChip("\uf017", showRecent);
        if (iconTypeface != null) recentChip.setTypeface(iconTypeface);
        recentChip.setContentDescription("Recent stickers");
        recentChip.setOnClickListener(new ChipClickListener(this, 1));
        chipsContainer.addView(recentChip);
        if (showRecent) selectedChip = recentChip;

        // Folder chips or author chips depending on mode
        if (groupMode == 0) {
            // Folder mode: one chip per collection
            for (StickerCollection col : (List<StickerCollection>) stickers) {
                // While showRecent is set, no folder chip is highlighted even if its id matches.
                boolean isSelected = !showRecent && (col.id == selectedCollectionId);
                TextView chip = createChip(col.name, isSelected);
                chip.setOnClickListener(new ClickHandler(8, this, col));
                chipsContainer.addView(chip);
                if (isSelected) selectedChip = chip;
            }
        } else {
            // Author mode: one chip per unique non-empty author name (insertion order)
            java.util.ArrayList<String> authors = new java.util.ArrayList<String>();
            for (StickerCollection col : (List<StickerCollection>) stickers) {
                String author = col.author;
                // Null, empty and repeated authors get no chip. The first occurrence fixes the
                // order.
                if (author != null && !author.isEmpty() && !authors.contains(author)) {
                    authors.add(author);
                }
            }
            for (String author : authors) {
                // A null selectedAuthor never matches, so no author chip is highlighted.
                boolean isSelected = !showRecent && author.equals(selectedAuthor);
                TextView chip = createChip(author, isSelected);
                chip.setOnClickListener(new ClickHandler(9, this, author));
                chipsContainer.addView(chip);
                if (isSelected) selectedChip = chip;
            }
        }

        // Scroll so the active chip is visible; fall back to the recent chip
        // (second child) when nothing is selected.
        final TextView target = (selectedChip != null) ? selectedChip : recentChip;
        // The scroll is deferred through post, so it runs after the chips just added are in the
        // layout.
        chipsScroll.post(new TaskRunnable(24, this, target));
    }

    // ── Data loading ─────────────────────────────────────────────────────────

    /**
     * Switches to a specific collection: updates the selected chip, attribution,
     * and fetches its content.
     */
    public final void loadCollection(final StickerCollection col) {
        // All selection state must be set before rebuildChips() below, or the old chip stays
        // highlighted.
        showRecent = false;
        selectedCollectionId = col.id;
        selectedAuthor = null;

        // Build attribution: "Name · Author · subtitle" (subtitle only when present)
        {
            // Example: "Pack · Author · Sub". The subtitle is left out when it is null, empty or
            // the literal text "null".
            StringBuilder sb = new StringBuilder(col.name)
                    .append(" \u00b7 ").append(col.author); // " · "
            String studio = col.subtitle;
            if (studio != null && !studio.isEmpty() && !"null".equals(studio)) {
                sb.append(" \u00b7 ").append(studio); // " · "
            }
            attributionText.setText(sb.toString());
        }

        // Progress stays visible until showMessage or showStickers hides it.
        progressBar.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.GONE);
        rebuildChips();

        ResultListener listener = new ResultListener(6, this);
        apiClient.request(
                "https://stickers.example/api/stickers?collectionId=" + col.id,
                new StickerResponseHandler(1, listener));
    }

    /** Shows a status message and clears the sticker grid. */
    public final void showMessage(String message) {
        // Hides the progress bar and leaves the grid empty behind the message.
        progressBar.setVisibility(View.GONE);
        statusText.setText(message);
        statusText.setVisibility(View.VISIBLE);
        stickerAdapter.items.clear();
        stickerAdapter.items.addAll(new ArrayList());
        stickerAdapter.notifyDataSetChanged();
    }

    /** Shows the given stickers, or a "No stickers found" message when empty. */
    public final void showStickers(java.util.ArrayList all) {
        progressBar.setVisibility(View.GONE);
        // An empty result still clears the grid, so stale stickers from the previous collection
        // disappear.
        if (all.isEmpty()) {
            statusText.setText("No stickers found");
            statusText.setVisibility(View.VISIBLE);
        } else {
            statusText.setVisibility(View.GONE);
        }
        stickerAdapter.items.clear();
        stickerAdapter.items.addAll(all);
        stickerAdapter.notifyDataSetChanged();
        stickerList.scrollToPosition(0);
    }
}
