package com.miritor.kidsfingerpaintingcoloring;

import android.view.View;

class UndoListener implements View.OnClickListener
{
    final ColoringBook book;

    UndoListener(ColoringBook book)
    {
    	this.book = book;
    }

    public void onClick(View view)
    {
    	// Takes back the last stroke or step.
    	book.paintView.redrawHistory();
    }
}
