package com.garsalia.ytx.v4.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 裁剪头像的图片: the picture always covers the clip square in the middle of the view, the one that
 * ClipImageBorderView draws. Two fingers zoom it, a double tap zooms in or back, a drag moves it.
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener,
		View.OnTouchListener {
	/** 双击放大到的比例 */
	static final float DOUBLE_TAP_SCALE = 2.0f;
	private static final float MAX_SCALE = 4.0f;

	/** The scale at which the picture just covers the clip square; it zooms no smaller. */
	float initScale = 1.0f;
	/** 是否正在自动缩放 */
	boolean isAutoScale;
	final Matrix scaleMatrix = new Matrix();

	private final float[] matrixValues = new float[9];
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private int horizontalPadding;
	private boolean fitted;
	private int lastPointerCount;
	private float lastX;
	private float lastY;

	public ClipZoomImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, this);
		gestureDetector = new GestureDetector(context, new ZoomDoubleTapListener(this));
		setOnTouchListener(this);
	}

	public final void setHorizontalPadding(int padding) {
		this.horizontalPadding = padding;
	}

	final float getScale() {
		scaleMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		fitted = false;
		fit();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed || !fitted) {
			fit();
		}
	}

	private int clipSide() {
		return getWidth() - 2 * horizontalPadding;
	}

	/** Scales the picture so that it just covers the clip square, and centres it. */
	private void fit() {
		Drawable drawable = getDrawable();
		if (drawable == null || getWidth() == 0) {
			return;
		}
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		initScale = Math.max((float) clipSide() / width, (float) clipSide() / height);
		scaleMatrix.reset();
		scaleMatrix.postTranslate((getWidth() - width) / 2f, (getHeight() - height) / 2f);
		scaleMatrix.postScale(initScale, initScale, getWidth() / 2f, getHeight() / 2f);
		setImageMatrix(scaleMatrix);
		fitted = true;
	}

	/** Moves the picture back wherever it leaves part of the clip square uncovered. */
	final void checkBorder() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		scaleMatrix.mapRect(rect);
		float left = horizontalPadding;
		float top = (getHeight() - clipSide()) / 2f;
		float dx = 0;
		float dy = 0;
		if (rect.left > left) {
			dx = left - rect.left;
		} else if (rect.right < left + clipSide()) {
			dx = left + clipSide() - rect.right;
		}
		if (rect.top > top) {
			dy = top - rect.top;
		} else if (rect.bottom < top + clipSide()) {
			dy = top + clipSide() - rect.bottom;
		}
		scaleMatrix.postTranslate(dx, dy);
	}

	/** 剪切图片: what the clip square shows, at its size on the screen. */
	public final Bitmap clip() {
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		draw(new Canvas(bitmap));
		return Bitmap.createBitmap(bitmap, horizontalPadding, (getHeight() - clipSide()) / 2, clipSide(),
				clipSide());
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scale = getScale();
		float factor = detector.getScaleFactor();
		if (getDrawable() == null || isAutoScale) {
			return true;
		}
		// stays between initScale and MAX_SCALE
		factor = Math.max(initScale / scale, Math.min(factor, MAX_SCALE / scale));
		scaleMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
		checkBorder();
		setImageMatrix(scaleMatrix);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		scaleDetector.onTouchEvent(event);
		// a drag follows the middle of the fingers; a finger more or less starts it again
		float x = 0;
		float y = 0;
		int count = event.getPointerCount();
		for (int i = 0; i < count; i++) {
			x += event.getX(i) / count;
			y += event.getY(i) / count;
		}
		if (count != lastPointerCount) {
			lastPointerCount = count;
			lastX = x;
			lastY = y;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (!isAutoScale && getDrawable() != null) {
				scaleMatrix.postTranslate(x - lastX, y - lastY);
				checkBorder();
				setImageMatrix(scaleMatrix);
			}
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastPointerCount = 0;
			break;
		default:
			break;
		}
		return true;
	}
}
