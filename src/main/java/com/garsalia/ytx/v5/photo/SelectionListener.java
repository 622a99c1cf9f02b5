/*
 * Callback that receives the total selected photo count after each grid tap.
 */
package com.garsalia.ytx.v5.photo;

public interface  SelectionListener {
    void onSelectionCountChanged(int count);
}
