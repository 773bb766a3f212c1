/*
 * Maps the chosen size label to a pencil width: THIN is 5, NORMAL is 10 and THICK is 18. Any other
 * label leaves the current size unchanged.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.content.DialogInterface;

class PencilSizeListener implements DialogInterface.OnClickListener
{
    final ColoringBook book;
    private final CharSequence[] sizeLabels;

    PencilSizeListener(ColoringBook book, CharSequence[] sizeLabels)
    {
    	this.book = book;
    	this.sizeLabels = sizeLabels;
    }
    
    @Override
	public void onClick(DialogInterface dialog, int item)
	{
		if (sizeLabels[item] == "THIN")
		{
			book.paintView.setPencilSize(5);
		}
		else if (sizeLabels[item] == "NORMAL")
		{
			book.paintView.setPencilSize(10);
		}
		else if (sizeLabels[item] == "THICK")
		{
			book.paintView.setPencilSize(18);
		}
	}
}
