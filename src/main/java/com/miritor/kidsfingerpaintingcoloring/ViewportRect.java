/*
 * Computes a window into an image, centred on a point and shrunk by an integer scale, then shifted
 * so it stays inside the image. setImage resets it to the whole image at scale 1, and toRect
 * returns a copy.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class ViewportRect {
	private int centerX;
	private int centerY;
	private int imageWidth;
	private int imageHeight;
	private int scale;
	private Rect rect;

	public ViewportRect() {
		this.scale = 1;
		this.rect = new Rect();
	}

	/**
	 * The half size uses integer division. Example: width 100, scale 2 and centerX 50 give left 50
	 * + 1 - 25 = 26 and right 75.
	 */
	private void computeRect() {
		this.rect.left = this.centerX + 1 - this.imageWidth / (this.scale * 2);
		this.rect.right = this.centerX + this.imageWidth / (this.scale * 2);
		this.rect.top = this.centerY + 1 - this.imageHeight / (this.scale * 2);
		this.rect.bottom = this.centerY + this.imageHeight / (this.scale * 2);
	}

	/**
	 * Shifts the window rather than shrinking it. Example: with height 100, bottom 110 and top 61,
	 * the offset is -11, giving bottom 99 and top 50. A negative top is then moved to 0, and the
	 * bottom moves by the same amount.
	 */
	private void clampRect() {
		if (this.rect.bottom >= this.imageHeight) {
			int offset = this.imageHeight - this.rect.bottom - 1;
			this.rect.bottom += offset;
			this.rect.top += offset;
		}

		if (this.rect.top < 0) {
			this.rect.bottom -= this.rect.top;
			this.rect.top = 0;
		}

		if (this.rect.right >= this.imageWidth) {
			int offset = this.imageWidth - this.rect.right - 1;
			this.rect.right += offset;
			this.rect.left += offset;
		}

		if (this.rect.left < 0) {
			this.rect.right -= this.rect.left;
			this.rect.left = 0;
		}
	}

	public Rect toRect() {
		Rect rect = new Rect();
		rect.left = this.getLeft();
		rect.right = this.getRight();
		rect.top = this.getTop();
		rect.bottom = this.getBottom();
		return rect;
	}

	/**
	 * Only the stored height changes; the rect is recomputed on the next setCenterAndScale.
	 */
	public void setImageHeight(int height) {
		this.imageHeight = height;
	}

	public void setCenterAndScale(int centerX, int centerY, int scale) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.scale = scale;
		this.computeRect();
		this.clampRect();
	}

	public void setImage(Bitmap bitmap) {
		this.imageWidth = bitmap.getWidth();
		this.imageHeight = bitmap.getHeight();
		this.setCenterAndScale(this.imageWidth / 2, this.imageHeight / 2, 1);
	}

	public int getImageHeight() {
		return this.imageHeight;
	}

	public int getScale() {
		return this.scale;
	}

	public int getLeft() {
		return this.rect.left;
	}

	public int getRight() {
		return this.rect.right;
	}

	public int getTop() {
		return this.rect.top;
	}

	public int getBottom() {
		return this.rect.bottom;
	}
}
