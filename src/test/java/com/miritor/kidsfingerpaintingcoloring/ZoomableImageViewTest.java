/*
 * Tests a zoomable image view placed in a visible activity, feeding it synthetic touch events
 * timed from one base time and reading its image matrix back. The tests cover the fitted start, a
 * single tap reaching the listener, double-tap zoom, drag and fling panning, and pinch zoom,
 * idling the main looper where delayed callbacks must run.
 */
package com.miritor.kidsfingerpaintingcoloring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A ZoomableImageView filling an activity, showing a bitmap twice as wide as the view. */
@RunWith(RobolectricTestRunner.class)
public class ZoomableImageViewTest {
	private ZoomableImageView view;
	/**
	 * Counts calls to the image-touched listener.
	 */
	private int taps;
	/**
	 * Down time of every event; the offsets passed to send are added to it.
	 */
	private long now;

	@Before
	public void showBitmap() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
		view = new ZoomableImageView(activity);
		activity.setContentView(view);
		// Runs pending layout so getWidth is known before the bitmap is sized from it.
		idle(0);
		view.setImageBitmap(Bitmap.createBitmap(view.getWidth() * 2, 100, Bitmap.Config.ARGB_8888));
		view.setOnImageTouchedListener(() -> taps++);
		now = SystemClock.uptimeMillis();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void send(int action, float x, float y, long at) {
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + at, action, x, y, 0));
	}

	/** Two fingers on a horizontal line through the centre, span apart. */
	private void twoFingers(int action, float span, long at) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int n = 0; n < 2; n++) {
			properties[n] = new MotionEvent.PointerProperties();
			properties[n].id = n;
			coords[n] = new MotionEvent.PointerCoords();
			// Pointer 0 sits span / 2 left of the centre and pointer 1 sits span / 2 right of it.
			coords[n].x = view.getWidth() / 2f + (n == 0 ? -span : span) / 2;
			coords[n].y = view.getHeight() / 2f;
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + at, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private float value(int index) {
		float[] values = new float[9];
		view.getImageViewMatrix().getValues(values);
		return values[index];
	}

	@Test
	public void fitsTheBitmapAndHandsASingleTapToItsListener() {
		// The bitmap is twice the view's width, so it fits at half scale, fills the width, and its
		// 100 rows become 50 centred vertically.
		assertEquals(0.5f, value(Matrix.MSCALE_X), 0.001f);
		assertEquals(0f, value(Matrix.MTRANS_X), 0.001f);
		assertEquals((view.getHeight() - 50) / 2f, value(Matrix.MTRANS_Y), 0.001f);

		send(MotionEvent.ACTION_DOWN, 100, 100, 0);
		send(MotionEvent.ACTION_UP, 100, 100, 50);
		// Idling lets any delayed tap handling run before taps is read.
		idle(1000);
		assertEquals(1, taps);
	}

	@Test
	public void doubleTapZoomsInThenDragAndFlingPan() {
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		send(MotionEvent.ACTION_DOWN, x, y, 0);
		send(MotionEvent.ACTION_UP, x, y, 50);
		send(MotionEvent.ACTION_DOWN, x, y, 150);
		send(MotionEvent.ACTION_UP, x, y, 200);
		idle(1000);
		assertEquals(3f, view.getScale(), 0.001f);
		// The double tap zooms to scale 3 and is not reported as a tap.
		assertEquals(0, taps);

		float left = value(Matrix.MTRANS_X);
		send(MotionEvent.ACTION_DOWN, x, y, 2000);
		send(MotionEvent.ACTION_MOVE, x - 30, y, 2100);
		send(MotionEvent.ACTION_MOVE, x - 60, y, 2200);
		send(MotionEvent.ACTION_UP, x - 60, y, 2300);
		// A slow drag moves the image exactly with the finger, 60 pixels left.
		assertEquals(left - 60, value(Matrix.MTRANS_X), 0.5f);

		left = value(Matrix.MTRANS_X);
		send(MotionEvent.ACTION_DOWN, x, y, 3000);
		send(MotionEvent.ACTION_MOVE, x - 40, y, 3010);
		send(MotionEvent.ACTION_MOVE, x - 80, y, 3020);
		send(MotionEvent.ACTION_UP, x - 80, y, 3030);
		float dragged = value(Matrix.MTRANS_X);
		idle(1000);
		// The fling goes on by half the finger's travel after the finger has left.
		assertEquals(dragged - 40, value(Matrix.MTRANS_X), 0.5f);
		assertTrue(dragged < left);
	}

	@Test
	public void pinchZoomsByTheChangeInSpan() {
		send(MotionEvent.ACTION_DOWN, view.getWidth() / 2f - 100, view.getHeight() / 2f, 0);
		// The second pointer's index, 1, is shifted into the action bits; pointer 0 already sits
		// where twoFingers puts it for span 200.
		twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 10);
		for (int n = 1; n <= 10; n++) {
			// The span grows by 20 per move, from 200 to 400.
			twoFingers(MotionEvent.ACTION_MOVE, 200 + 20 * n, 10 + 10 * n);
		}
		assertTrue(view.getScale() > 1.3f);
		assertTrue(view.getScale() < 2f);
	}
}
