/*
 * Infers whether the soft keyboard is shown from the layout's bottom edge and reports codes
 * through IndexSelectedListener. It sends -1 on the first layout, -3 while the bottom is above the
 * largest value seen, and -2 when the bottom returns to that value.
 */
package com.garsalia.ytx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class KeyboardLinearLayout extends LinearLayout {

    private boolean laidOut;
    private boolean keyboardShown;
    private int maxBottom;
    private IndexSelectedListener listener;

    public KeyboardLinearLayout(Context context) {
        super(context);
    }

    public KeyboardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public final void setListener(IndexSelectedListener listener) {
        this.listener = listener;
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // first layout 键盘默认隐藏
        if (!laidOut) {
            laidOut = true;
            maxBottom = b;
            // 执行逻辑 隐藏键盘
            if (listener != null)
                listener.onIndexSelected(-1);
        } else
            maxBottom = maxBottom < b ? b : maxBottom;
        
        // For example, a first b of 1800 sends -1. When the keyboard shrinks b to 1000, -3 is sent
        // on each such pass. Back at 1800, -2 is sent once, because keyboardShown is cleared.
        if (laidOut && (maxBottom > b)) {
            keyboardShown = true;
            //执行逻辑 键盘显示
            if (listener != null)
                listener.onIndexSelected(-3);
        }
        
        if (laidOut && keyboardShown && (maxBottom == b)) {
            keyboardShown = false;
            //执行逻辑 键盘隐藏
            if (listener != null)
                listener.onIndexSelected(-2);
        }
    }
}
