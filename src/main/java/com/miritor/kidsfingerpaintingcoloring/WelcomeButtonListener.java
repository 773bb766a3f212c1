package com.miritor.kidsfingerpaintingcoloring;

import android.view.View;

/**
 * Opens a picture with index -1 instead of a grid position.
 */
class WelcomeButtonListener implements View.OnClickListener {
    final WelcomeActivity activity;

    WelcomeButtonListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		this.activity.openPicture(-1);
	}
}
