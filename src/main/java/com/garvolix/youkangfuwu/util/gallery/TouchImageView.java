/*
 * Image view that fits its drawable to the view, then lets the user pinch to zoom between 1 and
 * maxScale and drag the zoomed image. Every change goes through the shared matrix: fitImage
 * rebuilds it, the scale and scroll callbacks apply relative changes, and fixTranslation then
 * re-centers or clamps it so no gap shows at an edge. canScrollHorizontally reports room left to
 * pan, so a parent that asks it pages only once the image edge is reached.
 */
package com.garvolix.youkangfuwu.util.gallery;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、放大后拖动的ImageView；放大时先拖图片再翻页
 */
public class TouchImageView extends ImageView {
	private Matrix matrix = new Matrix();
	/**
	 * Scratch array for Matrix.getValues, reused on each gesture step.
	 */
	private float[] values = new float[9];
	private float scale = 1f;// 相对适应屏幕的缩放
	private float maxScale = 3f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Example: scale 2.8 with a detector factor of 1.2 gives 3.36, bounded to 3 by
				// maxScale, so the matrix is scaled by 3/2.8, about 1.07, around the focus point.
				float newScale = MathUtils.clamp(scale * detector.getScaleFactor(), 1f, maxScale);
				float factor = newScale / scale;
				scale = newScale;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				fixTranslation();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// At scale 1 the image fits on both axes, so fixTranslation re-centers it and the
				// drag has no visible effect.
				matrix.postTranslate(-distanceX, -distanceY);
				fixTranslation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Routes a tap to performClick, so click listeners still fire although
				// onTouchEvent consumes every event.
				return performClick();
			}
		});
	}

	public void setMaxScale(float maxScale) {
		this.maxScale = maxScale;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	// 图片居中适应控件
	private void fitImage() {
		Drawable d = getDrawable();
		// matrix is still null when ImageView's constructor sets a drawable from XML, because
		// field initializers run after super(); a width of 0 means no layout yet, and
		// onSizeChanged calls again once there is one.
		if (d == null || matrix == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		float w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
		// Example: a 500x1000 image in a 1080x1920 view gives fit 1.92, a 960x1920 image and an x
		// offset of 60.
		float fit = Math.min(getWidth() / w, getHeight() / h);
		scale = 1f;
		matrix.reset();
		matrix.postScale(fit, fit);
		matrix.postTranslate((getWidth() - w * fit) / 2, (getHeight() - h * fit) / 2);
		setImageMatrix(matrix);
	}

	// 图片比控件小则居中，否则边缘不留空
	private void fixTranslation() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		matrix.getValues(values);
		float imgW = d.getIntrinsicWidth() * values[Matrix.MSCALE_X];
		float imgH = d.getIntrinsicHeight() * values[Matrix.MSCALE_Y];
		float dx = fixAxis(values[Matrix.MTRANS_X], imgW, getWidth());
		float dy = fixAxis(values[Matrix.MTRANS_Y], imgH, getHeight());
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	private float fixAxis(float trans, float imgSize, float viewSize) {
		if (imgSize <= viewSize) {
			// When the image is no larger than the view on this axis, returns the shift that
			// centers it.
			return (viewSize - imgSize) / 2 - trans;
		}
		// Otherwise keeps the offset between viewSize - imgSize and 0: with view 1080 and image
		// 2160, an offset of 100 shifts by -100 and -1200 shifts by 120.
		return MathUtils.clamp(trans, viewSize - imgSize, 0f) - trans;
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		Drawable d = getDrawable();
		// An unzoomed image never claims the scroll, so a swipe pages the parent.
		if (d == null || scale <= 1f) {
			return false;
		}
		matrix.getValues(values);
		float left = values[Matrix.MTRANS_X];
		float right = left + d.getIntrinsicWidth() * values[Matrix.MSCALE_X];
		// A negative direction asks about the left edge; the 1 px margin absorbs float rounding so
		// a flush edge reads as no room.
		return direction < 0 ? left < -1 : right > getWidth() + 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// Two fingers stop the parent from intercepting, so a pinch is not taken for a page swipe.
		if (event.getPointerCount() > 1 && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Pans only when no pinch is in progress; returning true keeps the rest of the gesture
		// coming here.
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		return true;
	}
}
