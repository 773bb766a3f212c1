/*
 * Confirms a reset: it closes the dialog first and then asks the book to reset the picture.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.content.DialogInterface;

class ConfirmResetListener implements DialogInterface.OnClickListener
{
    final ColoringBook book;

    ConfirmResetListener(ColoringBook book)
    {
    	this.book = book;
    }
    
    @Override
	public void onClick(DialogInterface dialog, int item)
	{
		dialog.dismiss();
		book.resetPicture();
	}
}
