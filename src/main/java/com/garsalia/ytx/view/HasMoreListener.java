/*
 * Declares a single callback telling an implementer whether more items exist.
 */
package com.garsalia.ytx.view;

public abstract interface HasMoreListener {
    void setHasMore(boolean hasMore);
}
