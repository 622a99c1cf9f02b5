package com.garsalia.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of title tabs, one of them selected. The tabs are the TextViews the layout puts in it, or
 * the names given to setTabNames; a tap selects a tab and tells the listener its index and text.
 */
public class TitleTabView extends LinearLayout implements View.OnClickListener {
	private static final int SELECTED_COLOR = 0xFF1E88E5;
	private static final int NORMAL_COLOR = 0xFFFFFFFF;

	public interface OnTabClickListener {
		void OnTabClick(int index, String text);
	}

	private OnTabClickListener listener;

	public TitleTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(this);
		}
		setPosition(0);
	}

	public void setOnTabClickListener(OnTabClickListener listener) {
		this.listener = listener;
	}

	public void setTabNames(String[] names) {
		removeAllViews();
		for (String name : names) {
			TextView tab = new TextView(getContext());
			tab.setText(name);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 12, 0, 12);
			tab.setOnClickListener(this);
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		setPosition(0);
	}

	/** Selects the tab at this index without telling the listener. */
	public void setPosition(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setSelected(i == index);
			tab.setBackgroundColor(i == index ? SELECTED_COLOR : NORMAL_COLOR);
			tab.setTextColor(i == index ? NORMAL_COLOR : SELECTED_COLOR);
		}
	}

	@Override
	public void onClick(View tab) {
		int index = indexOfChild(tab);
		setPosition(index);
		if (listener != null) {
			listener.OnTabClick(index, ((TextView) tab).getText().toString());
		}
	}
}
