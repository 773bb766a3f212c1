/*
 * Builds a market: details URI from the running app's package name, starts a view intent for it
 * and then dismisses the rate dialog it was given. The context and dialog are fixed when the
 * listener is made.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the app's store page and closes the rate prompt.
 */
class RateClickListener implements View.OnClickListener {
	private final Context context;
	private final Dialog dialog;

	RateClickListener(Context context, Dialog dialog)
	{
		super();
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
		dialog.dismiss();
	}
}
