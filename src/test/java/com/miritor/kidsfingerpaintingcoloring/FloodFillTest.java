/*
 * Tests a flood fill on a white 20 by 10 bitmap bounded by a mask whose column x = 10 is black.
 * Each fill sets the shared paint's colour, builds a fresh mask grid and fills from one point, and
 * pixels are then read back from the painting.
 */
package com.miritor.kidsfingerpaintingcoloring;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** FloodFill as FingerPaintView calls it: the painting, the paint carrying the colour, the outline mask. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloodFillTest {
	private final Paint paint = new Paint();

	/** A white 20x10 painting and a mask with a wall at x = 10. */
	private Bitmap painting() {
		Bitmap bitmap = Bitmap.createBitmap(20, 10, FingerPaintView.bitmapConfig);
		bitmap.eraseColor(Color.WHITE);
		return bitmap;
	}

	private PixelGrid wall() {
		// Only column 10 is set; every other mask pixel keeps what createBitmap gave it.
		Bitmap mask = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 10; y++) {
			mask.setPixel(10, y, Color.BLACK);
		}
		return new PixelGrid(mask);
	}

	private void fill(Bitmap bitmap, int x, int y, int color) {
		paint.setColor(color);
		FloodFill.create(bitmap, paint, wall()).floodFill(x, y, color);
	}

	@Test
	public void fillsUpToTheWallIncludingTheTopAndBottomRows() {
		Bitmap bitmap = painting();
		// From (2, 2) the fill must reach columns 0 and 9 in every row, the edge rows included,
		// while column 11 past the wall stays white.
		fill(bitmap, 2, 2, Color.RED);
		for (int y = 0; y < 10; y++) {
			assertEquals("row " + y, Color.RED, bitmap.getPixel(0, y));
			assertEquals("row " + y, Color.RED, bitmap.getPixel(9, y));
			assertEquals("row " + y, Color.WHITE, bitmap.getPixel(11, y));
		}
	}

	@Test
	public void startOnTheFillColourOrAWallOrOutsideChangesNothing() {
		Bitmap bitmap = painting();
		fill(bitmap, 2, 2, Color.WHITE);
		fill(bitmap, 10, 5, Color.RED);
		fill(bitmap, -1, 5, Color.RED);
		// y = 10 is one past the last row of the bitmap, just as x = -1 lies left of the first
		// column.
		fill(bitmap, 5, 10, Color.RED);
		for (int x = 0; x < 20; x++) {
			assertEquals(Color.WHITE, bitmap.getPixel(x, 9));
			assertEquals(Color.WHITE, bitmap.getPixel(x, 0));
		}
	}
}
