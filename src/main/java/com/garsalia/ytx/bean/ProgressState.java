/*
 * Holds a settable count and a done marker that starts at 0 and becomes 1 when markDone is called.
 */
package com.garsalia.ytx.bean;

public final class ProgressState {
    private int count;
    private int done;

    public final int getCount() {
        return count;
    }

    public final void setCount(final int count) {
        this.count = count;
    }

    public final void markDone() {
        done = 1;
    }
}
