/*
 * Turns a tab click into pager navigation. It finds the clicked view's index among the strip's
 * children by identity and selects that page; unmatched views do nothing.
 */
package com.fx678.finace.m1010.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final SlidingTabLayout tabLayout;

    TabClickListener(SlidingTabLayout slidingTabLayout) {
        this.tabLayout = slidingTabLayout;
    }

    public void onClick(View v) {
        for (int i = 0; i < this.tabLayout.tabStrip.getChildCount(); i++) {
            if (v == this.tabLayout.tabStrip.getChildAt(i)) {
                this.tabLayout.viewPager.setCurrentItem(i);
                return;
            }
        }
    }
}
