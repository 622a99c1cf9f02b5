/*
 * Single-method callback that receives one boolean state value.
 */
package com.garsalia.ytx.view;

public interface OnStateChangeListener {
	void onStateChanged(boolean b);
}
