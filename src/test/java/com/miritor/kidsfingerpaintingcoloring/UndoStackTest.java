/*
 * Tests an undo stack that holds bitmap snapshots and painted paths, checking what it draws onto a
 * white 10 by 10 bitmap after pushes and undos. JUnit builds a new instance for each test, so each
 * test starts with a fresh stack.
 */
package com.miritor.kidsfingerpaintingcoloring;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UndoStackTest {
	private final UndoStack stack = new UndoStack();

	private static Bitmap solid(int color) {
		Bitmap bitmap = Bitmap.createBitmap(10, 10, FingerPaintView.bitmapConfig);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/** What redrawHistory shows: white, then the top snapshot. */
	private int shown() {
		Bitmap canvas = solid(Color.WHITE);
		stack.draw(new Canvas(canvas), 0, 0, null);
		return canvas.getPixel(5, 5);
	}

	@Test
	public void undoTakesPathsFirstThenSnapshotsAndKeepsTheLastSnapshot() {
		stack.pushBitmap(solid(Color.RED));
		Path square = new Path();
		square.addRect(0, 0, 10, 10, Path.Direction.CW);
		Paint paint = new Paint();
		paint.setColor(Color.GREEN);
		stack.addPath(square, paint);
		// Changing the paint after addPath must not change the drawn path, which stays green.
		paint.setColor(Color.BLUE);
		assertEquals(Color.GREEN, shown());

		stack.undo();
		assertEquals(Color.RED, shown());
		stack.undo();
		assertEquals(Color.WHITE, shown());
		stack.undo();
		// A third undo leaves one entry in history rather than none.
		assertEquals(1, stack.history.size());
	}

	@Test
	public void pushKeepsTheFiveNewestSnapshots() {
		int[] colors = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.BLACK };
		for (int color : colors) {
			stack.pushBitmap(solid(color));
		}
		assertEquals(5, stack.history.size());
		for (int n = 0; n < 6; n++) {
			stack.undo();
		}
		// Of seven snapshots only blue through black remain; four undos reach blue, the oldest,
		// and the last two change nothing.
		assertEquals(Color.BLUE, shown());
	}
}
