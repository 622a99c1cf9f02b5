/*
 * Callback interface that reports a selected index to its implementer.
 */
package com.garsalia.ytx.view;

public interface IndexSelectedListener {
    public void onIndexSelected(int index);
}
