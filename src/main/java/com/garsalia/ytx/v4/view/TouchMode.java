/*
 * The touch states DragImageView switches between: idle, one-finger drag and two-finger zoom.
 */
package com.garsalia.ytx.v4.view;

/**
 * 触摸事件的状态
 * 
 * 
 */
enum TouchMode {
	NONE, DRAG, ZOOM
}
