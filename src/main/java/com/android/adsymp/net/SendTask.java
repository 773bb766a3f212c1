/*
 * A thread that sends one request with no pairs to a fixed URL through NetServices and discards
 * the result, so no body is posted and the reply has no type.
 */
package com.android.adsymp.net;

import android.content.Context;

class SendTask extends Thread {

	final NetServices service;
	private final Context context;
	private final String url;

	SendTask(NetServices service, Context ctx, String url) {
		this.service = service;
		this.context = ctx;
		this.url = url;
	}
	
	@Override
	public void run() {
		service.sendRequest(context, null, url);
	}
	
}
