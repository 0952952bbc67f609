/*
 * Builds one TextView tab per page of a ViewPager from its adapter's titles, inside a horizontal
 * LinearLayout, and paints an underline under all tabs and an indicator under the tab at
 * currentPosition. setViewPager must come first: it registers a page listener, reads the pager's
 * current item and builds the tabs; notifyDataSetChanged rebuilds them when the adapter changes.
 * Each page selection updates currentPosition, restyles every tab through updateTabStyles and
 * redraws the indicator. A tap goes through the pager, so it both changes the page and reaches the
 * OnTabClickListener.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a {@link ViewPager} (the adapter's page titles), with an indicator
 * under the current one and an underline under all. A tap selects the tab's page and tells the
 * {@link OnTabClickListener}; the selected tab's title is drawn larger by the zoom factor.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** Told when a tab is tapped. */
    public interface OnTabClickListener {

        /** The tab at newpage was tapped while oldpage was current. */
        void onTabClick(int newpage, int oldpage);
    }

    /** Told of the pager's page changes; a selection passes the page left and the page selected. */
    public interface OnPageChangeListener {

        /**
         * Passed straight through from the pager's own callback, with the same arguments.
         */
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        /** The page at newPosition became current, leaving oldPosition. */
        void onPageSelected(int oldPosition, int newPosition);

        /**
         * Receives the pager's scroll states unchanged.
         */
        void onPageScrollStateChanged(int state);
    }

    /**
     * Sole child of this scroll view; it holds the tabs in page order, so child i is the tab of
     * page i.
     */
    private final LinearLayout tabsContainer;
    /**
     * Shared by the underline and the indicator; its colour is set before each rectangle is drawn.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private OnTabClickListener onTabClickListener;
    private OnPageChangeListener onPageChangeListener;
    private int tabBackgroundResId;
    /**
     * Index of the selected page; if it is not below the tab count, no tab is styled as selected
     * and no indicator is drawn.
     */
    private int currentPosition;
    private int indicatorHeight;
    private int indicatorColor = 0xFFFFDD00;
    private int underlineColor = 0x1A000000;
    private int underlineHeight;
    private boolean shouldExpand;
    private boolean useFadeEffect;
    private boolean fadeEnabled;
    /**
     * Fraction added to the selected tab's 14 sp size; it starts at 0, so all tabs start at the
     * same size.
     */
    private float zoomMax;
    private Typeface tabTypeface;
    private int tabTypefaceStyle = Typeface.NORMAL;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the tab row stretch to the strip's width when the tabs are narrower, which the
        // weighted tabs of shouldExpand need in order to share that width.
        setFillViewport(true);
        // A view group skips onDraw by default; without this the underline and indicator would not
        // be painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        // Pixel heights truncated from dp: at density 1.5 the indicator is 4 px (from 4.5) and the
        // underline 1 px (from 1.5).
        indicatorHeight = (int) (3 * density);
        underlineHeight = (int) (1 * density);
    }

    /** Shows one tab per page of the pager, and follows its page changes. */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The old position is kept before currentPosition changes, so the listener gets
                // the page left as well as the page selected.
                int old = currentPosition;
                currentPosition = position;
                updateTabStyles();
                invalidate();
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(old, position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Set before the tabs are built, so updateTabStyles at the end of notifyDataSetChanged
        // marks the right tab as selected.
        currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // Without a pager or an adapter the count is 0 and the strip is left empty.
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null title gives an empty tab.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            if (tabBackgroundResId != 0) {
                tab.setBackgroundResource(tabBackgroundResId);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read before the page changes, so the listener gets the page that was current
                    // at the tap.
                    int old = pager.getCurrentItem();
                    pager.setCurrentItem(position);
                    if (onTabClickListener != null) {
                        onTabClickListener.onTabClick(position, old);
                    }
                }
            });
            // Expanded tabs get zero width and weight 1, so they share the row equally; otherwise
            // each tab is as wide as its title.
            LinearLayout.LayoutParams lp = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, lp);
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == currentPosition;
            tab.setTypeface(tabTypeface, tabTypefaceStyle);
            // For example, zoomMax 0.15 draws the selected title at 14 * 1.15 = 16.1 sp and the
            // others at 14 sp.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f * (selected ? 1f + zoomMax : 1f));
            // Selected titles are black; unselected ones are gray when either fade flag is set,
            // and black otherwise.
            tab.setTextColor(selected ? Color.BLACK : (fadeEnabled || useFadeEffect ? Color.GRAY : Color.BLACK));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        paint.setColor(underlineColor);
        // The underline spans the whole tab row along the bottom edge, not just the visible width.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        View current = tabsContainer.getChildAt(currentPosition);
        if (current != null && indicatorHeight > 0) {
            paint.setColor(indicatorColor);
            // The indicator covers the current tab from its left to its right edge and moves only
            // on a page selection, not while the pager is being dragged.
            canvas.drawRect(current.getLeft(), height - indicatorHeight, current.getRight(), height, paint);
        }
    }

    /** Sets the listener of the pager's page changes. */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    /** Sets the background drawable of each tab. */
    public void setTabBackground(int resId) {
        this.tabBackgroundResId = resId;
        // Applied to the existing tabs at once and kept for tabs that notifyDataSetChanged builds
        // later.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setBackgroundResource(resId);
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    public void setTypeface(Typeface typeface, int style) {
        this.tabTypeface = typeface;
        this.tabTypefaceStyle = style;
        updateTabStyles();
    }

    /** Whether the tabs share the strip's width equally. */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Tab layout params are set only when the tabs are built, so the tabs are rebuilt for the
        // change to show.
        notifyDataSetChanged();
    }

    /** Whether unselected tabs are drawn faded. */
    public void setUseFadeEffect(boolean useFadeEffect) {
        this.useFadeEffect = useFadeEffect;
        updateTabStyles();
    }

    /** Whether fading is on. */
    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
        updateTabStyles();
    }

    /** How much larger the selected tab's title is drawn (0.15 is 15 percent). */
    public void setZoomMax(float zoomMax) {
        this.zoomMax = zoomMax;
        updateTabStyles();
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    /**
     * In pixels; 0 or less hides the indicator.
     */
    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }
}
