/*
 * Stores a point in cell units and its cell: column floor(x), row 3 − floor(y).
 */
package com.garsalia.ytx.prefs;

public final class GridCell {
    public float xPos;
    public float yPos;
    public int column;
    public int row;

    public GridCell(float x, float y) {
        xPos = x;
        yPos = y;
        column = Math.round(x + 0.5f) - 1;
        row = 4 - Math.round(y + 0.5f);
    }
}
