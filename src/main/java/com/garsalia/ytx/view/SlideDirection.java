/*
 * Page turn directions: right, left, or no slide.
 */
package com.garsalia.ytx.view;

enum SlideDirection{
	//翻页方向
	RIGHT,LEFT,NO_SILDE
}
