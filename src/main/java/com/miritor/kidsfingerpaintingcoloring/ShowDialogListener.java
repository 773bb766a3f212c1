/*
 * Click handler that asks the given activity to show the managed dialog with id 2.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.view.View;

class ShowDialogListener implements View.OnClickListener {
    final WelcomeActivity activity;

    ShowDialogListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		this.activity.showDialog(2);
	}
}
