/*
 * Shows an ad full screen in a WebView with a small close button in the top right corner, taking
 * the page source and click URL from the launching intent's extras. Links tapped inside the page
 * go to ClickWebViewClient, which reports the click on a background thread through reportClick and
 * opens the link outside the app. However the screen is closed, onDestroy tells the shared static
 * listener that the ad closed.
 */
package com.android.adsymp.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.android.adsymp.util.DebugFlags;
import com.android.adsymp.util.Utils;

public class ASAdActivity extends Activity {

	/**
	 * Static, so one callback is shared by every instance; it must be set before the activity
	 * starts, and while it is null no notifications are sent.
	 */
	public static AdCallback listener;
	WebView webView;
	String clickUrl;

	/**
	 * Starts a new thread on each call; the task reads clickUrl only when it runs, so it sends
	 * whatever the field holds at that time.
	 */
	final void reportClick (Context ctx) {
		new Thread(new ClickTrackerTask(this, ctx)).start();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Any failure here, such as missing extras leaving baseUrl null, is caught below and only
		// printed, so the activity is left with no content view.
		try {
			Bundle extras = getIntent().getExtras();
			String baseUrl = extras.getString("baseURL");
			String data = extras.getString("data");
			clickUrl = extras.getString("clickURL");
			if (DebugFlags.enabled)
				Log.i("ASAdActivity", clickUrl);


			FrameLayout layout = new FrameLayout(this);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			layoutParams.gravity = Gravity.CENTER;

			// add the webView
			webView = new WebView(this);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setSupportZoom(true);

			// load data

			if (baseUrl.contains("http")) {
				// A baseURL containing "http" anywhere is fetched as a page and the data extra is
				// ignored; otherwise data is rendered as UTF-8 HTML, with baseURL used only to
				// resolve relative links.
				webView.loadUrl(baseUrl);
			} else {
				webView.loadDataWithBaseURL(baseUrl, data, "text/html", "utf-8", null);
			}
			webView.setLayoutParams(layoutParams);

			Button button = new Button(this);

			StateListDrawable states = new StateListDrawable();
			try {
				states.addState(new int[] { -android.R.attr.state_pressed }, getResources().getDrawable(android.R.drawable.ic_notification_clear_all));
			} catch (RuntimeException ex) {
				ex.printStackTrace();
			}
			
			button.setBackgroundDrawable(Utils.createCloseDrawable(true));
			
			// The close drawable draws its cross for a 30 by 30 pixel box, so changing this size
			// without changing the drawable misplaces the cross.
			LayoutParams closeButtonLayoutParams = new LayoutParams(30,30);
			closeButtonLayoutParams.gravity = Gravity.RIGHT; 

			button.setLayoutParams(closeButtonLayoutParams);

			button.setOnClickListener(new ActivityFinishListener(this));

			
			webView.getSettings().setAllowFileAccess(false);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
			webView.getSettings().setPluginsEnabled(true);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollbarOverlay(false);
			webView.setVerticalScrollbarOverlay(false);
			webView.setBackgroundColor(Color.BLACK);
			// The webViewClient field is set by its initializer when the activity is constructed,
			// so it is already non-null when onCreate runs.
			webView.setWebViewClient(webViewClient);
			layout.addView(webView);
			// Added after the WebView so the FrameLayout draws the button on top of the page.
			layout.addView(button);
			setContentView(layout);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		// Runs whenever the activity is destroyed, whether through the close button, back
		// navigation or the system.
		if (listener!=null) {
			listener.onAdClosed();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	private WebViewClient webViewClient = new ClickWebViewClient(this);
    
}
