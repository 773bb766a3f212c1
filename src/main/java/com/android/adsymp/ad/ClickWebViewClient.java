/*
 * Treats every link navigation inside the ad page as a click: it reports the click, tells the
 * listener about the click and the exit, then opens the URL with an ACTION_VIEW intent.
 */
package com.android.adsymp.ad;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ClickWebViewClient extends WebViewClient {

	final ASAdActivity activity;
	
	ClickWebViewClient(ASAdActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.reportClick(view.getContext());
		if (activity.listener != null) {
			activity.listener.onAdClicked();
			activity.listener.onLeaveApplication();
		}
		Intent webIntent = new Intent(Intent.ACTION_VIEW);
		webIntent.setData(Uri.parse(url));
		view.getContext().startActivity(webIntent);
		// Returning true keeps the WebView from loading the URL itself.
		return true;
	}
	
}
