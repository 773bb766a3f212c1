package com.miritor.kidsfingerpaintingcoloring;

/**
 * Runs the fling animation. On each frame gets a new eased animation position
 * and pans by the distance moved since the last frame.
 */
class FlingAnimator implements Runnable
{
	/**
	 * Runs until the elapsed time reaches duration, reposting itself on each frame; a new instance
	 * must be posted to start another fling.
	 */
	final ZoomableImageView view;
	private final float duration;
	private final long startTime;
	private final float endX;
	private final float endY;
	float lastX;
	float lastY;
	
	FlingAnimator(
			ZoomableImageView view,
			float duration,
			long startTime,
			float endX,
			float endY
			)
	{
		this.view = view;
		this.duration = duration;
		this.startTime = startTime;
		this.endX = endX;
		this.endY = endY;
		lastX = 0f;
		lastY = 0f;
	}
	
	public void run()
	{
		long thisTime = System.currentTimeMillis();
        // Clamped so the last frame uses exactly duration and lands on the end offset rather than
        // overshooting it.
        float t = Math.min(duration, thisTime-startTime);

        float x = view.easeOutCubic(t, 0f, endX, duration);
        float y = view.easeOutCubic(t, 0f, endY, duration);
        
        // The eased position is counted from 0, so only the change since the previous frame is
        // panned.
        view.panBy(x-lastX, y-lastY);
        
        view.correctBounds(true, true, false);
		lastX = x;
		lastY = y;
		if (t<duration)
		{
			view.post(this);
		}
	}
}
