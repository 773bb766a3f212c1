/*
 * Runnable that asks the view for a redraw through postInvalidate, which works from any thread.
 */
package com.miritor.kidsfingerpaintingcoloring;

class InvalidateRunnable implements Runnable {
	final ZoomableImageView view;

	InvalidateRunnable(ZoomableImageView view) {
		this.view = view;
	}

	public void run() {
		view.postInvalidate();
	}
}
