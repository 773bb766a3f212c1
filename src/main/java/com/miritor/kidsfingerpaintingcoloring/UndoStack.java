/*
 * Keeps up to five snapshots; only the top one is drawn and receives new paths. pushBitmap starts
 * a new level and drops the oldest once five are held. Construction, clear and undo all leave at
 * least one snapshot.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Pair;

import java.util.Stack;

public class UndoStack {
	Stack history;
	final private int maxSize = 5;

	public UndoStack() {
		this.history = new Stack();
		this.history.add(new DrawingSnapshot());
	}

	public void undo() {
		if (!this.history.empty()) {
			boolean empty = ((DrawingSnapshot) this.history.peek()).undo();

			// A top snapshot with no paths left is popped unless it is the only one. Example: two
			// snapshots with an empty top leaves one.
			if (!empty || this.history.size() != 1) {
				if (empty) {
					this.history.pop();
				}

				System.gc();
			}
		}
	}

	public void pushBitmap(Bitmap bitmap) {
		if (this.history.size() >= maxSize) {
			this.history.remove(0);
		}

		DrawingSnapshot snapshot = new DrawingSnapshot();
		snapshot.bitmap = bitmap;
		this.history.add(snapshot);

		System.gc();
	}

	public void draw(Canvas canvas, int x, int y, Paint paint) {
		if (!this.history.empty()) {
			((DrawingSnapshot) this.history.peek()).draw(canvas, x, y, paint);
		}
	}

	public void addPath(Path path, Paint paint) {
		if (this.history.empty()) {
			this.history.add(new DrawingSnapshot());
		}

		((DrawingSnapshot) this.history.peek()).paths.add(new Pair(path, new Paint(paint)));
	}

	public void clear() {
		this.history.clear();
		this.history.add(new DrawingSnapshot());
	}
}
