/*
 * A fan-out menu in a RelativeLayout: the last child is the toggle, and the other PathAnimItem
 * children are placed along an arc above it. onSizeChanged computes each item's closed, hidden,
 * open and expanded points and lays the items out with margins. open and startReverseAnimation
 * rotate the toggle and post one StaggerRunnable per item through the handler, 26 ms apart, in
 * opposite orders. The factories build translate, rotate and scale animations, and all but
 * createMoveAnimation attach a listener that receives the menu.
 */
package com.garsalia.ytx.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.garsalia.ytx.prefs.MenuListener;
import com.garsalia.ytx.prefs.PathPoint;
import com.garsalia.ytx.prefs.StaggerRunnable;

import java.util.ArrayList;
import java.util.List;

public class PathAnimMenu extends RelativeLayout {
    List<PathAnimItem> items = new ArrayList<PathAnimItem>();
    public PathAnimItem  mainButton;

    MenuListener     listener;
    
    boolean          toggleRequested;
    /** 菜单是否展开; 切换按钮和按钮点击改变它, AnimHandler 据此选择动画 */
    boolean          expanded;
    Handler          handler = new AnimHandler(this);
    
    public PathAnimMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    private View.OnClickListener mainClickListener = new MenuToggleClickListener(this);

    private View.OnClickListener itemClickListener = new MenuItemClickListener(
            this);
    
    private static int totalAngle = 225;

    /** 最后一个子按钮是切换按钮, 其余按钮按顺序编号, 展开时排在它四周的弧上 */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        // Every child must be a PathAnimItem, and there must be at least one child, or the cast or
        // the lookup fails.
        mainButton = (PathAnimItem) getChildAt(count - 1);
        mainButton.setOnClickListener(mainClickListener);
        for (int i = 0; i < count - 1; i++) {
            PathAnimItem item = (PathAnimItem) getChildAt(i);
            // The tag holds the item's index into items, which follows the order of the children.
            item.setTag(i);
            item.setOnClickListener(itemClickListener);
            items.add(item);
        }
    }

    /** 切换按钮在底部中间; 按钮收起时都在它的位置, 展开后沿 totalAngle 度的弧排开 */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int size = mainButton.getMeasuredWidth();
        // For a w of 720, an h of 600 and a 120 px toggle, the closed point is (300, 470).
        // createLayoutParams adds 10 to y, so the toggle's top margin is 480 and its bottom edge
        // touches h.
        PathPoint closed = new PathPoint((w - size) / 2, h - size - 10);
        mainButton.setLayoutParams(createLayoutParams(closed));
        int count = items.size();
        // w / 2 uses integer division. In the example, the radius is min(360, 600) - 120 = 240,
        // and the hidden, open and expanded points lie at 0.9, 1.0 and 1.1 times that radius.
        double radius = Math.min(w / 2, h) - size;
        for (int i = 0; i < count; i++) {
            // Angles run evenly from 90 + 112.5 = 202.5 degrees for item 0 down to -22.5 degrees
            // for the last item. With five items the step is 56.25 degrees, and a single item
            // points straight up at 90 degrees.
            double angle = Math.toRadians(90 + totalAngle / 2.0
                    - (count > 1 ? i * totalAngle / (double) (count - 1) : totalAngle / 2.0));
            PathAnimItem item = items.get(i);
            item.setPoints(closed, pointOnArc(closed, angle, radius * 0.9),
                    pointOnArc(closed, angle, radius), pointOnArc(closed, angle, radius * 1.1));
            // Items rest at their open point when expanded; otherwise they sit stacked on the
            // closed point under the toggle.
            item.setLayoutParams(createLayoutParams(expanded ? item.getOpenPoint() : closed));
        }
    }

    private static PathPoint pointOnArc(PathPoint center, double angle, double radius) {
        return new PathPoint(center.x + (int) (radius * Math.cos(angle)),
                center.y - (int) (radius * Math.sin(angle)));
    }
    
    protected static Animation createMoveAnimation(PathPoint origin, PathPoint target) {
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, (target.x - origin.x),
                Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, (target.y - origin.y));
        // No fillAfter is set, so when the 180 ms run ends the view is drawn back at its laid-out
        // position.
        anim.setDuration(180);
        return anim;
    }
    
    static Animation createClosedToExpandedAnimation(PathAnimMenu menu, int index) {
        PathAnimItem item = menu.items.get(index);
        Animation anim = createMoveAnimation(item.getClosedPoint(), item.getExpandedPoint());
        anim.setAnimationListener(new ExpandStepOneListener(menu, index));
        return anim;
    }
    
    static RelativeLayout.LayoutParams createLayoutParams(PathPoint point) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = point.y + 10;
        params.leftMargin = point.x;
        return params;
    }
    
    static Animation createOpenToExpandedAnimation(PathAnimMenu menu, int index) {
        PathAnimItem item = menu.items.get(index);
        Animation anim = createMoveAnimation(item.getOpenPoint(), item.getExpandedPoint());
        anim.setAnimationListener(new CollapseStepOneListener(menu, index));
        return anim;
    }
    
    static void startReverseAnimation(PathAnimMenu menu) {
        menu.mainButton.startAnimation(menu.createRotateAnimation(0, -45));
        int count = menu.items.size();
        for (int i = 0; i < count; i++) {
            // Item 0 starts first, and each following item starts 26 ms later.
            menu.handler.postDelayed(new StaggerRunnable(i, menu.handler), i * 26);
        }
    }
    
    protected final Animation createRotateAnimation(float fromDegrees, float toDegrees) {
        RotateAnimation anim = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        anim.setAnimationListener(new FillAfterAnimationListener(this));
        return anim;
    }
    protected final Animation createScaleAnimation(int id, float scale) {
        ScaleAnimation scaleAnim = new ScaleAnimation(1f, scale, 1f, scale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnim.setDuration(500);
        scaleAnim.setAnimationListener(new CollapseStepThreeListener(this, id));
        return scaleAnim;
    }
    
    final void open() {
        mainButton.startAnimation(createRotateAnimation(-45, 0));
        int count = items.size();
        for (int i = 0; i < count; i++) {
            // With four items the delays are 78, 52, 26 and 0 ms, so the last item starts first.
            handler.postDelayed(new StaggerRunnable(i, handler), (count - 1 - i)
                    * 26);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // toggleRequested is cleared after one use. Without it, the menu returns false and does
        // not consume the touch.
        if (toggleRequested) {
            toggleRequested = false;
            open();
            return super.onTouchEvent(event);
        }
        return false;
    }
}
