/*
 * A vertical index bar of A to Z plus "#". It draws the 27 letters in equal slots down its height,
 * maps the touch position to a slot and reports that letter through a StringResultCallback. The
 * slot layout is computed on the first draw and cached in letterX and letterHeight. Touch handling
 * updates selectedIndex and invalidates the view, so onDraw highlights that letter. Static helpers
 * build 400 ms fades for the bar and for a separate overlay TextView.
 */
package com.garsalia.ytx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

public class JYSideBar extends View {
    int selectedIndex = -1;
    static final String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
        "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",
        "#"};
    final int letterCount = letters.length;
    Paint paint = new Paint();

    String backgroundColor = "#00000000";
    String textColor = "#ffffff";
    String selectedColor = "#3399ff";
    
    float[] letterX = new float[letterCount];
    float letterHeight = 0;
    StringResultCallback listener;
    public JYSideBar(Context context) {
        super(context);
    }
    public JYSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public JYSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    static AlphaAnimation createFadeIn(float fromAlpha, float toAlpha) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha,
                toAlpha);
        alphaAnimation.setDuration(400);
        // fillAfter keeps the final alpha after the 400 ms run, so a fade-out leaves the view
        // transparent instead of popping back.
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }
    public static void showOverlay(TextView textView) {
        // Returning early stops repeated calls from restarting the fade on an overlay that is
        // already visible.
        if (textView.getVisibility() == View.VISIBLE) return;
        textView.setVisibility(View.VISIBLE);
        textView.startAnimation(createFadeIn(0.0f, 1.0f));
    }
    static AlphaAnimation createFadeOutAnimation() {
        return createFadeIn(1.0f, 0.0f);
    }
    public final void show() {
        this.setVisibility(VISIBLE);
        startAnimation(createFadeIn(0.0f, 1.0f));
    }
    public final void setListener(StringResultCallback listener) {
        this.listener = listener;
    }
    
    public final void setTextColor(String color) {
        this.textColor = color;
    }
    
    public final HideTextRunnable createFadeOut(TextView textView) {
        return new HideTextRunnable(this, textView);
    }
    
    public final HideBarRunnable createTouchHelper() {
        return new HideBarRunnable(this);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
            int action = event.getAction();
            final float y = event.getY();
            int oldIndex = selectedIndex;
            // Truncating y / height * 27 picks the slot. With a height of 540, y 110 gives 5.5, so
            // slot 5, "F". Truncation toward zero also maps y just above the top, such as -10
            // (giving -0.5), to "A". A y past the bottom gives 27 or more and fails the range
            // check.
            int charIndex = (int) (y / getHeight() * letterCount);
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Nothing is reported or highlighted while no listener is set, and moving within
                // one slot sends no repeated callbacks.
                if (oldIndex != charIndex && listener != null && charIndex >= 0 && charIndex < letterCount) {
                    listener.onResult(letters[charIndex]);
                    selectedIndex = charIndex;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldIndex != charIndex && listener != null && charIndex >= 0 && charIndex < letterCount) {
                    listener.onResult(letters[charIndex]);
                    selectedIndex = charIndex;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                selectedIndex = -1;
                invalidate();
                break;
            default:
                break;
            }
            // Every event is consumed here and super is not called, so onTouchEvent and touch
            // listeners never receive these events.
            return true;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.parseColor(backgroundColor));
        
        // Runs only while letterHeight is 0. A height below 27 px gives a unitSize of 0, so this
        // block repeats on every draw. Once the values are set, they are not recomputed if the
        // view is resized.
        if (letterHeight == 0) {
            int unitSize = getHeight() / letterCount;
    
            Paint.FontMetrics fm = paint.getFontMetrics();
            // The metrics come from the paint's current text size. The new text size is the larger
            // of the slot height and that line height, minus 2. For example, a height of 540 gives
            // a unitSize of 20, and with a line height of 14 the text size becomes 18.
            int step = (int) FloatMath.ceil(fm.descent - fm.ascent);
            if (unitSize > step)
                step = unitSize - 2;
            else
                step = step - 2;
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(step);
            
            int width = getWidth();
            for (int dy = 0; dy < letterCount; dy++) {
                this.letterX[dy] = 0.5f * (width - paint.measureText(letters[dy]));
            }
            letterHeight = unitSize;
        }

        for (int j = 0; j < letterCount; j++) {
            if (j == selectedIndex) {
                paint.setColor(Color.parseColor(selectedColor));
                paint.setFakeBoldText(true);
            }
            else {
                paint.setColor(Color.parseColor(textColor));
                paint.setFakeBoldText(false);
            }
            canvas.drawText(letters[j], this.letterX[j],
                    letterHeight * (j + 1), paint);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
