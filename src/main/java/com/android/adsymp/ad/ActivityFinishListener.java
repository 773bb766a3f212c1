/*
 * Finishes the ad activity when the close button is tapped, which leads to onDestroy reporting the
 * close to the listener.
 */
package com.android.adsymp.ad;

import android.view.View;

class ActivityFinishListener implements View.OnClickListener {


	final ASAdActivity activity;
	
	ActivityFinishListener(ASAdActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
