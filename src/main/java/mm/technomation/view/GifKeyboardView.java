/*
 * Presents GIF results in a three-column grid under a scrolling row of term chips. initViews, run
 * by both constructors, inflates the layout and attaches a GifAdapter. setTerms stores the recent
 * terms, the deduplicated suggestions and the selection, then rebuildTermChips lays out the recent
 * terms in reverse, a Recent chip and the suggestions. It then posts a TaskRunnable carrying one
 * chosen chip to the scroll view. showResults hides the progress bar and swaps the adapter's
 * items. textColor shades every chip's text and fill.
 */
package mm.technomation.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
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
import unnamed.ClickAction2;
import unnamed.ClickHandler;
import unnamed.GifAdapter;
import unnamed.LayoutIds;
import unnamed.TaskRunnable;
import unnamed.ViewIds2;

public class GifKeyboardView extends View {

	public NinjaKeyboard ninjaKeyboard;
	public LinearLayout rootLayout;
	public HorizontalScrollView termsScroll;
	public LinearLayout termsContainer;
	public RecyclerView gifRecycler;
	public ProgressBar progressBar;
	public TextView statusText;
	public GifAdapter gifAdapter;
	public Typeface typeface;
	/**
	 * Both lists are owned by this view and refilled by setTerms. The elements of the callers'
	 * lists are copied in, and the callers' lists themselves are not kept.
	 */
	public final ArrayList<String> recentTerms = new ArrayList<>();
	public final ArrayList<String> suggestedTerms = new ArrayList<>();
	public String selectedTerm;
	/**
	 * When true, only the Recent chip is highlighted, whatever selectedTerm holds.
	 */
	public boolean recentOnly;
	public int textColor = 0xFFEFEFEF;

	public final void initViews(Context context) {
		if (context instanceof NinjaKeyboard) {
			ninjaKeyboard = (NinjaKeyboard) context;
		}
		try {
			typeface = Typeface.createFromAsset(context.getAssets(),
					"fa-solid-900.ttf");
		} catch (Exception e) {
			e.printStackTrace();
		}

		rootLayout = (LinearLayout) ((LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				LayoutIds.gif_keyboard_layout, null);

		termsScroll = rootLayout.findViewById(ViewIds2.gifTermsScroll);
		termsContainer = rootLayout.findViewById(ViewIds2.gifTermsContainer);
		progressBar = rootLayout.findViewById(ViewIds2.gifProgress);
		statusText = rootLayout.findViewById(ViewIds2.gifStatus);

		gifRecycler = rootLayout.findViewById(ViewIds2.rvGifs);
		gifRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
		gifAdapter = new GifAdapter(new AccessibilityListenerData(11, this));
		gifRecycler.setAdapter(gifAdapter);
	}

	/**
	 * Adds a chip for the given term to the term row.
	 */
	public final void addTermChip(String term) {
		// A term chip is selected only outside recent mode and only when it equals selectedTerm,
		// ignoring case. A null selectedTerm is compared as an empty string.
		boolean selected = !recentOnly && term.equalsIgnoreCase(selectedTerm == null ? "" : selectedTerm);
		TextView chip = createTermChip(term, selected);
		chip.setOnClickListener(new ClickHandler(2, this, term));
		termsContainer.addView(chip);
	}

	public final TextView createTermChip(String label, boolean selected) {
		TextView chip = new TextView(termsContainer.getContext());
		chip.setText(label);
		chip.setSingleLine(true);
		chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		chip.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
		// Unselected text keeps the RGB of textColor with alpha 0xB3, so 0xFFEFEFEF becomes
		// 0xB3EFEFEF. Selected text uses textColor unchanged.
		chip.setTextColor(selected ? textColor : ((textColor & 0x00FFFFFF) | 0xB3000000));

		// Values are converted through dpToPx and truncated to int. For example, 12 dp at density
		// 2.0 gives 24 px.
		int horizontalPadding = (int) dpToPx(12);
		int verticalPadding = (int) dpToPx(5);
		chip.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

		GradientDrawable background = new GradientDrawable();
		background.setCornerRadius(dpToPx(14));
		// Only a selected chip gets a fill, textColor's RGB at alpha 0x33. An unselected chip gets
		// color 0, which is fully transparent.
		background.setColor(selected ? ((textColor & 0x00FFFFFF) | 0x33000000) : 0);
		chip.setBackground(background);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins((int) dpToPx(2), 0, (int) dpToPx(2), 0);
		chip.setLayoutParams(layoutParams);
		return chip;
	}

	/**
	 * Update the horizontal term chip row.
	 *
	 * @param recentTerms    terms shown before the Recent chip, in reverse order.
	 * @param suggestedTerms terms shown after the Recent chip, skipping those already in recentTerms.
	 * @param searchTerm     term whose chip is highlighted.
	 * @param showingRecent  true when the Recent chip is highlighted.
	 */
	public void setTerms(List<String> recentTerms,
			List<String> suggestedTerms,
			String searchTerm,
			boolean showingRecent) {
		this.recentTerms.clear();
		this.recentTerms.addAll(recentTerms);

		this.suggestedTerms.clear();
		// A suggestion is dropped if any recent term matches it ignoring case. For example, recent
		// [cats] and suggested [Cats, dogs] leave suggested [dogs]. Suggestions that repeat among
		// themselves are all kept.
		for (String suggestion : suggestedTerms) {
			boolean alreadyShown = false;
			for (String recent : this.recentTerms) {
				if (recent.equalsIgnoreCase(suggestion)) {
					alreadyShown = true;
					break;
				}
			}
			if (!alreadyShown) this.suggestedTerms.add(suggestion);
		}

		selectedTerm = searchTerm;
		recentOnly = showingRecent;
		// The stored state is rendered at once. Fields changed directly show up only when
		// rebuildTermChips runs again.
		rebuildTermChips();
	}

	public final void rebuildTermChips() {
		// The row is rebuilt from scratch on each call, so chip order always follows the current
		// lists.
		termsContainer.removeAllViews();

		// Recent terms are added in reverse order, ending next to the Recent chip.
		for (int i = recentTerms.size() - 1; i >= 0; i--) {
			// For example, recentTerms [a, b, c] produces chips c, b, a, so the list's first entry
			// ends up beside the Recent chip.
			addTermChip(recentTerms.get(i));
		}

		// This chip is highlighted exactly when recentOnly is true. Its label uses the icon font
		// when that loaded, and the content description gives it a spoken label.
		TextView recentChip = createTermChip("\uf017", recentOnly);
		if (typeface != null) recentChip.setTypeface(typeface);
		recentChip.setContentDescription("Recent GIFs");
		recentChip.setOnClickListener(new ClickAction2(3, this));
		termsContainer.addView(recentChip);

		for (String term : suggestedTerms) {
			addTermChip(term);
		}

		TextView chipToCenter = recentChip;
		// The chosen chip defaults to the Recent chip. Otherwise it is the first chip whose text
		// equals selectedTerm ignoring case, and it stays the Recent chip if no chip matches.
		if (!recentOnly && selectedTerm != null) {
			for (int i = 0; i < termsContainer.getChildCount(); i++) {
				View child = termsContainer.getChildAt(i);
				if (child instanceof TextView
						&& selectedTerm.equalsIgnoreCase(
						((TextView) child).getText().toString())) {
					chipToCenter = (TextView) child;
					break;
				}
			}
		}

		// Posting defers the TaskRunnable to the scroll view's queue, so it runs after all the new
		// chips have been added.
		termsScroll.post(new TaskRunnable(8, this, chipToCenter));
	}

	public final float dpToPx(float dp) {
		// The result is not rounded here. For example, 14 dp at density 3.0 is 42 px.
		return dp * getResources().getDisplayMetrics().density;
	}

	public final void showResults(ArrayList results) {
		// The progress bar is hidden for empty and non-empty results alike. results must be
		// non-null; the adapter's list is refilled in place and the grid scrolls to the top.
		progressBar.setVisibility(GONE);
		if (results.isEmpty()) {
			statusText.setText("No GIFs found");
			statusText.setVisibility(VISIBLE);
		} else {
			statusText.setVisibility(GONE);
		}
		gifAdapter.items.clear();
		gifAdapter.items.addAll(results);
		gifAdapter.notifyDataSetChanged();
		gifRecycler.scrollToPosition(0);
	}

	public View getView() {
		return rootLayout;
	}

	// === Constructors ===

	public GifKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public GifKeyboardView(Context context) {
		super(context);
		initViews(context);
	}
}
