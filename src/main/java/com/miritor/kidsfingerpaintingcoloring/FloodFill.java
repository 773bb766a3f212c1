/*
 * Fills the connected region whose pixels share the seed pixel's colour and where the mask reads
 * zero. It works on a PixelGrid copy of the bitmap, driven by a queue of horizontal segments.
 * floodFill paints the seed row with fillSpan, then uses scanRow to queue the runs it finds in the
 * rows above and below each segment. Its finally block draws the grid back onto the bitmap and
 * drops the grid and canvas. Each instance is therefore good for one fill only.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class FloodFill {
    private Bitmap bitmap;
    private PixelGrid mask;
    private PixelGrid pixels;
    private Canvas canvas;
    private Paint paint;

    private FloodFill() {
    }

    /**
     * The mask is read at the same x and y as the bitmap, so its grid needs the same width.
     */
    public static FloodFill create(Bitmap bitmap, Paint paint, PixelGrid mask) {
        if (bitmap == null) throw new RuntimeException("bitmap is required for fill");

        FloodFill floodFill = new FloodFill();
        floodFill.bitmap = bitmap;
        floodFill.mask = mask;
        floodFill.canvas = new Canvas(floodFill.bitmap);
        floodFill.paint = paint;
        floodFill.pixels = new PixelGrid(bitmap);

        return floodFill;
    }

    /**
     * Spreads left from x - 1 and right from x while a pixel equals targetColor and the mask is
     * zero, writing the paint's colour. Example: a matching run at columns 3 to 7 and x = 5 gives
     * segment 3..7. If x itself does not match, maxX stays x.
     */
    public Segment fillSpan(int x, int y, int targetColor, int fillColor) {
        int minX = x;
        int maxX = x;

        for (int x1 = x - 1; x1 >= 0; --x1) {
            if (this.pixels.getPixel(x1, y) != targetColor || mask.getPixel(x1,y) != 0) break;
            this.pixels.paintPixel(x1, y, this.paint);
            minX = x1;
        }

        for (int x1 = x; x1 < this.bitmap.getWidth(); x1++) {
            if (this.pixels.getPixel(x1, y) != targetColor ||  mask.getPixel(x1,y) != 0) break;
            this.pixels.paintPixel(x1, y, this.paint);
            maxX = x1;
        }

        return Segment.create(minX, maxX, y);
    }

    /**
     * Walks the parent's x range in the neighbouring row and starts a fillSpan at each matching
     * pixel. x then jumps to that span's end, so the span is not scanned twice. A span may reach
     * beyond the parent's range.
     */
    public List scanRow(int targetColor, int fillColor, Segment segment) {
        List segments = new ArrayList();
        for (int x = segment.getStartX(); x <= segment.getEndX() && x < this.bitmap.getWidth(); ++x) {
        	// An exception at one x is logged with its coordinates, and the scan continues with
        	// the next x.
        	try {
		    	if (this.pixels.getPixel(x, segment.getY()) != targetColor ||  mask.getPixel(x, segment.getY()) != 0) {
		    		continue;
		    	}

		    	Segment fill = fillSpan(x, segment.getY(), targetColor, fillColor);
		    	segments.add(fill);
		        x = fill.getEndX();
        	}
        	catch(Exception ex) {
        		Log.e("ColoringBook", "x:" + x + "  y:" + segment.getY());
        	}
        }

        return segments;
    }

    public void floodFill(int x, int y, int fillColor) {
    	try {
    		if (x < 0 || x >= this.bitmap.getWidth() || y < 0 || y >= this.bitmap.getHeight()) {
    			return;
    		}

	        int targetColor = this.pixels.getPixel(x, y);
	        // A seed that already holds fillColor, or that is masked, fills nothing, but the
	        // finally block still writes back and releases.
	        if (targetColor != fillColor && mask.getPixel(x,y) == 0) {
	            Queue segments = new LinkedList();
	            Segment segment = fillSpan(x, y, targetColor, fillColor);
	            // Painted pixels stop matching targetColor whenever the paint colour differs from
	            // it, so the queue eventually drains and the loop breaks.
	            do {
	                if (segment.getY() > 0) {
	                    segments.addAll(scanRow(targetColor, fillColor, segment.getRowAbove()));
	                }
	
	                if (segment.getY() < this.bitmap.getHeight() - 1) {
	                    segments.addAll(scanRow(targetColor, fillColor, segment.getRowBelow()));
	                }
	
	                if (segments.isEmpty()) {
	                    break;
	                }
	
	                segment = (Segment) segments.remove();
	            } while (true);
	        }
    	} finally {
    		// Copies the whole grid with a stride of one bitmap row. Afterwards pixels is null, so
    		// this instance cannot fill again.
    		this.canvas.drawBitmap(pixels.getPixels(), 0, this.bitmap.getWidth(), 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), true, this.paint);
    		this.canvas = null;
    		this.pixels.release();
    		this.pixels = null;
    	}
    }
}
