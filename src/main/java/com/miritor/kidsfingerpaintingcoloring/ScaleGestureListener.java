/*
 * Applies pinch zoom by multiplying the view's current scale by the detector's factor. The result
 * is limited to between 1 and the view's maximum, and the view then zooms about the pinch focus.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.view.ScaleGestureDetector;

class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
{
	final ZoomableImageView view;

	/**
	 * @param view The ZoomableImageView
	 */
	ScaleGestureListener(ZoomableImageView view)
	{
		this.view = view;
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		if (detector == null || !detector.isInProgress())
		{
			// Returning false lets the detector keep accumulating the factor until an event is
			// handled.
			return false;
		}
		try {
			float newScale = view.getScale()*detector.getScaleFactor();
			
			// Don't let the object get too small or too large.
			newScale = Math.min(view.computeMaxScale(), Math.max(newScale, 1.0f));
			
			view.zoomAt(newScale, detector.getFocusX(), detector.getFocusY());
			view.invalidate();
			return true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		

		return false;
	}
}
