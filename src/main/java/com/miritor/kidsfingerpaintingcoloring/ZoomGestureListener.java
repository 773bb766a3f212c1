/*
 * Turns touch gestures into navigation on the zoomable view. A double tap toggles between the
 * minimum scale and three times it, a fast fling starts an eased pan, and a drag pans directly
 * while zoomed in. A confirmed single tap goes to the view's touch listener, and gestures with
 * more than one pointer, or made during a pinch, do not pan.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final ZoomableImageView view;

	ZoomGestureListener(ZoomableImageView view)
	{
		this.view = view;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent ev)
	{
		if (view.getScale()>view.computeMinScale())
		{
			view.zoomToCenter(view.computeMinScale());
		}
		else
		{
			// Example: with a minimum scale of 0.5, the double tap zooms toward 1.5 about the tap
			// point, with a duration argument of 200.
			view.animateZoom(3.0f*view.computeMinScale(), ev.getX(), ev.getY(), 200.0f);
		}
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// Don't fling if more than 1 pointer
		if (e1!=null && e1.getPointerCount()>1 || e2!=null && e2.getPointerCount()>1 ||
				view.scaleDetector.isInProgress())
		{
			return false;
		}

		try
		{
			float dX = (e2.getX()-e1.getX());
			float dY = (e2.getY()-e1.getY());
			
			if (Math.abs(velocityX)>800 || Math.abs(velocityY)>800)
			{
				// The pan target is half the finger's travel, so a 400 px drag pans 200 px. Only a
				// velocity above 800 on either axis gets here.
				view.startFling(dX/2f, dY/2f, 300f);
				view.invalidate();
			}
		}
		catch (NullPointerException ne) {}
	
		
		return super.onFling(e1, e2, velocityX, velocityY);
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		// Don't scroll if more than 1 pointer
		if (e1!=null && e1.getPointerCount()>1 || e2!=null && e2.getPointerCount()>1 ||
				view.scaleDetector != null && view.scaleDetector.isInProgress())
		{
			return false;
		}
		
		if (view.getScale() > view.computeMinScale())
		{
			// Stops any running fling so it does not move the image against the finger.
			view.removeCallbacks(view.flingTask);
			
        	view.panBy(-distanceX, -distanceY);
    		view.correctBounds(true, true, false);
    		
		}

	    return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (view.touchListener!=null)
		{
			view.touchListener.onImageTouched();
			return false;
		}
		else return super.onSingleTapConfirmed(e);
	}
}
