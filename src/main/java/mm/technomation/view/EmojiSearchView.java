/*
 * Shows emoji search results in a RecyclerView, with a status line for the empty case. The
 * context-only and context-plus-attributes constructors set the default text color and grid mode,
 * then run initViews. initViews inflates the layout and attaches an EmojiSearchAdapter. applyTheme
 * and showResults later update those inflated views and the adapter's list in place.
 */
package mm.technomation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mm.technomation.aikeyboard.NinjaKeyboard;

import unnamed.EmojiSearchAdapter;
import unnamed.KeyboardTheme;
import unnamed.LayoutIds;
import unnamed.ViewIds2;

public class EmojiSearchView extends View {

	public NinjaKeyboard ninjaKeyboard;
	public FrameLayout rootLayout;
	public RecyclerView resultsRecycler;
	public EmojiSearchAdapter resultsAdapter;
	public TextView statusText;
	public int textColor;
	/** true = horizontal single-row layout. */
	public boolean compactLayout;

	public final void initViews(Context context) {
		if (context instanceof NinjaKeyboard) {
			ninjaKeyboard = (NinjaKeyboard) context;
		}

		rootLayout = (FrameLayout) ((LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				LayoutIds.emoji_search_layout, null);

		statusText = rootLayout.findViewById(ViewIds2.emojiSearchStatus);
		resultsRecycler = rootLayout.findViewById(ViewIds2.rvEmojiResults);
		// The layout manager is chosen only here. compactLayout gives a single horizontal row with
		// 13sp status text; otherwise the results form an eight-column grid. The flag must
		// therefore hold its value before initViews runs.
		if (compactLayout) {
			resultsRecycler.setLayoutManager(new LinearLayoutManager(getContext(),
					LinearLayoutManager.HORIZONTAL, false));
			if (statusText != null) {
				statusText.setTextSize(13);
			}
		} else {
			resultsRecycler.setLayoutManager(new GridLayoutManager(getContext(),
					8));
		}

		resultsAdapter = new EmojiSearchAdapter(this);
		resultsRecycler.setAdapter(resultsAdapter);
	}

	/**
	 * Applies the theme background and the status text color.
	 */
	public final void applyTheme(KeyboardTheme theme, int textColorArgb) {
		// A null theme keeps the current background, but the status color still changes.
		if (theme != null) {
			rootLayout.setBackground(theme.background.createDrawable(getContext()));
		}
		textColor = textColorArgb;
		if (statusText != null) {
			// This keeps the RGB of the given color and forces alpha to 0x99. For example,
			// 0xFFEFEFEF becomes 0x99EFEFEF.
			statusText.setTextColor(
					(textColor & 0x00FFFFFF) | 0x99000000);
		}
		// All rows are rebound after the color change.
		resultsAdapter.notifyDataSetChanged();
	}

	public final void showResults(ArrayList results) {
		// results must be non-null. The adapter's list is cleared and refilled in place rather
		// than replaced, and the list scrolls back to the first item.
		if (results.isEmpty()) {
			statusText.setText("No emoji found");
			statusText.setVisibility(VISIBLE);
		} else {
			statusText.setVisibility(GONE);
		}
		resultsAdapter.items.clear();
		resultsAdapter.items.addAll(results);
		resultsAdapter.notifyDataSetChanged();
		resultsRecycler.scrollToPosition(0);
	}

	public View getView() {
		return rootLayout;
	}

	public EmojiSearchView(Context context, int mode) {
		super(context);
	}

	public EmojiSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textColor = 0xFFEFEFEF;
		compactLayout = false;
		initViews(context);
	}

	public EmojiSearchView(Context context) {
		super(context);
		textColor = 0xFFEFEFEF;
		compactLayout = false;
		initViews(context);
	}
}
