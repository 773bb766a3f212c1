/*
 * Shows a bitmap that can be pinch-zoomed and panned. The drawn transform is baseMatrix, which
 * fits the bitmap inside the view, followed by suppMatrix, which holds user zoom and pan.
 * getImageViewMatrix combines the two, and setImageMatrix stores the result and redraws. Touches
 * go to the scale detector first and to the gesture detector only while no scale gesture is in
 * progress. Each zoom is capped at maxScale and followed by correctBounds, which centres the image
 * or pins its edges.
 */
package com.miritor.kidsfingerpaintingcoloring;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.TranslateAnimation;

public class ZoomableImageView extends View {
	ScaleGestureDetector scaleDetector;
	OnImageTouchedListener touchListener;
	
	private Bitmap bitmap;
	/**
	 * Rebuilt by fitBitmap on every layout and bitmap change.
	 */
	private Matrix baseMatrix = new Matrix();
	/**
	 * Its X scale is what getScale reports and what maxScale limits.
	 */
	private Matrix suppMatrix = new Matrix();
	/**
	 * Reused scratch matrix, so a value returned by getImageViewMatrix changes on the next call.
	 */
	private Matrix drawMatrix = new Matrix();
	// this is the image matrix
	private Matrix imageMatrix = new Matrix();
	private float[] matrixValues = new float[9];
	/**
	 * Set in onLayout and read by computeMaxScale and computeMinScale.
	 */
	private int viewWidth = -1;
	private int viewHeight = -1;
	/**
	 * A deferred setImageBitmap that the next onLayout runs once.
	 */
	private Runnable pendingLayout = null;
	private Runnable invalidateTask = null;
	private float maxScale;
	Runnable flingTask = null;
	private Paint paint;
	private GestureDetector gestureDetector;
	
	/**
	 * Time of the last filtered draw, used only on the non-hardware path of onDraw.
	 */
	private double lastDrawTime = 0.0;

	
    public ZoomableImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    /**
     * The dithered, filtered paint is used only for throttled draws in onDraw. A hardware layer is
     * requested on API 11 and above.
     */
    private void init(Context context) {
    	paint = new Paint();
    	paint.setDither(true);
    	paint.setFilterBitmap(true);
    	paint.setAntiAlias(true);

    	invalidateTask = new InvalidateRunnable(this);
    	this.scaleDetector = new ScaleGestureDetector(context, new ScaleGestureListener(this));
    	this.gestureDetector = new GestureDetector(context, new ZoomGestureListener(this));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * Each ratio is capped at 1, so the bitmap is scaled down but never up; the smaller ratio wins
     * and the result is centred. Example: a 500x800 view and a 1000x1000 bitmap give 0.5 and 0.8,
     * so the scale is 0.5 with a translate of (0, 150).
     */
    private void fitBitmap(Bitmap bitmap, Matrix matrix) {
    	float viewWidth = getWidth();
    	float viewHeight = getHeight();
    	float scale;

    	matrix.reset();

    	float widthScale = Math.min(viewWidth / bitmap.getWidth(), 1f);
    	float heightScale = Math.min(viewHeight / bitmap.getHeight(), 1f);

    	if (widthScale > heightScale) {
    		scale = heightScale;
    	} else {
    		scale = widthScale;
    	}

    	matrix.setScale(scale, scale);
   		matrix.postTranslate((viewWidth - scale * bitmap.getWidth()) / 2F, (viewHeight - scale * bitmap.getHeight()) / 2F);
    }

    private static void mapPoints(Matrix matrix, float[] dst) {
    	matrix.mapPoints(dst);
    }

    /**
     * With t = time / duration - 1, this returns start + end * (t^3 + 1): start at time 0 and
     * start + end at duration, so end is the total change.
     */
    final float easeOutCubic(float time, float start, float end, float duration) {
        return end * ( (time = time / duration - 1) * time * time + 1) + start;
    }

    /**
     * Returns 1 without reading the matrix when no bitmap is set.
     */
    protected float getMatrixScaleX(Matrix matrix) {
    	return this.bitmap != null ? this.getMatrixValue(matrix, Matrix.MSCALE_X) : 1f;
    }

    protected float getMatrixValue(Matrix matrix, int valueIndex) {
    	matrix.getValues(matrixValues);
    	return matrixValues[valueIndex];
    }

    public void zoomToCenter(float scale) {
    	float centerX = getWidth() / 2f;
    	float centerY = getHeight() / 2f;
    	zoomAt(scale, centerX, centerY);
    }

    protected void panBy(float dx, float dy) {
    	suppMatrix.postTranslate(dx, dy);
    }

    /**
     * scale is absolute, and only the upper bound is applied here. Example: at a current scale of
     * 2, a target of 3 posts a 1.5 scale about the given point, followed by a non-animated bounds
     * check.
     */
    protected void zoomAt(float scale, float centerX, float centerY) {
    	scale = scale > maxScale ? maxScale : scale;
    	float deltaScale = scale / getScale();
    	suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
    	setImageMatrix(getImageViewMatrix());
    	correctBounds(true, true, false);
    }

    /**
     * scalePerMs is the scale change per millisecond, and duration is in milliseconds. Going from 1
     * to 3 over 200 ms gives scalePerMs = 0.01.
     */
    protected void animateZoom(float scale, float centerX, float centerY, float duration) {
    	// The current scale is read before posting, so the runnable interpolates from where the
    	// zoom stands now.
    	float scalePerMs = (scale - getScale()) / duration;
    	float startScale = getScale();
    	long startTime = System.currentTimeMillis();

    	post(new ZoomAnimationRunnable(this, duration, startTime, startScale, scalePerMs, centerX, centerY));
    }

	/**
	 * Maps the bitmap's corners through the combined matrix. On each enabled axis it centres the
	 * image when it is smaller than the view, and otherwise closes any gap at the leading or
	 * trailing edge. Example: a view 400 wide and an image 300 wide at left 20 give deltaX = 50 -
	 * 20 = 30.
	 */
	protected void correctBounds(boolean vertical, boolean horizontal, boolean animate) {
    	if (this.bitmap == null) {
    		return;
    	}

        Matrix imageViewMatrix = this.getImageViewMatrix();
        float[] topLeft = new float[] {0, 0};
        float[] bottomRight = new float[] {this.bitmap.getWidth(), this.bitmap.getHeight()};

        mapPoints(imageViewMatrix, topLeft);
        mapPoints(imageViewMatrix, bottomRight);

    	float deltaX = 0;
    	float deltaY = 0;

    	float width;
    	float height;
    	float left;
    	float top;

        height = bottomRight[1] - topLeft[1];
        width = bottomRight[0] - topLeft[0];

        left = topLeft[0];
        top = topLeft[1];

    	if (horizontal) {
    		int viewWidth = this.getWidth();

    		if (width < viewWidth) {
    			deltaX = ((viewWidth - width) / 2) - left;
    		} else if (left > 0) {
    			deltaX = -left;
    		} else if (left + width < viewWidth) {
    			deltaX = viewWidth - (left + width);
    		}
    	}

    	if (vertical) {
    		int viewHeight = this.getHeight();
    		if (height < viewHeight) {
                deltaY = ((viewHeight - height) / 2) - top;
            } else if (top > 0) {
                deltaY = -top;
            } else if (top + height < viewHeight) {
                deltaY = viewHeight - (top + height);
            }
    	}

    	this.panBy(deltaX, deltaY);

    	if (animate) {
    		// The matrix already holds the shift, so the animation starts at minus the delta and
    		// slides to zero.
    		TranslateAnimation translateAnimation = new TranslateAnimation(-deltaX, 0, -deltaY, 0);
    		translateAnimation.setStartTime(SystemClock.elapsedRealtime());
    		translateAnimation.setDuration(250);
    		setAnimation(translateAnimation);
    	}

    	this.setImageMatrix(this.getImageViewMatrix());
    }

    /**
     * Removing the previous task first means a new fling replaces one still running.
     */
    protected void startFling(float distanceX, float distanceY, float duration) {
    	long startTimeInMillis = System.currentTimeMillis();
    	removeCallbacks(flingTask);
    	flingTask = new FlingAnimator(this, duration, startTimeInMillis, distanceX, distanceY);
    	this.post(flingTask);
    }

    /**
     * Example: a 2000x1000 bitmap in a 500x800 view gives max(4, 1.25) * 16 = 64.
     */
    protected float computeMaxScale() {
    	if (this.bitmap == null) {
    		return 1f;
    	}

    	float scaleX = (float) this.bitmap.getWidth() / (float) viewWidth;
    	float scaleY = (float) this.bitmap.getHeight() / (float) viewHeight;

    	return Math.max(scaleX, scaleY) * 16;
    }

    /**
     * Takes the smaller view-to-bitmap ratio, floored at 1; the same bitmap in the same view gives
     * min(0.25, 0.8), so 1. It is applied on top of baseMatrix's fit.
     */
    public float computeMinScale() {
    	if (this.bitmap == null) {
    		return 1f;
    	}

    	float scaleX = (float) viewWidth / (float) this.bitmap.getWidth();
    	float scaleY = (float) viewHeight/ (float) this.bitmap.getHeight() ;

    	float minScale = Math.min(scaleX, scaleY);

    	return Math.max(minScale, 1f);
    }

    public Bitmap getImageBitmap() {
    	return this.bitmap;
    }

    protected Matrix getImageViewMatrix() {
    	drawMatrix.set(baseMatrix);
    	drawMatrix.postConcat(suppMatrix);
    	return drawMatrix;
    }

    /**
     * User zoom only; the base fit scale is not included.
     */
    public float getScale() {
    	return this.getMatrixScaleX(suppMatrix);
    }

    @Override
	protected void onDraw(Canvas canvas) {
    	// With a hardware layer the bitmap is drawn without the paint. Otherwise a filtered draw
    	// happens at most once every 250 ms; draws in between are unfiltered and schedule an
    	// invalidate 250 ms later, so a filtered frame follows once drawing settles.
    	if (this.bitmap != null && !this.bitmap.isRecycled()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && this.getLayerType() == LAYER_TYPE_HARDWARE) {
				canvas.drawBitmap(this.bitmap, imageMatrix, null);
			} else {
				if (System.currentTimeMillis() - lastDrawTime > 250) {
					canvas.drawBitmap(this.bitmap, imageMatrix, paint);
					lastDrawTime = System.currentTimeMillis();
				} else {
					canvas.drawBitmap(this.bitmap, imageMatrix, null);

					removeCallbacks(invalidateTask);
					postDelayed(invalidateTask, 250);
				}
			}
    	}
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is stored before the pending task runs, because that task's computeMaxScale and
        // computeMinScale read these fields.
        viewWidth = right - left;
        viewHeight = bottom - top;
        if (pendingLayout != null) {
        	// pendingLayout is cleared before the run, so a task that defers again stays queued.
        	Runnable runnable = pendingLayout;
        	pendingLayout = null;
        	runnable.run();
        }
        // The fit is redone on every layout while suppMatrix keeps the user's zoom and pan.
        if (this.bitmap != null) {
        	this.fitBitmap(this.bitmap, baseMatrix);
        	this.setImageMatrix(this.getImageViewMatrix());
        }
    }

    @Override
	public boolean onTouchEvent(MotionEvent event) {
    	if (this.bitmap != null) {
    		this.scaleDetector.onTouchEvent(event);

    		if (!this.scaleDetector.isInProgress()) {
        		this.gestureDetector.onTouchEvent(event);
    		}
    	}

    	// Always returns true, so the view keeps receiving the rest of each gesture even when no
    	// bitmap is set.
    	return true;
    }

    public void setImageBitmap(Bitmap bitmap) {
    	int viewWidth = getWidth();

    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && bitmap != null && bitmap.getHeight() > 1800) {
        	this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    	}

    	// Not laid out yet: apply the bitmap once onLayout runs
    	if (viewWidth <= 0) {
    		pendingLayout = new SetBitmapRunnable(this, bitmap);
    		return;
    	}

    	// maxScale is computed from the new bitmap before zoomToCenter, so the clamp uses the new
    	// limits. A null bitmap gives 1 for both the maximum and the minimum.
    	if (bitmap != null) {
    		fitBitmap(bitmap, this.baseMatrix);
    		this.bitmap = bitmap;
    	} else {
    		baseMatrix.reset();
    		this.bitmap = bitmap;
    	}

    	suppMatrix.reset();
    	setImageMatrix(getImageViewMatrix());
    	this.maxScale = computeMaxScale();
    	zoomToCenter(computeMinScale());
    }

    public void setImageMatrix(Matrix matrix) {
    	// An identity matrix is treated as null, and Matrix.set(null) resets to identity.
    	// invalidate runs only when the stored matrix actually changes.
    	if (matrix != null && matrix.isIdentity()) {
    		matrix = null;
    	}

    	if (matrix == null && !this.imageMatrix.isIdentity() || matrix != null && !this.imageMatrix.equals(matrix)) {
    		this.imageMatrix.set(matrix);
    		invalidate();
    	}
    }

	public void setOnImageTouchedListener(OnImageTouchedListener listener) {
		this.touchListener = listener;
	}
}
