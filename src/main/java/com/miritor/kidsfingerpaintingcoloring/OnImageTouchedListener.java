/*
 * Argument-free callback that ZoomableImageView stores through setOnImageTouchedListener.
 */
package com.miritor.kidsfingerpaintingcoloring;

public interface OnImageTouchedListener {
	public void onImageTouched();
}
