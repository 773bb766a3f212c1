/*
 * Each click advances the painting mode in the order DRAW, DOTDRAW, ERASE, ZOOM1X, FILL and back
 * to DRAW, and updates the mode button's icon to match. The zoom and undo buttons change only at
 * the zoom boundary: moving from erase into zoom shows zoom and hides undo, and leaving any zoom
 * level for fill reverses that.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.view.View;
import android.widget.ImageButton;

class ToolButtonListener implements View.OnClickListener
{
    final ColoringBook book;
    private final ImageButton modeButton;
	private final ImageButton zoomButton;
	private final ImageButton undoButton;

    ToolButtonListener(ColoringBook book, ImageButton modeButton, ImageButton zoomButton, ImageButton undoButton)
    {
    	this.book = book;
    	this.modeButton = modeButton;
    	this.zoomButton = zoomButton;
    	this.undoButton = undoButton;
    }
    
    public void onClick(View view)
	{
		switch (book.paintView.getControlType())
		{
			case DRAW:
			{
				book.paintView.setControlType(ControlType.DOTDRAW);
				modeButton.setImageResource(R.drawable.dotbrush);
			}
				break;
			case FILL:
			{
				book.paintView.setControlType(ControlType.DRAW);
				modeButton.setImageResource(R.drawable.button_pencil);
			}
				break;
			case ERASE:
			{
				// Entering zoom shows the zoom button and hides the undo button.
				book.paintView.setControlType(ControlType.ZOOM1X);
				modeButton.setImageResource(R.drawable.zoomselect);
				zoomButton.setImageResource(R.drawable.button_zoom_1x);
				zoomButton.setVisibility(View.VISIBLE);
				undoButton.setVisibility(View.GONE);
			}
				break;
			// All three zoom levels lead to FILL, so the level picked with the zoom button does
			// not change the next mode.
			case ZOOM1X:
			case ZOOM2X:
			case ZOOM4X:
			{
				book.paintView.setControlType(ControlType.FILL);
				modeButton.setImageResource(R.drawable.button_fill);
				// Leaving zoom hides the zoom button and shows the undo button again.
				zoomButton.setVisibility(View.GONE);
				undoButton.setVisibility(View.VISIBLE);
			}
				break;
			case DOTDRAW:
			{
				book.paintView.setControlType(ControlType.ERASE);
				modeButton.setImageResource(R.drawable.button_eraser);
				// The zoom button is also hidden on the way into erase; undo visibility stays as
				// it was.
				zoomButton.setVisibility(View.GONE);
			}
				break;
		}
	}
}
