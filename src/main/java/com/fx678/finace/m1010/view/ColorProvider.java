/*
 * Supplies per-tab colors, by tab position, for indicator and dividers.
 */
package com.fx678.finace.m1010.view;

public interface ColorProvider {
    int getDividerColor(int position);

    int getIndicatorColor(int position);
}
