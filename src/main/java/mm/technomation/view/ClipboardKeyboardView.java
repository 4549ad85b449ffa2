/*
 * Builds a clipboard panel from an inflated layout and keeps its list in step with a SQLite-backed
 * store. Every constructor calls initViews, which loads an icon font, inflates the layout, opens
 * the writable database, loads all stored items into a ClipboardAdapter and wires the two toolbar
 * buttons. getView hands the inflated container to the caller. refreshList reloads from the same
 * store later and, like initViews, shows the empty-state view only when zero items come back.
 */
package mm.technomation.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mm.technomation.aikeyboard.NinjaKeyboard;
import mm.technomation.sqlite.ClipboardSQLiteHelper;

import unnamed.ClipboardAdapter;
import unnamed.ClipboardClickListener;
import unnamed.EmojiDao;
import unnamed.JsonEncoder;
import unnamed.LayoutIds;
import unnamed.ViewIds2;

public class ClipboardKeyboardView extends View {

	public LinearLayout container;
	public NinjaKeyboard ninjaKeyboard;
	public int measuredWidth;

	// Clipboard data
	public ClipboardAdapter adapter;
	public EmojiDao dataStore;

	// UI components
	public RecyclerView recyclerView;
	public View emptyView;
	public Typeface typeface;

	public final void initViews(Context context) {
		// ninjaKeyboard stays null unless the context is a NinjaKeyboard instance.
		if (context instanceof NinjaKeyboard) {
			ninjaKeyboard = (NinjaKeyboard) context;
		}
		// If loading the font throws, typeface stays null and each later null check skips it, so
		// the views keep their default typefaces.
		try {
			typeface = Typeface.createFromAsset(context.getAssets(),
					"fa-solid-900.ttf");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The layout is inflated with a null parent, so the container is attached nowhere until a
		// caller of getView adds it.
		container = (LinearLayout) ((LayoutInflater) (getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
				.inflate(LayoutIds.clipboard_layout, null);

		emptyView = container.findViewById(ViewIds2.emptyState);

		// Setup RecyclerView
		recyclerView = container.findViewById(ViewIds2.rvClipboard);
		recyclerView
				.setLayoutManager(new LinearLayoutManager(context,
						LinearLayoutManager.VERTICAL, false));

		// Load SQLite-backed data
		dataStore = new EmojiDao(context, 11);
		// The writable database is opened and stored on the data store before the first loadAll.
		// The cast requires helper to be a ClipboardSQLiteHelper or it throws ClassCastException.
		dataStore.database = ((ClipboardSQLiteHelper) dataStore.helper).getWritableDatabase();
		ArrayList items = dataStore.loadAll();
		JsonEncoder itemListener = new JsonEncoder(9, ClipboardKeyboardView.this);
		// The adapter gets its items, its listener and, when present, the font before it is
		// attached to the RecyclerView.
		ClipboardAdapter clipboardAdapter = new ClipboardAdapter();
		clipboardAdapter.selectedPosition = -1;
		clipboardAdapter.items = items;
		clipboardAdapter.listener = itemListener;
		adapter = clipboardAdapter;
		if (typeface != null) {
			clipboardAdapter.typeface = typeface;
			clipboardAdapter.notifyDataSetChanged();
		}
		recyclerView.setAdapter(adapter);

		// Toolbar buttons
		TextView btnClearAll = container.findViewById(ViewIds2.btnClearAll);
		// Both toolbar buttons use the same listener type and differ only by the integer passed, 0
		// or 1.
		TextView btnClose = container.findViewById(ViewIds2.btnCloseClipboard);
		TextView tvEmptyIcon = container.findViewById(ViewIds2.tvEmptyIcon);

		if (typeface != null) {
			btnClearAll.setTypeface(typeface);
			btnClose.setTypeface(typeface);
			tvEmptyIcon.setTypeface(typeface);
		}

		// Clear All clipboard
		btnClearAll.setOnClickListener(new ClipboardClickListener(
				ClipboardKeyboardView.this, 0));

		// Close clipboard
		btnClose.setOnClickListener(new ClipboardClickListener(
				ClipboardKeyboardView.this, 1));

		// This is the same rule as refreshList: with 0 items the empty view shows, and with 1 or
		// more it is GONE. The null check tolerates a layout that lacks that view.
		int size = items.size();
		if (emptyView != null) {
			emptyView.setVisibility(size == 0 ? VISIBLE : GONE);
		}
	}

	/**
	 * Reload data from the clipboard database and refresh the list.
	 */
	public final void refreshList() {
		// This needs initViews to have run, since it uses dataStore and adapter. The adapter's
		// list is replaced by the freshly loaded one rather than merged.
		ArrayList items = dataStore.loadAll();
		adapter.items = items;
		adapter.notifyDataSetChanged();
		int size = items.size();
		if (emptyView != null) {
			emptyView.setVisibility(size == 0 ? VISIBLE : GONE);
		}
	}

	public ClipboardKeyboardView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initViews(context);
	}

	public ClipboardKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context);
	}

	public ClipboardKeyboardView(Context context) {
		super(context);

		initViews(context);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both sizes are taken straight from the specs whatever their mode, so the view is as
		// large as the parent offers. The width is also kept in measuredWidth.
		measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(measuredWidth, desiredHeight);
	}

	public View getView() {
		return container;
	}
}
