package com.miritor.kidsfingerpaintingcoloring;

/**
 * Reposts itself each frame, changing scale linearly. Time is clamped to duration, so the last
 * frame hits the target. With startScale 1, scalePerMs 0.01 and duration 200, the scale is 2 at
 * 100 ms and 3 at 200 ms or later.
 */
class ZoomAnimationRunnable implements Runnable {
	final ZoomableImageView view;
	private final float centerY;
	private final float centerX;
	private final float duration;
	private final float scalePerMs;
	private final float startScale;
	private final long startTime;

	ZoomAnimationRunnable(ZoomableImageView view, float duration, long startTime, float startScale, float scalePerMs, float centerX, float centerY) {
		this.view = view;
		this.duration = duration;
		this.startTime = startTime;
		this.startScale = startScale;
		this.scalePerMs = scalePerMs;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	public void run() {
		long now = System.currentTimeMillis();
		float currentMs = Math.min(duration, now - this.startTime);
		float target = this.startScale + this.scalePerMs * currentMs;
		this.view.zoomAt(target, this.centerX, this.centerY);

		if (currentMs < duration) {
			this.view.post(this);
		}
	}
}
