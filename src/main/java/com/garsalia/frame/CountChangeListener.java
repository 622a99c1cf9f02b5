/*
 * Callback that receives the new number of chosen items.
 */
package com.garsalia.frame;

public interface CountChangeListener {
	public abstract void onCountChanged(int count);
}
