/*
 * Defers a setImageBitmap call; the view keeps it as pending work until its next onLayout runs it.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.graphics.Bitmap;

class SetBitmapRunnable implements Runnable {
	final ZoomableImageView view;
	private final Bitmap bitmap;

	SetBitmapRunnable(ZoomableImageView view, Bitmap bitmap) {
		this.view = view;
		this.bitmap = bitmap;
	}

	public void run() {
		view.setImageBitmap(bitmap);
	}
}
