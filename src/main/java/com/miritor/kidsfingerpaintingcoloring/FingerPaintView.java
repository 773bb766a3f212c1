/*
 * Turns touches into painting on an off-screen bitmap that the view draws, zoomed or not. Each
 * touch point is mapped through zoomState into bitmap coordinates, and controlType then picks what
 * happens. Draw and erase build a Path that onDraw previews and the release commits, while dots
 * and fills write straight into the bitmap. Zoom modes move zoomState and overlayZoomState
 * together and show the matching crop of the overlay in the coloring book's outline view.
 * initBitmap (run from onSizeChanged) and setColoringBook must both come before the first touch,
 * and history keeps stroke paths and bitmap snapshots for undo.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Canvas for finger painting. Strokes, dots and fills go into paintingBitmap, which is sized to the
 * view, and each touch is handled according to controlType.
 */
public class FingerPaintView extends ZoomableImageView implements View.OnTouchListener {
    private boolean overlaySet = false;
    /**
     * Every bitmap created here uses this 16-bit-per-pixel format.
     */
    public final static Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_4444;
    private final Paint bitmapPaint = new Paint();
    private final Paint eraserPaint = new Paint();
    private final Paint brushPaint = new Paint();
    /**
     * Paint for the stroke in progress, used both for the preview in onDraw and when the stroke is
     * committed; ACTION_DOWN sets it to the brush or the eraser.
     */
    private Paint currentPaint = null;
    private ColoringBook coloringBook;
    private UndoStack history = new UndoStack();
    private int pencilSize = 10;
    private Bitmap paintingBitmap;
    private Canvas canvas;
    private Path path;
    private int touchX;
    private int touchY;
    private int color;
    /**
     * Last point added to the path, in bitmap coordinates; it serves as the control point of the
     * next curve segment.
     */
    private int lastX;
    private int lastY;
    private int width;
    private int height;
    ControlType controlType;
    /**
     * Destination rectangle for the zoomed bitmap in onDraw, covering the whole view.
     */
    private final Rect viewRect = new Rect();
    private ViewportRect zoomState = new ViewportRect();
    /**
     * Kept at the same center and scale as zoomState, so the outline crop lines up with the
     * painted area.
     */
    private ViewportRect overlayZoomState = new ViewportRect();
    PixelGrid overlay;
    Bitmap overlayBitmap;
    
    public FingerPaintView(Context context) {
        super(context);        
        setOnTouchListener(this);
    }

    /**
     * Uses integer division, for example scale 2, left 100 and view x 301 give 301/2 + 100 = 250.
     */
    private int toBitmapX(int x) {
        return x / zoomState.getScale() + zoomState.getLeft();
    }

    private static void showBitmap(final ImageView imageView, final Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    private int toBitmapY(int y) {
        return y / zoomState.getScale() + zoomState.getTop();
    }

    /**
     * Covers the whole canvas, so canvas must already exist.
     */
    private void fillWhite() {
        Paint viewPaint = new Paint(Paint.DITHER_FLAG);

        viewPaint.setColor(Color.WHITE);
        viewPaint.setAntiAlias(true);
        canvas.drawPaint(viewPaint);
    }

    /**
     * Drops references and the undo history; initBitmap has to run again before the view can draw
     * or take touches.
     */
    public void releaseBitmap() {
        paintingBitmap = null;
        canvas = null;
        history.clear();
    }

    /**
     * Every size change builds a fresh white bitmap, empties the history and resets the tool to
     * FILL. Stroke widths are twice pencilSize because pencilSize acts as a radius, the same
     * radius DOTDRAW uses, so size 10 gives 20-pixel strokes and 20-pixel dots.
     */
    public void initBitmap(int w, int h) {
        width = w;
        height = h;

        viewRect.left = 0;
        viewRect.top = 0;
        viewRect.right = w-1;
        viewRect.bottom = h-1;

        paintingBitmap = Bitmap.createBitmap(width, height, bitmapConfig);
        canvas = new Canvas(paintingBitmap);
        fillWhite();
        history.clear();
        controlType = ControlType.FILL;

        eraserPaint.setColor(Color.WHITE);
        eraserPaint.setAntiAlias(true);
        eraserPaint.setDither(true);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeWidth(pencilSize*2);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);

        brushPaint.setAntiAlias(true);
        brushPaint.setDither(false);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeWidth(pencilSize*2);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        currentPaint = brushPaint;

        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(false);

        path = new Path();

        // Lets the viewport know the bitmap's dimensions.
        zoomState.setImage(paintingBitmap);
    }

    /**
     * Takes the last entry off the history, then rebuilds the picture by painting white and
     * replaying what remains at the origin.
     */
    public void redrawHistory() {
        history.undo();
        fillWhite();
        history.draw(canvas, 0, 0, bitmapPaint);
        this.invalidate();
    }

    public void resetBitmap() {
        if (paintingBitmap != null) {
            paintingBitmap.recycle();
        }

        // With no known size there is nothing to rebuild.
        if (width == 0 || height == 0) {
            return;
        }

        paintingBitmap = Bitmap.createBitmap(width, height, bitmapConfig);
        canvas = new Canvas(paintingBitmap);
        history.clear();

        Paint viewPaint = new Paint(Paint.DITHER_FLAG);
        viewPaint.setColor(Color.WHITE);
        viewPaint.setAntiAlias(true);
        canvas.drawPaint(viewPaint);

        // Both viewports return to scale 1.
        zoomState.setCenterAndScale(1, 1, 1);
        overlayZoomState.setCenterAndScale(1, 1, 1);
        this.invalidate();
    }

    /**
     * Frees the painting, the overlay bitmap and its pixel grid, and clears the history.
     */
    public void recycleBitmaps() {
        if (paintingBitmap != null) {
            paintingBitmap.recycle();
        }
        history.clear();
        canvas = null;

        if (overlayBitmap != null) {
            overlayBitmap.recycle();
        }

        if (overlay != null) {
            overlay.release();
        }
    }

    public Bitmap getBitmap() {
        return paintingBitmap;
    }

    public int getBitmapHeight() {
        return paintingBitmap.getHeight();
    }

    public int getBitmapWidth() {
        return paintingBitmap.getWidth();
    }

    public ControlType getControlType() {
        return controlType;
    }

    public int getPencilSize() {
        return pencilSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At scale 1, bitmap and view pixels coincide. Otherwise the zoomed source rectangle is
        // stretched over the whole view, and the stroke preview below is mapped the same way.
        int saved = canvas.save();
        if (zoomState.getScale() == 1) {
            canvas.drawBitmap(paintingBitmap, 0, 0, bitmapPaint);
        } else {
            canvas.drawBitmap(paintingBitmap, zoomState.toRect(), viewRect, bitmapPaint);
            // Scaling and then translating maps a bitmap point p to view (p - left) * scale, the
            // inverse of toBitmapX. With left 100 and scale 2, point 250 is drawn at 300.
            canvas.scale(zoomState.getScale(), zoomState.getScale());
            canvas.translate(-zoomState.getLeft(), -zoomState.getTop());
        }
        canvas.drawPath(path, currentPaint);
        canvas.restoreToCount(saved);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change replaces the bitmap, so earlier painting is lost.
        initBitmap(w, h);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The overlay is taken from the coloring book's rendered scene only once, on the first
        // touch.
        if (!overlaySet) {
            overlaySet = true;
            this.setOverlay(coloringBook.renderScene());
        }
        int action = event.getAction();
        touchX = (int) event.getX();
        touchY = (int) event.getY();

        int bx = touchX;
        int by = touchY;

        // At scale 1, view and bitmap coordinates are the same.
        if (zoomState.getScale() != 1) {
            bx = toBitmapX(touchX);
            by = toBitmapY(touchY);
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (controlType == ControlType.DOTDRAW) {
                    // Dots go straight into the bitmap with bitmapPaint, which carries the current
                    // color.
                    canvas.drawCircle(bx, by, pencilSize, bitmapPaint);
                    invalidate();
                    break;
                }
                if (controlType == ControlType.FILL) {
                    // The fill starts at the touched bitmap point and gets the overlay grid along
                    // with the bitmap.
                    FloodFill.create(paintingBitmap, bitmapPaint, overlay).floodFill(bx, by, color);
                    invalidate();
                    break;
                }
                if (controlType == ControlType.DRAW || controlType == ControlType.ERASE) {
                    path.reset();
                    path.moveTo(bx, by);
                    lastX = bx;
                    lastY = by;
                    switch (controlType) {
                        case DRAW: currentPaint = brushPaint; break;
                        case ERASE: currentPaint = eraserPaint; break;
                    }
                } else if (controlType == ControlType.ZOOM1X) {
                    // At 1x the full outline drawable is loaded again by resource name, not
                    // cropped from the overlay.
                    coloringBook.outlineView.setImageResource(coloringBook.getResources().getIdentifier(coloringBook.currentImageName, "drawable", "com.miritor.kidsfingerpaintingcoloring"));
                    zoomState.setCenterAndScale(bx, by, 1);
                    overlayZoomState.setCenterAndScale(bx, by, 1);
                } else if (controlType == ControlType.ZOOM2X) {
                    zoomState.setCenterAndScale(bx, by, 2);
                    overlayZoomState.setCenterAndScale(bx, by, 2);
                    // Crops the overlay at the new center and scale and shows that crop in the
                    // outline view.
                    Rect rect = overlayZoomState.toRect();
                    showBitmap(coloringBook.outlineView, Bitmap.createBitmap(overlayBitmap, rect.left, rect.top, rect.width(), rect.height()));
                } else if (controlType == ControlType.ZOOM4X) {
                    zoomState.setCenterAndScale(bx, by, 4);
                    overlayZoomState.setCenterAndScale(bx, by, 4);
                    Rect rect = overlayZoomState.toRect();
                    showBitmap(coloringBook.outlineView, Bitmap.createBitmap(overlayBitmap, rect.left, rect.top, rect.width(), rect.height()));
                }

                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                if (controlType == ControlType.DOTDRAW) {
                    canvas.drawCircle(bx, by, pencilSize, bitmapPaint);
                }
                if (controlType == ControlType.DRAW || controlType == ControlType.ERASE) {
                    float dx = Math.abs(bx - lastX);
                    float dy = Math.abs(by - lastY);
                    // If the finger moved less than 3 pixels on both axes, no segment is added,
                    // which keeps jitter out of the path. Each curve bends at the last point and
                    // ends at the midpoint, so last (10,10) and new (20,14) give
                    // quadTo(10,10,15,12).
                    if (dx >= 3 || dy >= 3) {
                        path.quadTo(lastX, lastY, (bx + lastX)/2, (by + lastY)/2);
                        lastX = bx;
                        lastY = by;
                    }
                }

                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                if (controlType == ControlType.DRAW || controlType == ControlType.ERASE) {
                    // The curves end at midpoints, so this closes the gap to the last recorded
                    // point.
                    path.lineTo(lastX, lastY);
                    canvas.drawPath(path, currentPaint);
                    history.addPath(path, currentPaint);
                    // A new Path replaces this one instead of resetting it, so the object passed
                    // to history is left unchanged by the next stroke.
                    path = new Path();
                } else {
                    // Keep a snapshot for undo and continue drawing on a copy
                    history.pushBitmap(paintingBitmap);
                    // This branch runs for every other control type, zoom taps included, so each
                    // such release pushes a snapshot. The snapshot is kept, and later drawing goes
                    // onto a new copy.
                    Bitmap back = paintingBitmap;
                    paintingBitmap = Bitmap.createBitmap(width, height, bitmapConfig);
                    canvas = new Canvas(paintingBitmap);
                    canvas.drawBitmap(back, 0, 0, bitmapPaint);
                }

                invalidate();
                break;

            default:
                // Other actions only redraw; the path in progress stays as it is.
                invalidate();
                break;
        }
        
        return true;
    }

    public void setColor(int color) {
        // Only dots, fills and the brush take the new color; the eraser stays white.
        bitmapPaint.setColor(color);
        brushPaint.setColor(color);
        this.color = color;
    }

    public void setColoringBook(ColoringBook coloringBook) {
        this.coloringBook = coloringBook;
    }

    public void setControlType(ControlType controlType) {
        this.controlType = controlType;
    }

    public void setOverlay(Bitmap overlayBitmap) {
        // Recycles the previous overlay bitmap and releases its grid before the new one takes
        // their place.
        if (this.overlayBitmap != null) {
            this.overlayBitmap.recycle();
            overlay.release();
        }
        this.overlayBitmap = overlayBitmap;
        overlay = new PixelGrid(this.overlayBitmap);
        overlayZoomState.setImage(this.overlayBitmap);
        // The overlay viewport takes its image height from the painting's viewport.
        overlayZoomState.setImageHeight(zoomState.getImageHeight());
    }

    public void setPencilSize(int pencilSize) {
        // Updates the paints that already exist; initBitmap applies the same doubling again.
        this.pencilSize = pencilSize;
        brushPaint.setStrokeWidth(pencilSize*2);
        eraserPaint.setStrokeWidth(pencilSize*2);
    }
}
