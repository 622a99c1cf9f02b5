/*
 * Toggles the visibility of faceFragment on the answer screen. The soft keyboard is hidden on both
 * paths before the change.
 */
package com.garsalia.ytx.listener;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

/**
 * fragment按钮监听事件
 * 
 */
final class ToggleFragmentClickListener implements View.OnClickListener {

	final AnswerActivity act;

	ToggleFragmentClickListener(AnswerActivity act) {
		this.act = act;
	}

	@Override
	public final void onClick(View paramView) {
		FragmentTransaction trans = act.getSupportFragmentManager()
				.beginTransaction();
		if (act.faceFragment.isHidden()) {
			act.inputMethodManager.hideSoftInputFromWindow(
					act.ed_content.getWindowToken(), 0);
			trans.show(act.faceFragment);
		} else {
			act.inputMethodManager.hideSoftInputFromWindow(
					act.ed_content.getWindowToken(), 0);
			trans.hide(act.faceFragment);
		}
		// Commits even after the activity state has been saved, but the change is not kept on
		// restore.
		trans.commitAllowingStateLoss();
	}
}
