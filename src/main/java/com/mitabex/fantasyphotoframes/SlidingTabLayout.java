/*
 * A horizontally scrolling tab bar bound to a ViewPager. setViewPager builds one tab per adapter
 * page inside a SlidingTabStrip child and registers InternalPageListener on the pager. Page events
 * move the strip's indicator and scroll the bar so the current tab stays in view, then pass on to
 * any listener set through setOnPageChangeListener. Tab clicks go back to the pager through
 * TabClickListener. setViewPager must be called after the pager has its adapter; tab sizes and
 * typeface are read from the package fields at that moment.
 */
package com.mitabex.fantasyphotoframes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView {

    int tabWidth;
    int tabHeight;
    Typeface tabTypeface;
    private int scrollOffset;
    /**
     * Content descriptions keyed by tab index; a tab with no entry gets none.
     */
    private SparseArray<String> tabTitles;
    private boolean distributeEvenly;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private ViewPager viewPager;
    private SlidingTabStrip tabStrip;
    private int tabViewLayoutId;
    private int tabViewTextId;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabTitles = new SparseArray<String>();
        // 24 dp in pixels, e.g. 48 at a density of 2, kept as a margin to the left of a tab the
        // bar scrolls to.
        scrollOffset = (int) (24 * getResources().getDisplayMetrics().density);
    }

    /**
     * Scrolls to the tab's left edge plus positionOffset. For any tab past the first, or any
     * nonzero offset, it pulls back by scrollOffset so the previous tab shows at the edge.
     * Example: tab 2 at left 300 with offset 0 and scrollOffset 48 scrolls to 252, while tab 0 at
     * offset 0 scrolls to its own left. An empty strip and out-of-range indices are ignored.
     */
    private void scrollToTab(final int tabIndex, final int positionOffset) {

        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            if (tabIndex > 0 || positionOffset > 0) {

                targetScrollX -= scrollOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    @SuppressLint("NewApi")
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                outValue, true);
        textView.setBackgroundResource(outValue.resourceId);

        int padding = (int) (5 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();

        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.customTabColorizer = tabColorizer;
        tabStrip.invalidate();
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Clears any custom colorizer so the strip falls back to its default colorizer, which now
     * carries these colors.
     */
    public void setSelectedIndicatorColors(int... colors) {

        tabStrip.customTabColorizer = null;
        tabStrip.defaultTabColorizer.indicatorColors = colors;
        tabStrip.invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // Existing tabs are removed first, so a second call rebuilds the bar, and passing null
        // leaves it empty.
        tabStrip.removeAllViews();

        this.viewPager = viewPager;
        if (viewPager != null) {
            InternalPageListener internalPageListener = new InternalPageListener();
            // This replaces the pager's single listener, so other code gets page events only
            // through setOnPageChangeListener.
            viewPager.setOnPageChangeListener(internalPageListener);

            PagerAdapter adapter = viewPager.getAdapter();
            TabClickListener tabClickListener = new TabClickListener();

            View tabView;
            for (int i = 0; i < adapter.getCount(); i++) {
                tabView = null;
                TextView tabTitleView = null;

                if (tabViewLayoutId != 0) {

                    tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                    tabTitleView = (TextView) tabView.findViewById(tabViewTextId);
                }

                if (tabView == null) {
                    tabView = createDefaultTabView(getContext());
                }

                // A default or TextView-rooted tab serves as its own title view. A custom layout
                // must supply a TextView at tabViewTextId or be one, since the title is set with
                // no null check.
                if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                    tabTitleView = (TextView) tabView;
                }

                tabTitleView.setText(adapter.getPageTitle(i));
                tabView.setOnClickListener(tabClickListener);
                String desc = tabTitles.get(i, null);
                if (desc != null) {
                    tabView.setContentDescription(desc);
                }

                // Each tab is tabWidth / 2 by tabHeight / 10 pixels, e.g. 540 by 192 for 1080 and
                // 1920.
                tabStrip.addView(tabView, new LinearLayout.LayoutParams(tabWidth / 2, tabHeight / 10));
                // Shared out evenly, the tabs take equal shares of the width instead.
                if (distributeEvenly) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    lp.width = 0;
                    lp.weight = 1;
                }
                if (i == viewPager.getCurrentItem()) {
                    tabView.setSelected(true);
                }

                // Styling set here overrides the size and typeface from createDefaultTabView, so
                // each tab ends up with 16 sp bold text in this colour.
                tabTitleView.setTextSize(16);
                tabTitleView.setTextColor(Color.parseColor("#eb5e69"));
                tabTitleView.setTypeface(tabTypeface, Typeface.BOLD);
            }
        }
    }

    public static interface TabColorizer {

        int getIndicatorColor(int position);

    }


    final class InternalPageListener implements ViewPager.OnPageChangeListener {
        private int scrollState;

        private InternalPageListener() {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Saved so that onPageSelected can tell whether a scroll is still in progress.
            scrollState = state;

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            final int tabStripChildCount = tabStrip.getChildCount();
            if (tabStripChildCount != 0 && position >= 0 && position < tabStripChildCount) {

                tabStrip.updateIndicator(position, positionOffset);

                View selectedTitle = tabStrip.getChildAt(position);
                // How far the drag has moved past this tab, in pixels: an offset of 0.5 on a
                // 200-pixel tab adds 100 to the scroll target.
                int extraOffset = (selectedTitle != null)
                        ? (int) (positionOffset * selectedTitle.getWidth())
                        : 0;
                scrollToTab(position, extraOffset);

                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // When no scroll is in progress, no onPageScrolled calls will follow, so the indicator
            // and the bar are moved here directly.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.updateIndicator(position, 0f);
                scrollToTab(position, 0);
            }

            final int tabCount = tabStrip.getChildCount();
            for (int i = 0; i < tabCount; i++) {
                tabStrip.getChildAt(i).setSelected(position == i);
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

    }

    final class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Finds the clicked view's index by identity; the pager change then comes back through
            // InternalPageListener.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }

    }

}
