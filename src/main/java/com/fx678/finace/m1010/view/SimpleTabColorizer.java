/*
 * Holds the indicator and divider color arrays set by the strip and returns colors by position,
 * cycling through each array.
 */
package com.fx678.finace.m1010.view;

class SimpleTabColorizer implements ColorProvider {
    private int[] indicatorColors;
    private int[] dividerColors;

    SimpleTabColorizer() {
    }

    public final int getIndicatorColor(int position) {
        // Needs a non-empty array; e.g. two colors at position 3 give index 1.
        return this.indicatorColors[position % this.indicatorColors.length];
    }

    void setIndicatorColors(int... colors) {
        this.indicatorColors = colors;
    }

    public final int getDividerColor(int position) {
        return this.dividerColors[position % this.dividerColors.length];
    }

    void setDividerColors(int... colors) {
        this.dividerColors = colors;
    }
}
