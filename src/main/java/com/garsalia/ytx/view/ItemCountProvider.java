package com.garsalia.ytx.view;

public interface ItemCountProvider {
    /**
     * Number of items.
     */
    public int getCount();

    /**
     * The image a tab shows in place of its title.
     */
    public int getIconResId();
}
