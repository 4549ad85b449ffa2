/*
 * Stand-in for com.astuetz:pagerslidingtabstrip's PagerSlidingTabStrip. The 1.0.1 build on the
 * registry is made for the support library's ViewPager, and the app's pager is androidx's, so this
 * small strip takes its place with the members the emoji panel calls.
 */
package com.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrolling row of one tab per page of a ViewPager, titled by the adapter's page titles, with
 * an indicator line under the page in view and dividers between tabs. A tap on a tab shows its
 * page; paging moves the indicator along.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** Holds the tab views, one per page. */
    private final LinearLayout tabsContainer;
    /** Paints the indicator and the dividers. */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The pager the tabs follow, or null before setViewPager. */
    private ViewPager pager;
    /** The page the indicator starts from, and how far (0 to 1) it has moved on to the next. */
    private int currentPosition;
    private float currentOffset;

    private int indicatorColor = 0xFF666666;
    private int indicatorHeight;
    private int dividerColor = 0x1A000000;
    private int textColor = 0xFF666666;
    private boolean allCaps = true;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /** Builds the empty strip; tabs come with setViewPager. */
    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        // The indicator defaults to 3 dp here; the library's strip defaults to 8 dp.
        indicatorHeight = dp(3);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Colour of the line under the current tab. */
    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    /** Height in pixels of the line under the current tab. */
    public void setIndicatorHeight(int heightPx) {
        indicatorHeight = heightPx;
        invalidate();
    }

    /** Colour of the thin lines between tabs; 0 hides them. */
    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    /** Colour of the tab titles, for the tabs there now and those made later. */
    public void setTextColor(int color) {
        textColor = color;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            if (tab instanceof TextView) ((TextView) tab).setTextColor(color);
        }
    }

    /** Whether tab titles are shown in capitals. */
    public void setAllCaps(boolean caps) {
        allCaps = caps;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            if (tab instanceof TextView) ((TextView) tab).setAllCaps(caps);
        }
    }

    /**
     * Follows the pager: one tab per page of its adapter, which must be set already. Throws when
     * the pager has no adapter, as there are no pages to make tabs for.
     */
    public void setViewPager(ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) throw new IllegalStateException("ViewPager does not have adapter instance.");
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                currentPosition = position;
                currentOffset = offset;
                scrollToTab(position, offset);
                invalidate();
            }
        });
        tabsContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title != null ? title : "");
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextColor(textColor);
            tab.setAllCaps(allCaps);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(dp(12), 0, dp(12), 0);
            final int page = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
            // Every tab gets weight 1 here, so the tabs stretch to fill the row; the library's
            // strip does this only with shouldExpand set, and by default keeps each tab at its own
            // width.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        currentPosition = pager.getCurrentItem();
        currentOffset = 0f;
        invalidate();
    }

    /** Draws the dividers between tabs and the indicator under the current one. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Unlike the library's strip, no full-width underline is drawn along the bottom of the
        // row; only the dividers and the indicator are drawn.
        int count = tabsContainer.getChildCount();
        if (count == 0) return;
        int height = getHeight();
        if (dividerColor != 0) {
            paint.setColor(dividerColor);
            paint.setStrokeWidth(1f);
            int pad = dp(12);
            for (int i = 0; i < count - 1; i++) {
                float x = tabsContainer.getChildAt(i).getRight();
                canvas.drawLine(x, pad, x, height - pad, paint);
            }
        }
        int position = Math.min(currentPosition, count - 1);
        View tab = tabsContainer.getChildAt(position);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Between two pages the line slides from one tab towards the next.
        if (currentOffset > 0f && position < count - 1) {
            View next = tabsContainer.getChildAt(position + 1);
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }

    /** Keeps the current tab in view while paging. */
    private void scrollToTab(int position, float offset) {
        if (position < 0 || position >= tabsContainer.getChildCount()) return;
        View tab = tabsContainer.getChildAt(position);
        int target = tab.getLeft() + (int) (tab.getWidth() * offset) - (getWidth() - tab.getWidth()) / 2;
        scrollTo(Math.max(0, target), 0);
    }

    /** Converts dp to pixels on this display. */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
