/*
 * Any click on the attached view opens the book's dialog 0.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.view.View;

class OpenDialogListener implements View.OnClickListener
{
    final ColoringBook book;

    OpenDialogListener(ColoringBook book)
    {
    	this.book = book;
    }
    
    public void onClick(View view)
    {
    	book.showDialog(0);
    }
}
