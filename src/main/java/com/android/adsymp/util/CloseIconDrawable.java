/*
 * Draws the close button: the given shape filled in black at alpha 150, then a white X with a 2
 * pixel stroke.
 */
package com.android.adsymp.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

class CloseIconDrawable extends ShapeDrawable {
	
	public CloseIconDrawable(Shape s) {
		super(s);
	}
	
	@Override
	protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
		
		Paint p = new Paint();
		p.setColor(Color.BLACK);
		p.setAlpha(150);
		shape.draw(canvas, p);
		
		Paint paintLine = new Paint();
		paintLine.setColor(Color.WHITE);
		paintLine.setStrokeWidth(2);
		paintLine.setStyle(Paint.Style.STROKE);

		// The lines run from 8 to 22 on each axis whatever the drawable's bounds are, which
		// centres the X only in a 30 by 30 box.
		canvas.drawLine(8, 8, 22, 22, paintLine);
		canvas.drawLine(8, 22, 22, 8, paintLine);

		

		
	}
}
