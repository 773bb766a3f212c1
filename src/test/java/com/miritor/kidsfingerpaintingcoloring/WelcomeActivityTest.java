package com.miritor.kidsfingerpaintingcoloring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	/** The README's start command: the manifest's launcher activity, started as Android starts it. */
	@Test
	public void launcherStartsWelcomeAndRandomPictureOpensColoringBook() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity welcome = Robolectric.buildActivity(launcher, launch).setup().get();
		assertEquals(WelcomeActivity.class, welcome.getClass());

		welcome.findViewById(R.id.randomButton).performClick();
		Intent started = shadowOf(welcome).getNextStartedActivity();
		assertEquals(ColoringBook.class.getName(), started.getComponent().getClassName());
		assertNotEquals(0, context.getResources().getIdentifier(started.getStringExtra(ColoringBook.EXTRA_NAME), "drawable", context.getPackageName()));
	}
}
