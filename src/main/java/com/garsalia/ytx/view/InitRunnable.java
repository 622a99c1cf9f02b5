package com.garsalia.ytx.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.messaging.R;

/**
 * Puts the loading layer (an icon above a message) over the layout's own children, once they are
 * there, and applies what was asked of it before.
 */
final class InitRunnable implements Runnable {
	final JYLoadingStateLayout layout;

	InitRunnable(JYLoadingStateLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		if (layout.loadingLayout != null) {
			return;
		}
		LinearLayout loadingLayout = new LinearLayout(layout.context);
		loadingLayout.setOrientation(LinearLayout.VERTICAL);
		loadingLayout.setGravity(Gravity.CENTER);
		loadingLayout.setClickable(true);
		loadingLayout.setBackgroundResource(R.color.calls_loading_bg);
		layout.loadingIcon = new ImageView(layout.context);
		layout.loadingIcon.setImageResource(R.drawable.calls_loading);
		loadingLayout.addView(layout.loadingIcon);
		layout.messageView = new TextView(layout.context);
		layout.messageView.setPadding(0, 24, 0, 0);
		loadingLayout.addView(layout.messageView);
		layout.addView(loadingLayout, new JYLoadingStateLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layout.loadingLayout = loadingLayout;
		loadingLayout.setVisibility(layout.showPending ? View.VISIBLE : View.GONE);
		if (layout.pendingText != null) {
			layout.showMessage(layout.pendingText.toString());
		}
	}
}
