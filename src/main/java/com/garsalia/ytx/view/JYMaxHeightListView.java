/*
 * A ListView whose measured height can be capped at a set pixel value.
 */
package com.garsalia.ytx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class JYMaxHeightListView extends ListView {
    private int maxHeight;
    
    public JYMaxHeightListView(Context context) {
        super(context);
    }
    public JYMaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public JYMaxHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public final void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newHeightMeasureSpec = heightMeasureSpec;
        // Any maxHeight of zero or more, including the default zero, replaces the parent's height
        // spec with AT_MOST maxHeight. For example, 400 lets the list shrink to fit its rows but
        // never exceed 400 px. Only a negative value keeps the parent's spec.
        if (maxHeight >= 0)
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }
}
