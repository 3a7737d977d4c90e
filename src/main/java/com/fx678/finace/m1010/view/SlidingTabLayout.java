package com.fx678.finace.m1010.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.htyoubt.finance.R;

/**
 * A scrolling row of tab titles above a ViewPager, one tab per page, with the strip's indicator under
 * the selected tab.
 */
public class SlidingTabLayout extends HorizontalScrollView implements IndicatorWidthListener {
    final SlidingTabStrip tabStrip;
    ViewPager viewPager;
    ViewPager.OnPageChangeListener pageChangeListener;
    // The indicator's width at the last mid-scroll draw.
    private int indicatorWidth;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        tabStrip.setWidthListener(this);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setViewPager(ViewPager pager) {
        tabStrip.removeAllViews();
        viewPager = pager;
        PagerAdapter adapter = pager.getAdapter();
        TabClickListener clickListener = new TabClickListener(this);
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = LayoutInflater.from(getContext()).inflate(R.layout.m1010_tab, tabStrip, false);
            ((TextView) tab.findViewWithTag("tvintab")).setText(adapter.getPageTitle(i));
            tab.setOnClickListener(clickListener);
            tabStrip.addView(tab);
        }
        pager.addOnPageChangeListener(new InternalPageListener(this));
        tabStrip.setScrollPosition(pager.getCurrentItem(), 0f);
    }

    public void onWidthChanged(int width) {
        indicatorWidth = width;
    }

    /** Scrolls so that the indicator (the tab plus offset px towards the next) sits in the middle. */
    void scrollToTab(int tabIndex, int offset) {
        View tab = tabStrip.getChildAt(tabIndex);
        if (tab != null) {
            int width = offset > 0 && indicatorWidth > 0 ? indicatorWidth : tab.getWidth();
            scrollTo(tab.getLeft() + offset - (getWidth() - width) / 2, 0);
        }
    }
}
