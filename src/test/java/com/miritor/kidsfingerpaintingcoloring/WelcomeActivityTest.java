/*
 * Drives the welcome activity under Robolectric: starting it from the launcher intent, opening a
 * coloring book through the random button or the picture grid, and the rate prompt, whose state
 * lives in the "apprater" shared preferences. Each start runs the full setup lifecycle, and
 * dialogs and started intents are read back through Robolectric shadows.
 */
package com.miritor.kidsfingerpaintingcoloring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static Activity startWelcome() {
		// Every call counts as another launch for the rate prompt.
		return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
	}

	/** The README's start command: the manifest's launcher activity, started as Android starts it. */
	@Test
	public void launcherStartsWelcomeAndRandomPictureOpensColoringBook() throws Exception {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity welcome = Robolectric.buildActivity(launcher, launch).setup().get();
		assertEquals(WelcomeActivity.class, welcome.getClass());

		welcome.findViewById(R.id.randomButton).performClick();
		Intent started = shadowOf(welcome).getNextStartedActivity();
		assertEquals(ColoringBook.class.getName(), started.getComponent().getClassName());
		// getIdentifier returns 0 when no drawable has that name, so the extra must name a real
		// picture.
		assertNotEquals(0, context.getResources().getIdentifier(started.getStringExtra(ColoringBook.EXTRA_NAME), "drawable", context.getPackageName()));
	}

	@Test
	public void chooseButtonShowsThePictureGridAndATapOpensThatPicture() {
		Activity welcome = startWelcome();
		welcome.findViewById(R.id.chooseButton).performClick();
		ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		// The grid is the first child of the dialog's content view.
		GridView grid = (GridView) content.getChildAt(0);
		assertEquals(3, grid.getAdapter().getCount());

		// Position 2 is the star picture, which is sent with the tag "none".
		grid.performItemClick(null, 2, 0);
		Intent started = shadowOf(welcome).getNextStartedActivity();
		assertEquals(ColoringBook.class.getName(), started.getComponent().getClassName());
		assertEquals("star", started.getStringExtra(ColoringBook.EXTRA_NAME));
		assertEquals("none", started.getStringExtra(ColoringBook.EXTRA_TAG));
	}

	/** The prompt's buttons in order: 1 rate, 2 remind me later, 3 no, thanks. */
	private static Dialog clickPromptButton(int index) {
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		// Buttons are taken by child index within the first content child, so child 0 is never
		// clicked here.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) prompt.findViewById(android.R.id.content)).getChildAt(0);
		buttons.getChildAt(index).performClick();
		assertFalse(prompt.isShowing());
		return prompt;
	}

	@Test
	public void ratePromptComesFromTheSecondLaunchADayLaterUntilDeclined() {
		SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		startWelcome();
		startWelcome();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(2, prefs.getLong("launch_count", 0));

		// Back-dates the first launch by one day (86,400,000 ms) plus a second, so the third start
		// shows the prompt.
		prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 86400000L - 1000).commit();
		startWelcome();
		clickPromptButton(2);

		// Remind me later leaves the prompt on, so the next start shows it again.
		Activity welcome = startWelcome();
		clickPromptButton(1);
		Intent store = shadowOf(welcome).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Rate opens this package's store page through a market URI.
		assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());

		// Rating does not end the prompt either; only no, thanks sets dontshowagain.
		startWelcome();
		clickPromptButton(3);
		assertTrue(prefs.getBoolean("dontshowagain", false));
		// Clears the remembered dialog so the null check sees only what the next start shows.
		ShadowDialog.reset();
		startWelcome();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
