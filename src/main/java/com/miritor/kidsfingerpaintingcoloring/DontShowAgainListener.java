package com.miritor.kidsfingerpaintingcoloring;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

/**
 * The "dontshowagain" flag is stored as true.
 */
class DontShowAgainListener implements View.OnClickListener {

	private final Dialog dialog;
	private final SharedPreferences.Editor editor;
	
	DontShowAgainListener(SharedPreferences.Editor editor, Dialog dialog)
	{
		super();
		this.editor = editor;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// The choice is only stored when an editor was given; the dialog is closed either way.
		if(null != editor){
			editor.putBoolean("dontshowagain", true);
			// commit writes before dismiss runs, so the flag is saved by the time the dialog
			// closes.
			editor.commit();
		}
		dialog.dismiss();
	}
	
}
