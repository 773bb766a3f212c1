/*
 * Checks the viewport rectangle for a 100 by 80 image: the whole image at first, then zoomed
 * windows centred on a point and pushed back inside the edges.
 */
package com.miritor.kidsfingerpaintingcoloring;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewportRectTest {

	@Test
	public void viewportIsCentredOnThePointAndShiftedInsideTheImage() {
		ViewportRect viewport = new ViewportRect();
		viewport.setImage(Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888));
		assertEquals(new Rect(0, 0, 99, 79), viewport.toRect());

		viewport.setCenterAndScale(50, 40, 2);
		// At scale 2 the window is 50 by 40 pixels, counting both inclusive ends.
		assertEquals(new Rect(26, 21, 75, 60), viewport.toRect());

		viewport.setCenterAndScale(95, 5, 2);
		assertEquals(new Rect(50, 0, 99, 39), viewport.toRect());

		viewport.setCenterAndScale(2, 78, 4);
		assertEquals(new Rect(0, 60, 23, 79), viewport.toRect());
	}
}
