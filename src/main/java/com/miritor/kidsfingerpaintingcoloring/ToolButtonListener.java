package com.miritor.kidsfingerpaintingcoloring;

import android.view.View;
import android.widget.ImageButton;

class ToolButtonListener implements View.OnClickListener
{
    final ColoringBook book;
    private final ImageButton modeButton;
	private final ImageButton secondaryButton;
	private final ImageButton tertiaryButton;

    ToolButtonListener(ColoringBook book, ImageButton modeButton, ImageButton secondaryButton, ImageButton tertiaryButton)
    {
    	this.book = book;
    	this.modeButton = modeButton;
    	this.secondaryButton = secondaryButton;
    	this.tertiaryButton = tertiaryButton;
    }
    
    /**
     * Cycles DRAW, DOTDRAW, ERASE, ZOOM1X, FILL and back to DRAW. Any zoom level goes to FILL.
     */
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
				// Entering zoom shows the secondary button as the zoom-level control and hides the
				// tertiary one.
				book.paintView.setControlType(ControlType.ZOOM1X);
				modeButton.setImageResource(R.drawable.zoomselect);
				secondaryButton.setImageResource(R.drawable.button_zoom_1x);
				secondaryButton.setVisibility(View.VISIBLE);
				tertiaryButton.setVisibility(View.GONE);
			}
				break;
			case ZOOM1X:
			{
				book.paintView.setControlType(ControlType.FILL);
				modeButton.setImageResource(R.drawable.button_fill);
				// Leaving zoom hides the secondary button and shows the tertiary one again.
				secondaryButton.setVisibility(View.GONE);
				tertiaryButton.setVisibility(View.VISIBLE);
			}
				break;
			case ZOOM2X:
			{
				book.paintView.setControlType(ControlType.FILL);
				modeButton.setImageResource(R.drawable.button_fill);
				secondaryButton.setVisibility(View.GONE);
				tertiaryButton.setVisibility(View.VISIBLE);
			}
				break;
			case ZOOM4X:
			{
				book.paintView.setControlType(ControlType.FILL);
				modeButton.setImageResource(R.drawable.button_fill);
				secondaryButton.setVisibility(View.GONE);
				tertiaryButton.setVisibility(View.VISIBLE);
			}
				break;
			case DOTDRAW:
			{
				book.paintView.setControlType(ControlType.ERASE);
				modeButton.setImageResource(R.drawable.button_eraser);
				secondaryButton.setVisibility(View.GONE);
			}
				break;
		}
	}
}
