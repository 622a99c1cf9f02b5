/*
 * A horizontally scrolling row of tabs tied to a ViewPager. setViewPager installs the strip's own
 * page listener on the pager, and populateTabs builds one TextView or ImageButton per adapter page
 * inside tabsContainer. onDraw paints a sliding indicator under the current tab, a full-width
 * underline and dividers, using currentPosition and positionOffset. scrollToChild and
 * updateSelectedTab are static helpers that move the scroll position and set the selected state.
 * onMeasure may stretch the tabs to share the width once per populateTabs, and only
 * currentPosition survives a state save and restore.
 */
package com.garsalia.ytx.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.messaging.R;
import com.garsalia.messaging.StyleableIds;

import java.util.Locale;

public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Installed on the pager by setViewPager, where it takes the pager's single page-change
     * listener slot.
     */
    private final PagerScrollListener pageListener = new PagerScrollListener(
            this, (byte) 0);

    ViewPager pager;
    public ViewPager.OnPageChangeListener pageChangeListener;
    
    LinearLayout tabsContainer;
    int tabCount;
    int currentPosition = 0;
    float positionOffset = 0;

    /**
     * The last scroll target, so scrollToChild skips scrollTo calls that would not move the view.
     */
    int lastScrollX = 0;

    private ColorStateList textColorStateList;
    boolean useColorStateList;

    private Paint rectPaint;

    /**
     * False until onMeasure has decided once whether the tabs expand; populateTabs resets it.
     */
    private boolean widthMeasured = false;

    private Paint dividerPaint;

    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;

    private boolean shouldExpand = true;
    private boolean allCaps = true;

    int scrollOffset = 52;
    private int indicatorHeight = 2;
    private int underlineHeight = 2;
    private int dividerPadding = 12;
    private int tabPadding = 24;
    private int dividerWidth = 1;

    private int tabTextSize = 12;
    private int tabTextColor = 0xFF666666;
    private Typeface tabTypeface = null;
    private int tabTypefaceStyle = Typeface.BOLD;

    private int tabBackgroundResId = R.drawable.background_tab;

    private Locale locale;

    private LinearLayout.LayoutParams defaultTabLayoutParams;
    private LinearLayout.LayoutParams expandedTabLayoutParams;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(getResources().getColor(R.color.white));
        // fillViewport stretches tabsContainer to at least the strip's width, which the weighted
        // expanded layout depends on.
        setFillViewport(true);
        // Clears the will-not-draw flag so that onDraw runs and paints the indicator, underline
        // and dividers.
        setWillNotDraw(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For example, at density 2, a scrollOffset of 52 dp becomes 104 px. Attribute values read
        // below replace these defaults and are already in pixels.
        scrollOffset = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        indicatorHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
        underlineHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
        dividerPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
        tabPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
        dividerWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dividerWidth, dm);
        tabTextSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, tabTextSize, dm);

        // get system attrs (android:textSize and android:textColor)
        TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
        // Indexes 0 and 1 follow the order of TEXT_ATTRS: textSize, then textColor.
        tabTextSize = a.getDimensionPixelSize(0, tabTextSize);
        tabTextColor = a.getColor(1, tabTextColor);
        a.recycle();

        // get custom attrs
        a = context.obtainStyledAttributes(attrs, StyleableIds.ElevenAttrIds);
        // Each index matches a position in StyleableIds.ElevenAttrIds. Index 7 is read after 8 and
        // 9, which does not change the result.
        indicatorColor = a.getColor(0, indicatorColor);
        underlineColor = a.getColor(1, underlineColor);
        dividerColor = a.getColor(2, dividerColor);
        indicatorHeight = a.getDimensionPixelSize(3, indicatorHeight);
        underlineHeight = a.getDimensionPixelSize(4, underlineHeight);
        dividerPadding = a.getDimensionPixelSize(5, dividerPadding);
        tabPadding = a.getDimensionPixelSize(6, tabPadding);
        tabBackgroundResId = a.getResourceId(8, tabBackgroundResId);
        shouldExpand = a.getBoolean(9, shouldExpand);
        scrollOffset = a.getDimensionPixelSize(7, scrollOffset);
        allCaps = a.getBoolean(10, allCaps);
        a.recycle();

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);

        defaultTabLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        expandedTabLayoutParams = new LinearLayout.LayoutParams(0,
                LayoutParams.MATCH_PARENT, 1.0f);

        // locale is always null at this point, so it is taken from the current configuration and
        // used for allCaps uppercasing.
        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }
    }

    private static final int[] TEXT_ATTRS = new int[] {
            android.R.attr.textSize, android.R.attr.textColor };

    // scroll so that the given tab (plus offset) is visible
    static void scrollToChild(PagerSlidingTabStrip strip, int position,
            int offset) {
        // An empty strip has no child to scroll to. Otherwise position must be below tabCount,
        // because getChildAt returns null past the end.
        if (strip.tabCount == 0) {
            return;
        }
        int newScrollX = strip.tabsContainer.getChildAt(position).getLeft()
                + offset;
        // Every tab except the first one at zero offset ends up scrollOffset px from the left
        // edge. For example, a tab left of 300, an offset of 0 and a scrollOffset of 104 scroll to
        // 196, while tab 0 scrolls to 0.
        if (position > 0 || offset > 0) {
            newScrollX -= strip.scrollOffset;
        }
        if (newScrollX != strip.lastScrollX) {
            strip.lastScrollX = newScrollX;
            strip.scrollTo(newScrollX, 0);
        }
    }

    // mark only the given tab as selected
    static void updateSelectedTab(PagerSlidingTabStrip strip, int position) {
        // Only color state list mode uses the selected state; otherwise the tabs keep the single
        // tabTextColor.
        if (strip.useColorStateList) {
            for (int i = 0; i < strip.tabCount; i++) {
                if (position == i) {
                    strip.tabsContainer.getChildAt(i).setSelected(true);
                } else {
                    strip.tabsContainer.getChildAt(i).setSelected(false);
                }
            }
        }
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            // get i-th child from "tabs" LinearLayout
            View v = tabsContainer.getChildAt(i);
            // Each tab starts with a wrap-content width, and onMeasure may later switch it to the
            // weighted params.
            v.setLayoutParams(defaultTabLayoutParams); // use default params
            v.setBackgroundResource(tabBackgroundResId);

            // whether tabs should expand & padding
            if (shouldExpand) {
                v.setPadding(0, 0, 0, 0);
            } else {
                v.setPadding(tabPadding, 0, tabPadding, 0);
            }
            // ImageButton tabs get only the background and padding; text size, typeface, color and
            // caps apply only to TextView tabs.
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                tab.setTypeface(tabTypeface, tabTypefaceStyle);
                if (!useColorStateList) {
                    tab.setTextColor(tabTextColor);
                } else {
                    tab.setTextColor(textColorStateList);
                    // In selector mode the first tab starts selected, whatever the pager's current
                    // page is.
                    if (i == 0) tab.setSelected(true);
                }
                if (allCaps) {
                    tab.setText(tab.getText().toString().toUpperCase(locale));
                }
            }
        }
    }

    public final void populateTabs() {
        // Preconditions: pager is set and has an adapter. Each call rebuilds all the tabs from
        // scratch.
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();

        for (int i = 0; i < tabCount; i++) {
            // Whether use Image instead of Text on tab
            if (pager.getAdapter() instanceof ItemCountProvider) {
                int image = ((ItemCountProvider) pager.getAdapter()).getIconResId(i);
                ImageButton imageButton = new ImageButton(getContext());
                imageButton.setFocusable(true);
                imageButton.setImageResource(image);
                imageButton.setOnClickListener(new TabSelectClickListener(this,
                        i));
                tabsContainer.addView(imageButton);
            } else {
                String title = pager.getAdapter().getPageTitle(i).toString();
                TextView tab = new TextView(getContext());
                tab.setText(title);
                tab.setFocusable(true);
                tab.setGravity(Gravity.CENTER);
                tab.setSingleLine();
                tab.setOnClickListener(new TabClickListener(this, i));
                tabsContainer.addView(tab);
            }
        }

        updateTabStyles();

        widthMeasured = false; // checked in onMeasure()
        // Each call adds one more global layout listener to the view tree.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new TabLayoutListener(this));
    }

    public final void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public final void setOnPageChangeListener(
            ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public final void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The field is assigned before the adapter check, so a call that throws still leaves this
        // pager stored.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException(
                    "ViewPager does not have adapter instance.");
        }

        // Replaces whatever single listener the pager had before.
        pager.setOnPageChangeListener(pageListener);
        populateTabs();
    }

    public final void setUnreadCount() {
        // Needs at least three tabs and a TextView at index 1, or the cast fails. For example, a
        // callState of 3 sets that tab's text to "3)", while 0 or less clears it.
        if (tabsContainer != null && tabsContainer.getChildCount() > 2) {
            TextView labelTextView = (TextView) tabsContainer.getChildAt(1);
            labelTextView
                    .setText(com.garsalia.frame.PhoneCallHelper.callState > 0 ? ""
                            + com.garsalia.frame.PhoneCallHelper.callState + ")"
                            : "");
        }
    }

    // set ColorStateList
    public final void enableTextColorSelector() {
        useColorStateList = true;
        // The selector is loaded only once. The flag only affects tabs styled afterwards, so call
        // this before setViewPager or populateTabs.
        if (textColorStateList == null)
            textColorStateList = getResources().getColorStateList(
                    R.drawable.v5_tab_blue_selector);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isInEditMode() || tabCount == 0) {
            return;
        }

        int height = getHeight();

        rectPaint.setColor(indicatorColor);

        // draw indicator line
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();

        // While swiping toward the next tab, the indicator edges blend linearly. A current tab at
        // 0 to 200, a next tab at 200 to 350 and an offset of 0.5 give a left of 100 and a right
        // of 275. The last tab has no next tab to blend with.
        if (positionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            final float nextTabLeft = nextTab.getLeft();
            final float nextTabRight = nextTab.getRight();
            lineLeft = positionOffset * nextTabLeft + (1f - positionOffset)
                    * lineLeft;
            lineRight = positionOffset * nextTabRight + (1f - positionOffset)
                    * lineRight;
        }

        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height,
                rectPaint);

        // draw underline
        rectPaint.setColor(underlineColor);
        // The underline is painted after the indicator, so it lies on top of the indicator
        // wherever the two overlap.
        canvas.drawRect(0, height - underlineHeight,
                tabsContainer.getWidth(), height, rectPaint);

        // draw divider
        dividerPaint.setColor(dividerColor);
        // Draws tabCount - 1 dividers, one at the right edge of each tab except the last, inset by
        // dividerPadding at the top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(),
                    height - dividerPadding, dividerPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // do tabs need to expand
        if (!shouldExpand
                || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            return;
        }
        // get total width of tabs
        int myWidth = getMeasuredWidth();
        int childWidth = 0;
        for (int i = 0; i < tabCount; i++) { // each tab
            childWidth += tabsContainer.getChildAt(i).getMeasuredWidth();
        }
        // set LayoutParams for each tab
        if (!widthMeasured && childWidth > 0 && myWidth > 0) {
            // Only when all tabs fit does each get weight 1 and an equal share of the width; for
            // example, three 100 px tabs in 720 px become 240 px each. Tabs that overflow keep
            // their widths, and the strip scrolls. The new params take effect on the following
            // layout pass.
            if (childWidth <= myWidth) { // all tabs fits into screen
                for (int i = 0; i < tabCount; i++) {
                    tabsContainer.getChildAt(i).setLayoutParams(
                            expandedTabLayoutParams);
                }
            }
            // only one time
            widthMeasured = true;
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast needs a state made by onSaveInstanceState. Only the tab position is restored,
        // and requestLayout relays out with it.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.scrollPosition; // reselect tab
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.scrollPosition = currentPosition;
        return savedState;
    }

    static class SavedState extends BaseSavedState {
        int scrollPosition;

        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

        private SavedState(Parcel in) {
            super(in);
            // Reads the int after the superclass fields, in the same order that writeToParcel
            // writes it.
            scrollPosition = in.readInt();
        }

        // used by SavedStateCreator
        SavedState(Parcel in, byte marker) {
            this(in);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(scrollPosition);
        }
    }
}
