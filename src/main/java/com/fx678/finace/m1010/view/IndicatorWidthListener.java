/*
 * Receives the indicator's pixel width as it moves between tabs.
 */
package com.fx678.finace.m1010.view;

/**
 * 获取下划线的宽度
 */
public interface IndicatorWidthListener {
    void onWidthChanged(int width);
}
