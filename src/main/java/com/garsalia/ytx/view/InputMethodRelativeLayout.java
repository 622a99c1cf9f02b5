/*
 * Infers whether the soft keyboard is showing from height changes at an unchanged width, and
 * reports each change through keyboardListener.setHasMore. A change counts only when it is larger
 * than a quarter of the screen height, which only the two-argument constructor reads from the
 * Activity context. With the three-argument constructor, screenHeight stays 0, so any height
 * change at the same width counts.
 */
package com.garsalia.ytx.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout which detects whether the soft keyboard is shown from
 * changes of its height.
 * 
 */
public class InputMethodRelativeLayout extends RelativeLayout {

    protected HasMoreListener keyboardListener;
	
	private boolean keyboardShown = false;
	private int screenHeight = 0;
	/**
	 * The last MeasureSpecs passed to onMeasure, used to measure again after a keyboard change.
	 */
	private int measuredWidth;
	private int measuredHeight;

	public InputMethodRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		Activity act = (Activity)context;
		// The two-argument constructor requires an Activity context; any other context throws
		// ClassCastException.
		screenHeight = act.getWindowManager().getDefaultDisplay().getHeight();
	}

    public final void setKeyboardListener(HasMoreListener listener) {
        this.keyboardListener = listener;
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measuredWidth = widthMeasureSpec;
		measuredHeight = heightMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Skips when there is no listener, when the width changed, or on the first layout, where
		// the old size is 0.
		if(keyboardListener == null || w != oldw || oldw == 0 || oldh == 0){
			return;
		}
		// 高度变化超过屏幕高度的1/4时认为软键盘弹出或收起
		if(h < oldh && Math.abs(h - oldh) > screenHeight*1/4){
			keyboardShown = true;
		}else if(h > oldh && Math.abs(h - oldh) > screenHeight*1/4){
			keyboardShown = false;
		}else{
			return;
		}
		keyboardListener.setHasMore(keyboardShown);
		// getWidth() and getHeight() already equal w and h here, so this measures again with the
		// specs last received by onMeasure.
		measure(measuredWidth - w + getWidth(), measuredHeight - h + getHeight());
	}
}
