/*
 * Callbacks that an app sets on ASAdActivity.listener to follow ad clicks, exits and closes.
 */
package com.android.adsymp.ad;

public interface AdCallback {
	public abstract void onLeaveApplication();
	public abstract void onAdClosed();
	public abstract void onAdClicked();
}
