package com.garsalia.ytx.view;

public interface ItemCountProvider {
    /**
     * Number of items.
     */
    public int getCount();

    /**
     * The image the tab at this position shows in place of its title.
     */
    public int getIconResId(int position);
}
