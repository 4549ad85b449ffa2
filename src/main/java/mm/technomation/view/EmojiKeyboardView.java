/*
 * Assembles an emoji panel: a paging emoji view fed by EmojiPagerAdapter, a category tab strip
 * bound to that pager, and a delete button. Every constructor runs initViews, which restores the
 * last page from AppPreferences under the key lastPagerPosition and then registers an
 * EmojiPageChangeListener. getView returns the inflated root for the caller to place.
 */
package mm.technomation.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.astuetz.PagerSlidingTabStrip;

import mm.technomation.aikeyboard.NinjaKeyboard;

import net.grandcentrix.tray.AppPreferences;

import unnamed.ColorResources;
import unnamed.DeleteClickListener;
import unnamed.EmojiPageChangeListener;
import unnamed.EmojiPagerAdapter;
import unnamed.LayoutIds;
import unnamed.ViewIds2;

public class EmojiKeyboardView extends View {

	public WrapHeightViewPager emojiPager;
	public PagerSlidingTabStrip categoryTabs;
	public EmojiPagerAdapter emojiAdapter;
	public AppPreferences preferences;

	public LinearLayout rootLayout;
	public NinjaKeyboard ninjaKeyboard;
	public int measuredWidth;

	public final void initViews(Context context) {
		preferences = new AppPreferences(context);
		// This cast is unchecked, so a context that is not a NinjaKeyboard throws
		// ClassCastException here, before any view is inflated.
		ninjaKeyboard = (NinjaKeyboard) context;

		rootLayout = (LinearLayout) ((LayoutInflater) (getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
				.inflate(LayoutIds.emoji_layout, null);
		emojiPager = rootLayout.findViewById(ViewIds2.emojiKeyboard);
		categoryTabs = rootLayout.findViewById(ViewIds2.emojiCategorytab);

		categoryTabs.setIndicatorColor(getResources().getColor(
				ColorResources.pager_color));
		categoryTabs.setDividerColor(0);
		categoryTabs.setTextColor(Color.parseColor("#efefef"));
		categoryTabs.setAllCaps(false);
		// This divides 10 by the screen density and truncates. For example, density 2.0 gives 5 px
		// and density 3.0 gives 3 px.
		categoryTabs.setIndicatorHeight((int) (10 / Resources.getSystem().getDisplayMetrics().density));
		emojiAdapter = new EmojiPagerAdapter(context);
		emojiPager.setAdapter(emojiAdapter);
		Button deleteButton = rootLayout.findViewById(ViewIds2.deleteButton);
		deleteButton
				.setOnClickListener(new DeleteClickListener(EmojiKeyboardView.this));
		// setViewPager needs the pager's adapter, which is why setAdapter comes first.
		categoryTabs.setViewPager(emojiPager);
		// The saved page is restored before the change listener is added, so this restore is not
		// reported to that listener. The default is page 0 when nothing is stored.
		emojiPager.setCurrentItem(preferences.getInt("lastPagerPosition", 0));
		emojiPager.addOnPageChangeListener(new EmojiPageChangeListener(0,
				EmojiKeyboardView.this));
	}

	public View getView() {
		return rootLayout;
	}

	public EmojiKeyboardView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initViews(context);
	}

	public EmojiKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context);
	}

	public EmojiKeyboardView(Context context) {
		super(context);

		initViews(context);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's offered sizes are used unchanged whatever the spec mode, and the width is
		// kept in measuredWidth.
		measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
		int width = measuredWidth;
		int height = desiredHeight;

		setMeasuredDimension(width, height);

	}
}
