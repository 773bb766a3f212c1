/*
 * Holds a bitmap's pixels as a row-major int array: (3, 2) in a width-10 grid sits at index 23.
 * Coordinates are checked only by the array itself.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.graphics.Bitmap;
import android.graphics.Paint;

public class PixelGrid {
	private int width;
	private int height;
	private int pixels[];

    public PixelGrid(Bitmap bitmap) {
    	width = bitmap.getWidth();
    	height = bitmap.getHeight();
    	pixels = new int[width * height];
    	bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    public int getPixel(int x, int y) {
        return pixels[(y * width) + x];
    }

	/**
	 * After this call, getPixel and paintPixel throw, because the array is null.
	 */
	public void release() {
		pixels = null;
		System.gc();
	}

	public void paintPixel(int x, int y, Paint paint) {
		pixels[(y * width) + x] = paint.getColor();
	}

	public int[] getPixels() {
		return pixels;
	}
}
