package com.garsalia.ytx.view;

public interface ItemCountProvider {
    /**
     * Number of items.
     */
    public int getCount();
}
