/*
 * Dismisses the dialog given at construction when the attached view is clicked; nothing else
 * changes.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.app.Dialog;
import android.view.View;

class CloseDialogListener implements View.OnClickListener
{
    final ColoringBook book;
    private final Dialog dialog;

	CloseDialogListener(ColoringBook book, Dialog dialog)
	{
		super();
		this.book = book;
		this.dialog = dialog;
	}
	
	public void onClick(View view)
    {
        dialog.dismiss();
    }
}
