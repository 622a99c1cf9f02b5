/*
 * Shows an image that the user can drag with one finger and resize with two, and reports a short
 * tap to an OnSingleTapListener. onTouchEvent runs a small state machine over TouchMode: a press
 * enters DRAG, a second pointer enters ZOOM, and lifting a pointer returns to NONE. Dragging moves
 * the view only along axes where zooming has left it covering the whole screen. The zoom limits
 * come from the bitmap passed to setImageBitmap. Clamping and the cover checks compare against
 * screen width and height, which stay 0 until their setters are called. If a shrink leaves the
 * view covering neither axis, lifting a finger starts a FrameResetTask from the current frame.
 */
package com.garsalia.ytx.v4.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.garsalia.frame.log.Logger;

/**
 * 大头像预览ImageView,增加了拖拽和缩放的功能
 * 
 */

public class DragImageView extends ImageView {

	/** 屏幕宽度 */
	private int screenWidth;
	/** 屏幕高度 */
	private int screenHeight;

	/** 图片真实的宽度，非像素密度 */
	private int bitmapWidth;
	/** 图片真实的高度，非像素密度 */
	private int bitmapHeight;

	/** 图片方框的最大宽度，方框的大小是计算出来的^_^，最大就是平铺3次 */
	private int maxWidth;
	/** 图片方框的最大高度 */
	private int maxHeight;

	/** 图片框子的最小宽度 */
	private int minWidth;
	/** 图片框子的最小高度，这个基本上没有用 */
	private int minHeight;

	/** 可视方框的起始上边界 */
	private int frameTop;
	/** 可视方框的起始右边界 */
	private int frameRight;
	/** 可视方框的起始下边界 */
	private int frameBottom;
	/** 可视方框的起始左边界 */
	private int frameLeft;

	/** 手指下压的时候，纵坐标相对于View的偏移量 */
	private int touchOffsetY;
	/** 手指下压的时候，横坐标相对于View的偏移量 */
	private int touchOffsetX;

	/** 上次触摸点在屏幕上的横坐标 */
	private int downRawX;
	/** 上次触摸点在屏幕上的纵坐标 */
	private int downRawY;

	/**
	 * View-local coordinates of the press and the release, compared in ACTION_UP to tell a tap
	 * from a drag.
	 */
	int downX;
	int downY;
	int upX;
	int upY;

	/**
	 * -1 means no layout has happened yet; onLayout fills these once and never again.
	 */
	@SuppressWarnings("ucd")
	int initTop = -1;

	@SuppressWarnings("ucd")
	int initRight = -1;

	@SuppressWarnings("ucd")
	int initBottom = -1;

	@SuppressWarnings("ucd")
	int initLeft = -1;

	/** 当前是否禁用触摸 */
	private boolean touchLocked = false;

	/**
	 * True from a press until the release or until touchUpTimer fires; TouchUpTimerTask reads and
	 * clears it.
	 */
	boolean mIsWaitUpEvent = false;

	/** 触摸事件的状态，包括拖拽/缩放 */
	private TouchMode touchMode = TouchMode.NONE;

	/** 图片高度是否覆盖整个屏幕高度，覆盖时才允许垂直拖拽 */
	@SuppressWarnings("ucd")
	private boolean verticallyBounded = false;

	/** 图片宽度是否覆盖整个屏幕宽度，覆盖时才允许水平拖拽 */
	@SuppressWarnings("ucd")
	private boolean horizontallyBounded = false;

	/** 是否需要回调到定点 */
	private boolean needsReset = false;

	/**
	 * Ratio of the current two-finger distance to the previous one: above 1 means spreading, below
	 * 1 means pinching.
	 */
	private float zoomScale;

	/** 上次比较时两指间的距离 */
	private float zoomStartDistance;
	/** 每移动一次，都需要把这次的距离刷新一下，作为下次比较的non-first的值 */
	private float zoomCurrentDistance;

	/** 单击限时 */
	private static final int CLICK_LIMIT_DURAION = 100;

	private OnSingleTapListener clickListener;

	Activity mActivity;

	/**
	 * Posted on each press with the CLICK_LIMIT_DURAION delay and removed again on a tap release.
	 */
	Runnable touchUpTimer = new TouchUpTimerTask(this);

	private FrameResetTask resetTask;

	/**
	 * Distance between the first two pointers, so the event must hold at least two; pointers at
	 * (0,0) and (30,40) give 50.
	 */
	private static float getPointerDistance(final MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	public final void setScreenWidth(final int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public DragImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public DragImageView(final Context context) {
		super(context);
	}

	/**
	 * 设置对应于这个View的Activity
	 * 
	 * @param activity
	 */
	public final void setActivity(final Activity activity) {
		this.mActivity = activity;
	}

	public final void setClickListener(
			final OnSingleTapListener listener) {
		this.clickListener = listener;
	}

	/**
	 * While true, onTouchEvent consumes and ignores every event.
	 */
	public final void setLoading(final boolean locked) {
		touchLocked = locked;
	}

	public final void setScreenHeight(final int screenHeight) {
		this.screenHeight = screenHeight;
	}

	@Override
	protected void onLayout(final boolean changed, final int left, final int top,
			final int right, final int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// 只记录首次布局时的位置
		if (initTop == -1) {
			initTop = top;
			initLeft = left;
			initBottom = bottom;
			initRight = right;
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		int newLeft;
		int newRight;
		int newTop;
		int newBottom;

		// Locked touches still return true, so the events are swallowed rather than passed on.
		if (this.touchLocked) {
			return true;
		}

		// Masking strips the pointer index, so POINTER_DOWN and POINTER_UP match whichever finger
		// caused them.
		switch ((event.getAction() & MotionEvent.ACTION_MASK)) {
		// 首次按下
			case MotionEvent.ACTION_DOWN: {

				this.touchMode = TouchMode.DRAG;
				// 记录首次，用来计算偏移
				downRawX = (int) event.getRawX();
				downRawY = (int) event.getRawY();

				touchOffsetX = (int) event.getX();
				touchOffsetY = downRawY - getTop();

				downX = (int) event.getX();
				downY = (int) event.getY();
				System.out.println("首次+" + downX + "mDownY" + downY);

				// 等待UP事件
				mIsWaitUpEvent = true;
				// 设定一个稍后的消息，用来检测是否是UP事件
				this.postDelayed(touchUpTimer, CLICK_LIMIT_DURAION);
				break;
			}
			// 放开
			case MotionEvent.ACTION_UP: {
				upX = (int) event.getX();
				upY = (int) event.getY();
				// A release within 3 px of the press on both axes counts as a tap: a press at
				// (100,200) and a release at (102,197) is a tap, while a release at (105,200) is
				// not.
				if (Math.abs(upX - downX) <= 3 && Math.abs(upY - downY) <= 3) {
					if (this.touchMode != TouchMode.ZOOM) {// 排除缩放引起的误差
						mIsWaitUpEvent = false;
						// 移除
						this.removeCallbacks(touchUpTimer);
						if (clickListener != null) {
							clickListener.onSingleTap();
						}
					}
					// Only a tap-sized release resets the mode; a longer release leaves it until
					// the next press.
					this.touchMode = TouchMode.NONE;
				} else {
					mIsWaitUpEvent = false;
					this.removeCallbacks(touchUpTimer);
					Logger.debug("DragImageView",
							"The touch down and up distance too far:cancel the click");
				}
				break;
			}
			case MotionEvent.ACTION_MOVE:
				// 如果为拖拽状态
				if (this.touchMode == TouchMode.DRAG) {
					// 计算新的左上右下坐标
					newLeft = downRawX - touchOffsetX;
					// The new edges keep the view's current width and height.
					newRight = downRawX + getWidth() - touchOffsetX;

					newTop = downRawY - touchOffsetY;
					newBottom = downRawY - touchOffsetY + getHeight();

					// When the view covers the screen width, the clamp stops the left edge going
					// right of 0 and the right edge going left of screenWidth. With screenWidth
					// 1080 and width 1500, a newLeft of 40 becomes 0..1500. If both checks fire,
					// the second wins. When the view does not cover the width, it keeps its
					// current horizontal position.
					if (this.horizontallyBounded) {
						if (newLeft >= 0) {
							newLeft = 0;
							newRight = getWidth();
						}
						if (newRight <= screenWidth) {
							newLeft = screenWidth - getWidth();
							newRight = screenWidth;
						}
					} else {
						newLeft = getLeft();
						newRight = getRight();
					}

					if (this.verticallyBounded) {
						if (newTop >= 0) {
							newTop = 0;
							newBottom = getHeight();
						}

						if (newBottom <= screenHeight) {
							newTop = screenHeight - getHeight();
							newBottom = screenHeight;
						}
					} else {
						newTop = getTop();
						newBottom = getBottom();
					}

					// 仅在某个方向可拖拽时才进行移动，否则不用移动
					if (this.horizontallyBounded || this.verticallyBounded) {
						this.layout(newLeft, newTop, newRight, newBottom);
					}

					// 移动结束之后，把downRawY设为此次移动时的终点，这样就形成一个连续不断的拖拽过程，在Android设备上不能把一次拖拽看成是从down到up，中间是连贯的
					downRawX = (int) event.getRawX();
					downRawY = (int) event.getRawY();
				} else if (this.touchMode == TouchMode.ZOOM) {
					this.zoomCurrentDistance = getPointerDistance(event);
					// Changes of 5 px or less are ignored, and the baseline moves only after a
					// larger step, so small jitter adds up until it crosses the threshold.
					if (Math.abs(zoomCurrentDistance - zoomStartDistance) > 5f) {
						// 相对于上次两指距离的缩放比例
						this.zoomScale = zoomCurrentDistance / zoomStartDistance;

						float temptime = this.zoomScale;

						// Each edge moves by a quarter of the size change. Width 800 and scale 1.2
						// give deltaX 40, so the width grows by 80, half of what the ratio alone
						// would give.
						int deltaX = (int) (getWidth() * Math.abs(1 - temptime)) / 4;
						int deltaY = (int) (getHeight() * Math.abs(1 - temptime)) / 4;
						// 如果图片放大倍数不够并且没有超过图片最大的数额
						if ((temptime > 1) && (getWidth() <= maxWidth)) {
							// 扩大
							frameLeft = getLeft() - deltaX;
							frameTop = getTop() - deltaY;
							frameRight = getRight() + deltaX;
							frameBottom = getBottom() + deltaY;

							this.setFrame(frameLeft, frameTop, frameRight, frameBottom);

							// After growth, each cover flag is true only if the frame now spans
							// the whole screen on that axis.
							if ((frameTop <= 0) && (frameBottom >= screenHeight)) {
								verticallyBounded = true;
							} else {
								verticallyBounded = false;
							}
							if ((frameLeft <= 0) && (frameRight >= screenWidth)) {
								horizontallyBounded = true;
							} else {
								horizontallyBounded = false;
							}
						} else if ((temptime < 1) && (getWidth() >= this.minWidth)) {
							// 缩小
							frameLeft = getLeft() + deltaX;
							frameTop = getTop() + deltaY;
							frameRight = getRight() - deltaX;
							frameBottom = getBottom() - deltaY;

							// On an axis that covers the screen, a gap opening at the top is
							// closed by pinning the top to 0 and taking the full 2*deltaY from the
							// bottom. If the bottom then ends above the screen bottom, it is
							// pinned to screenHeight and the axis stops counting as covered. The
							// next three blocks do the same for the bottom, left and right edges.
							if (verticallyBounded && (frameTop > 0)) {
								frameTop = 0;
								frameBottom = getBottom() - 2 * deltaY;

								if (frameBottom < screenHeight) {
									frameBottom = screenHeight;
									verticallyBounded = false;
								}
							}

							if (verticallyBounded && (frameBottom < screenHeight)) {
								frameBottom = screenHeight;
								frameTop = getTop() + 2 * deltaY;

								if (frameTop > 0) {
									frameTop = 0;
									verticallyBounded = false;
								}
							}

							if (horizontallyBounded && (frameLeft >= 0)) {
								frameLeft = 0;
								frameRight = getRight() - 2 * deltaX;

								if (frameRight <= screenWidth) {
									frameRight = screenWidth;
									horizontallyBounded = false;
								}
							}

							if (horizontallyBounded && (frameRight <= screenWidth)) {
								frameRight = screenWidth;
								frameLeft = getLeft() + 2 * deltaX;

								if (frameLeft >= 0) {
									frameLeft = 0;
									horizontallyBounded = false;
								}
							}
							// With neither axis covered, needsReset marks the frame to be restored
							// at the next ACTION_POINTER_UP.
							if (horizontallyBounded || verticallyBounded) {
								this.setFrame(frameLeft, frameTop, frameRight, frameBottom);
							} else {
								this.setFrame(frameLeft, frameTop, frameRight, frameBottom);
								this.needsReset = true;
							}
						}

						// 这一句不能剥开，以为是相对于初始值zoomStartDistance的一个比较而言的，所以每次比较之后，需要作为下次比较的新的初始值
						// 下次计算的时候，就是根据比较过去的值进行比较的；不能剥开，否则拖拉图像 的时候，整个图像抖抖抖抖抖抖抖抖抖
						zoomStartDistance = this.zoomCurrentDistance;
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// 第二根手指放上屏幕时，处于缩放状态
				if (event.getPointerCount() == 2) {
					this.touchMode = TouchMode.ZOOM;
					this.zoomStartDistance = getPointerDistance(event);
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting any pointer ends zoom and drag. The remaining finger does not drag again
				// until a new ACTION_DOWN.
				this.touchMode = TouchMode.NONE;
				if (needsReset) {
					// The task gets the screen width, the current size and the current frame.
					// needsReset is cleared so that each shrink starts only one task.
					resetTask = new FrameResetTask(this, this.screenWidth, this
							.getWidth(), this.getHeight());
					resetTask.setCurrentFrame(this.getLeft(), this.getTop(), this.getRight(), this
							.getBottom());
					resetTask.execute();
					needsReset = false;
				}

				break;
			default: {
				break;
			}
		}

		return true;
	}

	/** 放开访问权限, FrameSetter在同一包中调用 */
	@Override
	protected boolean setFrame(final int l, final int t, final int r, final int b) {
		return super.setFrame(l, t, r, b);
	}

	@Override
	public void setImageBitmap(final Bitmap bm) {
		super.setImageBitmap(bm);

		if (null != bm) {
			bitmapWidth = bm.getWidth();
			bitmapHeight = bm.getHeight();

			// For a bitmap 400 px wide, maxWidth is 1200 and minWidth is 200. A null bitmap leaves
			// the old limits and mode in place.
			maxWidth = bitmapWidth * 3;
			maxHeight = bitmapHeight * 3;

			touchMode = TouchMode.NONE;

			minWidth = bitmapWidth / 2;
			minHeight = bitmapHeight / 2;
		}
	}
}
