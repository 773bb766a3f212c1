/*
 * On a long press, opens the book's dialog 1, but only while painting is in DRAW or DOTDRAW mode.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.view.View;

class DrawModeLongClickListener implements View.OnLongClickListener
{
    final ColoringBook book;

    DrawModeLongClickListener(ColoringBook book)
    {
    	this.book = book;
    }
    
    public boolean onLongClick(View view)
	{
		if (book.paintView.getControlType() == ControlType.DRAW
				|| book.paintView.getControlType() == ControlType.DOTDRAW)
			book.showDialog(1);

		// Returns true in every mode, so the long press is consumed and no click follows it.
		return true;
	}

}
