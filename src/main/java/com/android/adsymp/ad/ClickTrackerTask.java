/*
 * Sends the activity's click URL as a tracking request and skips it when the URL is null;
 * reportClick runs it on its own thread.
 */
package com.android.adsymp.ad;

import android.content.Context;

import com.android.adsymp.net.NetServices;

class ClickTrackerTask implements Runnable {
	final ASAdActivity activity;
	private final Context context;


	ClickTrackerTask(ASAdActivity activity, Context ctx) {
		this.activity = activity;
		this.context = ctx;
	}
	
	@Override
	public void run() {
		NetServices services = new NetServices();
		if (activity.clickUrl != null)
			services.sendAsync(context, activity.clickUrl);
	}

}
