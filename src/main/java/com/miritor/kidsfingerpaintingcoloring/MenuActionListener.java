/*
 * Runs a book action for the chosen menu row by comparing its label with four fixed texts. New
 * image opens dialog 2, restart resets the paint bitmap, and save and share call the book.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.content.DialogInterface;

class MenuActionListener implements DialogInterface.OnClickListener
{
    final ColoringBook book;
    private final CharSequence[] menuLabels;

    MenuActionListener(ColoringBook book, CharSequence[] menuLabels)
    {
    	this.book = book;
    	this.menuLabels= menuLabels;
    }
    
    @Override
	public void onClick(DialogInterface dialog, int item)
	{
		// A label that matches none of the four texts does nothing.
		if (menuLabels[item] == "New Image")
		{
			book.showDialog(2);
		}
		else if (menuLabels[item] == "Restart Current Image")
		{
			book.paintView.resetBitmap();
		}
		else if (menuLabels[item] == "Save Image")
		{
			book.saveDrawing();
		}
		else if (menuLabels[item] == "Share Image")
		{
			book.shareDrawing();
		}
	}
}
