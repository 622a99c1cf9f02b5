/*
 * A FrameLayout with a notice image that show and hide toggle. The image is looked up by a task
 * posted 100 ms after construction, so until then show and hide only record the wanted state in
 * noticeVisible.
 */
package com.garsalia.ytx.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

// 新公告提醒
public class JYNewNoticeLayout extends FrameLayout {
    private Handler handler = new Handler();
    
    boolean         noticeVisible = false;
    
    ImageView       noticeImage;
    Context context;
    
    private void initDelayed() {
        // find controls after 100ms
        handler.postDelayed(new InitNoticeRunnable(this), 100);
    }
    public final void show() {
        // Before the init task has run, noticeImage is null, and the last call of show or hide
        // decides the flag.
        if (noticeImage != null) 
            noticeImage.setVisibility(VISIBLE);
        else
            noticeVisible = true;
    }
    public final void hide() {
        if (noticeImage != null) 
            noticeImage.setVisibility(GONE);
        else
            noticeVisible = false;
    }

    public JYNewNoticeLayout(Context context) {
        super(context);
        this.context = context;
        initDelayed();
    }
    public JYNewNoticeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDelayed();
    }
    public JYNewNoticeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initDelayed();
    }
}
