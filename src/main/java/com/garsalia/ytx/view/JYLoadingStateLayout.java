/*
 * A FrameLayout that shows a loading icon, a message, or both, and defers most of its work through
 * a Handler on the thread that created it. Each constructor posts an init task 100 ms ahead, so
 * the child views start out null. Until they exist, showMessage, showLoading, showEmptyView and
 * hideLoading only note the request in showPending and pendingText. The delayed variants and the
 * background setters post their work 100, 110 and 120 ms after the call.
 */
package com.garsalia.ytx.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.messaging.R;

public class JYLoadingStateLayout extends FrameLayout {
    /**
     * Created on the constructing thread, so every posted task runs on that thread's looper.
     */
    private Handler handler = new Handler();
    
    boolean         showPending = false;
    int             messageColor = Color.WHITE;
    CharSequence    pendingText;
    
    ImageView       loadingIcon;
    TextView        messageView;
    LinearLayout    loadingLayout;
    AnimationDrawable loadingAnimation;
    Context context;
    
    private void initDelayed() {
        // find controls after 100ms
        handler.postDelayed(new InitRunnable(this), 100);
    }
    public final void showDelayed() {
        handler.postDelayed(new ShowRunnable(this), 110);
    }
    public final void showMessage(String message) {
        // A null layout means the init task has not run yet, and only showPending keeps the
        // request.
        if (loadingLayout != null) 
            loadingLayout.setVisibility(VISIBLE);
        else
            showPending = true;
        if (messageView != null) {
            // Empty or null text hides the message view instead of showing a blank line.
            if (!TextUtils.isEmpty(message)) {
                // With the default white messageColor the text is set to black instead; any other
                // color is used as given.
                if (messageColor == Color.WHITE)
                    messageView.setTextColor(getResources().getColor(android.R.color.black));
                else
                    messageView.setTextColor(messageColor);
                messageView.setText(message);
                messageView.setVisibility(VISIBLE);
            } else
                messageView.setVisibility(GONE);
        } else // messageView not initialized
            pendingText = message;
    }
    /** 立即放上加载层(不等 100ms), 在 setContentView 之后调用 */
    public final void init() {
        new InitRunnable(this).run();
    }
    /** 显示转动的加载图标和提示 */
    public final void showLoading(String message) {
        // The icon's animation is restarted on every call, even if it is already spinning.
        if (loadingIcon != null) {
            loadingIcon.setVisibility(VISIBLE);
            loadingIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.refresh));
        }
        showMessage(message);
    }
    /** 没有数据: 只显示提示, 不显示加载图标 */
    public final void showEmptyView(String message) {
        if (loadingIcon != null) {
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(GONE);
        }
        showMessage(message);
    }
    public final void hideLoading() {
        if (loadingLayout != null) 
            loadingLayout.setVisibility(GONE);
        else
            showPending = false;
    }
    public final void showMessageDelayed(String message) {
        // show loading layout & message after 100ms
        handler.postDelayed(new ShowMessageRunnable(this, message), 100);
    }

    public JYLoadingStateLayout(Context context) {
        super(context);
        this.context = context;
        initDelayed();
    }
    public JYLoadingStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDelayed();
    }
    public JYLoadingStateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initDelayed();
    }

    @Override
    public void setBackgroundColor(int color) {
        // The background is not applied during this call: super is not invoked here, and the
        // posted task receives the color 120 ms later.
        handler.postDelayed(new BackgroundColorRunnable(this, color), 120);
    }
    
    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        handler.postDelayed(new BackgroundDrawableRunnable(this, drawable), 120);
    }
    
    @Override
    
    public void setBackgroundResource(int resid) {handler.postDelayed(new BackgroundResourceRunnable(this, resid), 120);
    }
}
