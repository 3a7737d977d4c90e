/*
 * Memory cache of bitmaps keyed by string; each entry weighs row bytes times height divided by
 * 1024, rounded down to whole kilobytes.
 */
package com.fx678.finace.a1001.ui;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 图片缓存类
 * 
 */
final class BitmapCache extends LruCache<String, Bitmap> {
	BitmapCache(int maxSize) {
		super(maxSize);
	}

	// 计算所占空间
	protected int bitmapSizeKb(String info, Bitmap bitmap) {
		return (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return bitmapSizeKb(key, value);
	}
}
