package com.garsalia.ytx.adapter;

/**
 * Told how many items are selected after each selection click.
 */
public interface SelectionListener {
	public void onSelectionChanged(int selectionCount);
}
