/*
 * Bridges pager events to the tab layout. Scrolls move the strip's indicator and the layout's
 * scroll position before being forwarded. Selections snap both only when the pager is idle, using
 * the state saved by the last state change. Each event then goes to the layout's own page change
 * listener when one is set.
 */
package com.fx678.finace.m1010.view;

import android.support.v4.view.ViewPager;
import android.view.View;

class InternalPageListener implements ViewPager.OnPageChangeListener {
    private int scrollState;
    final SlidingTabLayout tabLayout;

    InternalPageListener(SlidingTabLayout slidingTabLayout) {
        this.tabLayout = slidingTabLayout;
    }

    // scroll state changed
    @Override
    public void onPageScrollStateChanged(int state) {
        this.scrollState = state;
        if (this.tabLayout.pageChangeListener != null) {
            this.tabLayout.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    // page scrolled
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int tabCount = this.tabLayout.tabStrip.getChildCount();
        // Skips empty strips and out-of-range positions, so getChildAt always gets a valid index;
        // such events are not forwarded either.
        if (tabCount != 0 && position >= 0 && position < tabCount) {
            this.tabLayout.tabStrip.setScrollPosition(position, positionOffset);
            View selectedTitle = this.tabLayout.tabStrip.getChildAt(position);
            // The pixel offset is the tab width times the fraction, e.g. a 120 px tab at 0.5 gives
            // 60.
            this.tabLayout.scrollToTab(position, selectedTitle != null ? (int) (selectedTitle.getWidth() * positionOffset) : 0);
            if (this.tabLayout.pageChangeListener != null) {
                this.tabLayout.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }
    }

    // page selected
    @Override
    public void onPageSelected(int position) {
        // Snaps only while the pager is idle. In the other states the scroll callback is already
        // moving the indicator.
        if (this.scrollState == ViewPager.SCROLL_STATE_IDLE) {
            this.tabLayout.tabStrip.setScrollPosition(position, 0.0f);
            this.tabLayout.scrollToTab(position, 0);
        }
        if (this.tabLayout.pageChangeListener != null) {
            this.tabLayout.pageChangeListener.onPageSelected(position);
        }
    }
}
