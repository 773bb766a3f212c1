package com.miritor.kidsfingerpaintingcoloring;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the clicked adapter position straight to openPicture. The row id is ignored.
 */
class WelcomeItemListener implements AdapterView.OnItemClickListener {
    final WelcomeActivity activity;

    WelcomeItemListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onItemClick(AdapterView parentView, View childView, int position, long id) {
		this.activity.openPicture(position);
	}
}
