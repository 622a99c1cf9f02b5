/*
 * An ImageButton that stores the four PathPoint positions its parent menu moves it between. It
 * also records its background's intrinsic height each time a background resource is set.
 */
package com.garsalia.ytx.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageButton;

import com.garsalia.ytx.prefs.PathPoint;

public class PathAnimItem extends ImageButton {
    private int viewHeight;
    private PathPoint hiddenPoint;
    private PathPoint openPoint;
    private PathPoint closedPoint;
    private PathPoint expandedPoint;
    
    public PathAnimItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 收起时的位置, 展开动画经过的近点和远点, 以及展开后停下的位置 */
    final void setPoints(PathPoint closed, PathPoint hidden, PathPoint open, PathPoint expanded) {
        closedPoint = closed;
        hiddenPoint = hidden;
        openPoint = open;
        expandedPoint = expanded;
    }

    public final PathPoint getClosedPoint() {
        return closedPoint;
    }

    public final PathPoint getOpenPoint() {
        return openPoint;
    }

    public final PathPoint getHiddenPoint() {
        return hiddenPoint;
    }
    
    public final PathPoint getExpandedPoint() {
        return expandedPoint;
    }
    
    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        Drawable background = getBackground();
        // Needs a resource that yields a drawable; with 0 the background is cleared and
        // getBackground returns null. A drawable without an intrinsic size gives -1.
        viewHeight = background.getIntrinsicHeight();
        Log.i("PathAnimItem", "viewHeight=" + viewHeight);
    }
}
