package com.miritor.kidsfingerpaintingcoloring;

import android.view.View;

class ResetDialogListener implements View.OnClickListener
{
    final ColoringBook book;

    ResetDialogListener(ColoringBook book)
    {
    	this.book = book;
    }

    public void onClick(View view)
    {
    	// Opens dialog id 3, which asks before starting over.
    	book.showDialog(3);
    }
}
