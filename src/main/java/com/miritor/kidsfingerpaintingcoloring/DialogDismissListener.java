/*
 * A click on the attached view only dismisses the dialog given at construction, whichever view was
 * clicked.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	private final Dialog dialog;
	
	DialogDismissListener(Dialog dialog)
	{
		super();
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
