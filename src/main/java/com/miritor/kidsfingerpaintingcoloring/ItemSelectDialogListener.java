/*
 * Shows the picture at the chosen list position through the book, then closes the selection
 * dialog.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class ItemSelectDialogListener implements AdapterView.OnItemClickListener
{
    final ColoringBook book;
    private final Dialog dialog;

    ItemSelectDialogListener(ColoringBook book, Dialog dialog)
    {
    	this.book = book;
    	this.dialog = dialog;
    }
    
    @Override
	public void onItemClick(AdapterView parentView, View childView, int position, long id)
	{
		book.showPicture(position);
		dialog.dismiss();
	}
}
