/*
 * Horizontal row of tab views that draws a selection indicator under the current tab and dividers
 * between tabs. The pager listener feeds it a position and a fraction through setScrollPosition.
 * onDraw then recolors the tab titles, moves the indicator's edges and color toward the next tab,
 * and reports the width while moving. Colors come from the custom ColorProvider if one is set;
 * otherwise they come from the built-in colorizer, which the color setters fill and put back in
 * use.
 */
package com.fx678.finace.m1010.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class SlidingTabStrip extends LinearLayout {
    private final int bottomBorderColor;
    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;
    private ColorProvider customColorizer;
    private final SimpleTabColorizer defaultColorizer;
    private final float dividerHeightRatio;
    private final Paint dividerPaint;
    private final int indicatorThickness;
    private final Paint indicatorPaint;
    private int selectedPosition;
    private int selectedTextColor = Color.RED;
    private float selectionOffset;
    private int unselectedTextColor = -10395295;
    private IndicatorWidthListener widthListener;

    public int getSelectedTextColor() {
        return this.selectedTextColor;
    }

    public int getUnselectedTextColor() {
        return this.unselectedTextColor;
    }

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default; this enables it so the indicator and dividers get
        // painted.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        TypedValue outValue = new TypedValue();
        // The theme foreground color is the base for the default divider and border colors, with
        // only its alpha replaced.
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        int themeForegroundColor = outValue.data;
        this.defaultColorizer = new SimpleTabColorizer();
        this.defaultColorizer.setIndicatorColors(Color.RED);
        // Alpha 0 makes the default dividers fully transparent until setDividerColors is called.
        this.defaultColorizer.setDividerColors(withAlpha(themeForegroundColor, (byte) 0));
        this.indicatorThickness = (int) (2.0f * density);
        this.bottomBorderColor = withAlpha(themeForegroundColor, (byte) 38);
        this.bottomBorderPaint = new Paint();
        this.bottomBorderPaint.setColor(this.bottomBorderColor);
        this.bottomBorderThickness = (int) (4.0f * density);
        this.indicatorPaint = new Paint();
        this.dividerHeightRatio = 0.5f;
        this.dividerPaint = new Paint();
        this.dividerPaint.setStrokeWidth((int) (density * 1.0f));
    }

    void setSelectedIndicatorColors(int... colors) {
        // Clearing the custom provider makes onDraw use the default colorizer again, which now
        // holds the new colors.
        this.customColorizer = null;
        this.defaultColorizer.setIndicatorColors(colors);
        invalidate();
    }

    void setDividerColors(int... colors) {
        this.customColorizer = null;
        this.defaultColorizer.setDividerColors(colors);
        invalidate();
    }

    void setCustomColorizer(ColorProvider customColorizer) {
        this.customColorizer = customColorizer;
        invalidate();
    }

    void setScrollPosition(int position, float positionOffset) {
        this.selectedPosition = position;
        this.selectionOffset = positionOffset;
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        int i;
        TextView textView;
        int height = getHeight();
        int childCount = getChildCount();
        // Divider height is the ratio clamped to 0..1 times the view height, e.g. 0.5 of 48 px
        // gives 24 px, so separatorTop is 12.
        int dividerHeightPx = (int) (Math.min(Math.max(0.0f, this.dividerHeightRatio), 1.0f) * height);
        ColorProvider tabColorizer = this.customColorizer != null ? this.customColorizer : this.defaultColorizer;
        if (childCount > 0) {
            for (i = 0; i < childCount; i++) {
                // Each tab must contain a TextView tagged "tvintab"; all of them are reset to the
                // unselected color before the selected one is recolored.
                textView = (TextView) getChildAt(i).findViewWithTag("tvintab");
                textView.setTextColor(getUnselectedTextColor());
            }
            View selectedTitle = getChildAt(this.selectedPosition);
            ((TextView) selectedTitle.findViewWithTag("tvintab")).setTextColor(getSelectedTextColor());
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(this.selectedPosition);
            // Interpolates only mid-scroll and only when a next tab exists; the last tab keeps its
            // own bounds.
            if (this.selectionOffset > 0.0f && this.selectedPosition < getChildCount() - 1) {
                int nextColor = tabColorizer.getIndicatorColor(this.selectedPosition + 1);
                if (color != nextColor) {
                    // Weights nextColor by the offset, so the color shifts fully to the next tab's
                    // color as the offset nears 1.
                    color = blendColors(nextColor, color, this.selectionOffset);
                }
                View nextTitle = getChildAt(this.selectedPosition + 1);
                // Edges move linearly: tab 0 at 0..100 and tab 1 at 100..220 with offset 0.25 give
                // left 25 and right 130, a width of 105.
                left = (int) ((this.selectionOffset * nextTitle.getLeft()) + ((1.0f - this.selectionOffset) * left));
                right = (int) ((this.selectionOffset * nextTitle.getRight()) + ((1.0f - this.selectionOffset) * right));
                this.widthListener.onWidthChanged(right - left);
            }
            this.indicatorPaint.setColor(color);
            // The indicator fills the bottom bottomBorderThickness pixels between the computed
            // edges.
            canvas.drawRect(left, height - this.bottomBorderThickness, right, height, this.indicatorPaint);
        }
        int separatorTop = (height - dividerHeightPx) / 2;
        for (i = 0; i < childCount - 1; i++) {
            View tab = getChildAt(i);
            this.dividerPaint.setColor(tabColorizer.getDividerColor(i));
            canvas.drawLine(tab.getRight(), separatorTop, tab.getRight(), separatorTop + dividerHeightPx, this.dividerPaint);
        }
    }

    public void setWidthListener(IndicatorWidthListener listener) {
        this.widthListener = listener;
    }

    private static int withAlpha(int color, byte alpha) {
        // Keeps the RGB channels and replaces only the alpha.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    private static int blendColors(int color1, int color2, float ratio) {
        float inverseRatio = 1.0f - ratio;
        // Mixes each channel as color1*ratio + color2*(1-ratio); Color.rgb makes the result opaque
        // whatever the inputs' alpha.
        return Color.rgb((int) ((Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio)), (int) ((Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio)), (int) ((Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio)));
    }
}
