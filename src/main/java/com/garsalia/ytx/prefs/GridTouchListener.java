/*
 * Turns touches on a grid of DayRecord cells into taps. A press and a release in the same cell
 * that land inside a centered square call onCellTapped. Touch coordinates are divided by the cell
 * size, and GridCell derives the indices into cells. The square spans the record's fraction of the
 * cell; that fraction is raised to at least 0.6 and written back to the record. Every event is
 * consumed.
 */
package com.garsalia.ytx.prefs;

import android.view.MotionEvent;
import android.view.View;

public abstract class GridTouchListener implements View.OnTouchListener {
     GridCell pressCell;
     GridCell releaseCell;
     DayRecord[][] cells;
     int cellWidth;
     int cellHeight;
     int rowCount;
     int columnCount;

    public GridTouchListener(final DayRecord[][] cells, final int cellWidth,
            final int cellHeight) {
        this.cells = cells;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        rowCount = cells.length;
        columnCount = cells[0].length;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressCell = new GridCell(event.getX() / cellWidth, event.getY() / cellHeight);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            releaseCell = new GridCell(event.getX() / cellWidth, event.getY() / cellHeight);
            if (releaseCell.column >= 0 && releaseCell.column < rowCount
                    && releaseCell.row >= 0 && releaseCell.row < columnCount
                    && cells != null && releaseCell.column == pressCell.column
                    && releaseCell.row == pressCell.row) {
                final DayRecord dr = cells[releaseCell.column][releaseCell.row];
                if (dr != null) {
                    if (dr.fraction < 0.6F) {
                        dr.fraction = 0.6F;
                    }
                    // 只响应落在单元格中心区域内的点击
                    final float min = 0.5F - dr.fraction / 2;
                    final float max = 0.5F + dr.fraction / 2;
                    // dx and dy are offsets inside the cell, from 0 to 1. With fraction 0.6, the
                    // release must land between 0.2 and 0.8 on both axes.
                    final float dx = releaseCell.xPos - (int) releaseCell.xPos;
                    final float dy = releaseCell.yPos - (int) releaseCell.yPos;
                    if (!(dx < min || dx > max) && !(dy < min || dy > max)) {
                        onCellTapped(dr);
                    }
                }
            }
        }
        return true;
    }

    public abstract void onCellTapped(DayRecord dr);
}
