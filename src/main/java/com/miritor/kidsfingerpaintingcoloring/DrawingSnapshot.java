/*
 * Holds one undo level: an optional base bitmap plus a stack of path and paint pairs, drawn over
 * it in the order they were pushed.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Pair;

import java.util.Iterator;
import java.util.Stack;

public class DrawingSnapshot {
	Bitmap bitmap;
	public Stack paths;

	public DrawingSnapshot() {
		this.paths = new Stack();
	}

	public void draw(Canvas canvas, int x, int y, Paint paint) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, x, y, paint);
		}

		if (!this.paths.empty()) {
			Iterator iterator = this.paths.iterator();

			while (iterator.hasNext()) {
				Pair pair = (Pair) iterator.next();
				canvas.drawPath((Path) pair.first, (Paint) pair.second);
			}
		}
	}

	/**
	 * Returns true only when there was no path left to pop; the bitmap is never removed here.
	 */
	public boolean undo() {
		boolean empty = false;
		if (!this.paths.empty()) {
			this.paths.pop();
		} else {
			empty = true;
		}
		return empty;
	}
}
