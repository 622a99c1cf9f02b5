// Stand-in for the sliding menu library, which can't be had here: a layout that keeps a menu
// beside the content and shows or hides it, with only the members the address book calls, under
// the names it calls them by. It follows no finger: the menu opens and closes when toggled.
package com.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	private final FrameLayout behind;
	private final FrameLayout above;
	private int mode;
	private int behindWidth;
	private float fadeDegree;
	private int touchMode;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		behind.setVisibility(View.GONE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** The side the menu opens on: 0 left, 1 right. */
	public void a(int mode) {
		this.mode = mode;
		layoutBehind();
	}

	/** The menu's width in pixels. */
	public void b(int width) {
		behindWidth = width;
		layoutBehind();
	}

	/** How far the menu fades while it opens, from 0 (not at all) to 1. */
	public void a(float degree) {
		fadeDegree = degree;
	}

	/** Which touches may open the menu; kept only, as this menu follows no finger. */
	public void c(int mode) {
		touchMode = mode;
	}

	/** Whether the menu is showing. */
	public boolean d() {
		return behind.getVisibility() == View.VISIBLE;
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Opens the menu when it is closed and closes it when it is open. */
	public void toggle() {
		boolean open = !d();
		behind.setVisibility(open ? View.VISIBLE : View.GONE);
		int shift = behindWidth > 0 ? behindWidth : getWidth();
		above.setTranslationX(open ? (mode == 1 ? -shift : shift) : 0);
		if (open) {
			behind.setAlpha(1 - fadeDegree);
			behind.animate().alpha(1).start();
		}
	}

	private void layoutBehind() {
		LayoutParams params = new LayoutParams(behindWidth > 0 ? behindWidth : LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, mode == 1 ? Gravity.RIGHT : Gravity.LEFT);
		behind.setLayoutParams(params);
	}
}
