/*
 * Each click of the zoom button steps the zoom level from 1x to 2x to 4x and back to 1x, with a
 * matching icon. In any mode that is not a zoom level, the click changes nothing.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.view.View;
import android.widget.ImageButton;

class ZoomCycleListener implements View.OnClickListener
{

    final ColoringBook book;
    private final ImageButton zoomButton;

    ZoomCycleListener(ColoringBook book, ImageButton zoomButton)
    {
    	this.book = book;
    	this.zoomButton = zoomButton;
    }
    
    public void onClick(View view)
	{
		switch (book.paintView.getControlType())
		{
			case ZOOM1X:
			{
				book.paintView.setControlType(ControlType.ZOOM2X);
				zoomButton.setImageResource(R.drawable.button_zoom_2x);
			}
				break;
			case ZOOM2X:
			{
				book.paintView.setControlType(ControlType.ZOOM4X);
				zoomButton.setImageResource(R.drawable.button_zoom_4x);
			}
				break;
			case ZOOM4X:
			{
				book.paintView.setControlType(ControlType.ZOOM1X);
				zoomButton.setImageResource(R.drawable.button_zoom_1x);
			}
				break;
		}
	}
}
