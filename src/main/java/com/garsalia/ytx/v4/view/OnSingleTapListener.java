/*
 * Callback that DragImageView calls when a touch ends as a tap.
 */
package com.garsalia.ytx.v4.view;

/**
 * 把单击事件抛出到外部
 * 
 * 
 */
public interface OnSingleTapListener {
	void onSingleTap();
}
